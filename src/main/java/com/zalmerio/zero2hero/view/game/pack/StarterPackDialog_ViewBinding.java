/*
 * Binds StarterPackDialog's view fields and click handlers, on top of whatever
 * BaseDialog_ViewBinding binds. The constructor lets the superclass bind first, then assigns each
 * field by id and attaches debouncing click listeners: the dialog layout to onBackClick and both
 * price texts to onPriceClick. The three clickable views are also kept in fields of this class so
 * unbind can remove their listeners. unbind clears the dialog fields, then the listeners, and
 * calls the superclass unbind last.
 */
package com.zalmerio.zero2hero.view.game.pack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.CheckBoxOptionView;
import com.zalmerio.zero2hero.view.base.button.TallSaleButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class StarterPackDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by the first unbind, and a later call throws.
   */
  private StarterPackDialog target;

  /**
   * Kept only so unbind can remove the listener that the constructor attached.
   */
  private View dialogLayoutView;

  private View oldPriceView;

  private View newPriceView;

  public StarterPackDialog_ViewBinding(StarterPackDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.getTitleText = Utils.findRequiredViewAsType(source, R.id.get_title_text, "field 'getTitleText'", TextView.class);
    target.salaryTitleText = Utils.findRequiredViewAsType(source, R.id.salary_title_text, "field 'salaryTitleText'", TextView.class);
    target.elixirTitleText = Utils.findRequiredViewAsType(source, R.id.elixir_title_text, "field 'elixirTitleText'", TextView.class);
    // One view is both a field and a click target, so it is found once and then cast. The
    // description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.dialog_layout, "field 'dialogLayout' and method 'onBackClick'");
    target.dialogLayout = Utils.castView(view, R.id.dialog_layout, "field 'dialogLayout'", ViewGroup.class);
    dialogLayoutView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives right after the
    // previous one, so a quick double tap does not normally reach the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.saleButton = Utils.findRequiredViewAsType(source, R.id.sale_button, "field 'saleButton'", TallSaleButton.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.option_view, "field 'optionView'", CheckBoxOptionView.class);
    target.moneyAmountText = Utils.findRequiredViewAsType(source, R.id.get_text, "field 'moneyAmountText'", AdaptiveSizeTextView.class);
    target.salaryText = Utils.findRequiredViewAsType(source, R.id.salary_text_left, "field 'salaryText'", AdaptiveSizeTextView.class);
    target.salaryTime = Utils.findRequiredViewAsType(source, R.id.salary_text_right, "field 'salaryTime'", AdaptiveSizeTextView.class);
    target.elixirText = Utils.findRequiredViewAsType(source, R.id.elixir_text_left, "field 'elixirText'", AdaptiveSizeTextView.class);
    target.elixirTime = Utils.findRequiredViewAsType(source, R.id.elixir_text_right, "field 'elixirTime'", AdaptiveSizeTextView.class);
    target.offerTimeTextView = Utils.findRequiredViewAsType(source, R.id.offer_time, "field 'offerTimeTextView'", TextView.class);
    // The two price views call the same handler. They go into no dialog field and are stored only
    // so that their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.old_price_text, "method 'onPriceClick'");
    oldPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_price_text, "method 'onPriceClick'");
    newPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
  }

  @Override
  public void unbind() {
    StarterPackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.getTitleText = null;
    target.salaryTitleText = null;
    target.elixirTitleText = null;
    target.dialogLayout = null;
    target.saleButton = null;
    target.optionView = null;
    target.moneyAmountText = null;
    target.salaryText = null;
    target.salaryTime = null;
    target.elixirText = null;
    target.elixirTime = null;
    target.offerTimeTextView = null;

    // Removing the listeners means the views no longer refer to handlers that capture the dialog.
    dialogLayoutView.setOnClickListener(null);
    dialogLayoutView = null;
    oldPriceView.setOnClickListener(null);
    oldPriceView = null;
    newPriceView.setOnClickListener(null);
    newPriceView = null;

    // The superclass unbinds after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
