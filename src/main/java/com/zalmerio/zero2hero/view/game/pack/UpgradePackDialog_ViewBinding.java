/*
 * Wires the dialog to its inflated views. The constructor looks up each required view by id,
 * assigns it to the dialog's fields, and attaches debouncing click listeners that forward to
 * onBackClick and onPriceClick. unbind clears the fields and detaches the listeners, and a second
 * call to it throws because the target has already been cleared.
 */
package com.zalmerio.zero2hero.view.game.pack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.CheckBoxOptionView;
import com.zalmerio.zero2hero.view.base.button.TallSaleButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;

public class UpgradePackDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UpgradePackDialog target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131362236;

  private View view2131362890;

  private View view2131362867;

  public UpgradePackDialog_ViewBinding(UpgradePackDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.dialog_layout, "field 'dialogLayout' and method 'onBackClick'");
    target.dialogLayout = Utils.castView(view, R.id.dialog_layout, "field 'dialogLayout'", ViewGroup.class);
    view2131362236 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.packBackground = Utils.findRequiredView(source, R.id.pack_background, "field 'packBackground'");
    target.character = Utils.findRequiredViewAsType(source, R.id.character, "field 'character'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.saleButton = Utils.findRequiredViewAsType(source, R.id.sale_button, "field 'saleButton'", TallSaleButton.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.option_view, "field 'optionView'", CheckBoxOptionView.class);
    target.offerTimeTextView = Utils.findRequiredViewAsType(source, R.id.offer_time, "field 'offerTimeTextView'", TextView.class);
    // Both price texts forward to the same onPriceClick handler.
    view = Utils.findRequiredView(source, R.id.old_price_text, "method 'onPriceClick'");
    view2131362890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_price_text, "method 'onPriceClick'");
    view2131362867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradePackDialog target = this.target;
    // Clearing target first makes any later unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogLayout = null;
    target.packBackground = null;
    target.character = null;
    target.titleText = null;
    target.contentLayout = null;
    target.saleButton = null;
    target.optionView = null;
    target.offerTimeTextView = null;

    // Removing the listeners stops the views from keeping references to the dialog.
    view2131362236.setOnClickListener(null);
    view2131362236 = null;
    view2131362890.setOnClickListener(null);
    view2131362890 = null;
    view2131362867.setOnClickListener(null);
    view2131362867 = null;

    // The base binding's fields are cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
