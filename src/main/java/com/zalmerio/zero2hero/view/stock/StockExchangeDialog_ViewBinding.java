/*
 * Connects StockExchangeDialog's fields to views found by id under the given root view and sets
 * click listeners that call the dialog's handlers. The accept, max, cancel and dismiss views each
 * set a field and get a listener. The left and right arrows get listeners but no field. Both the
 * cancel button and the dismiss view call onCancel. unbind clears the fields, detaches all six
 * listeners and then calls the base unbind; a second call throws.
 */
package com.zalmerio.zero2hero.view.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;

public class StockExchangeDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Null after unbind, which makes a repeated unbind throw IllegalStateException.
   */
  private StockExchangeDialog target;

  /**
   * The views that received listeners are kept so unbind can detach each one.
   */
  private View acceptButtonView;

  private View cancelButtonView;

  private View maxButtonView;

  private View closeButtonView;

  private View leftArrowView;

  private View rightArrowView;

  @UiThread
  public StockExchangeDialog_ViewBinding(StockExchangeDialog target, View source) {
    // The base binding runs first, then this class binds the dialog's own views.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleLabel'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_value, "field 'priceLabel'", TextView.class);
    target.volumeTextField = Utils.findRequiredViewAsType(source, R.id.input, "field 'volumeTextField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'positiveButton' and method 'onAccept'");
    target.positiveButton = Utils.castView(view, R.id.accept_button, "field 'positiveButton'", TextButton.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'negativeButton' and method 'onCancel'");
    target.negativeButton = Utils.castView(view, R.id.cancel_button, "field 'negativeButton'", TextButton.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.max_button, "field 'maxButton' and method 'onMax'");
    target.maxButton = Utils.castView(view, R.id.max_button, "field 'maxButton'", ImageView.class);
    maxButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMax();
      }
    });
    // closeButton is stored as a plain View with no cast, and it shares onCancel with the cancel
    // button.
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'closeButton' and method 'onCancel'");
    target.closeButton = view;
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // The arrows have no field on the dialog; only their listeners are bound, so only unbind
    // refers to these views.
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeft'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRight'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled before the dialog's views are
    // cleared.
    StockExchangeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.priceLabel = null;
    target.volumeTextField = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.maxButton = null;
    target.closeButton = null;

    // All six views were required by the constructor, so none of them needs a null check here.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    maxButtonView.setOnClickListener(null);
    maxButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;

    super.unbind();
  }
}
