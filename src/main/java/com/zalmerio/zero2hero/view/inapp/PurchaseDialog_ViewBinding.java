/*
 * Connects PurchaseDialog's fields to views in its inflated layout and wires the restore and ad
 * buttons to their click handlers; unbind undoes all of it. The constructor first lets the base
 * binding run, then looks up each view by id. A missing view or a view of the wrong type fails
 * with an error that names the field. The two clickable views are kept in fields so unbind can
 * detach their listeners, clear every target field, and finally hand off to the base unbind.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.MaxHeightScrollView;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class PurchaseDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Cleared in unbind; a null value marks this binding as already released.
   */
  private PurchaseDialog target;

  /**
   * The restore button view, kept only so unbind can remove its click listener.
   */
  private View view7f0a04ab;

  /**
   * The ad button view, kept for the same listener cleanup.
   */
  private View view7f0a005f;

  public PurchaseDialog_ViewBinding(PurchaseDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.moneyRecyclerView = Utils.findRequiredViewAsType(source, R.id.money_recycler, "field 'moneyRecyclerView'", RecyclerView.class);
    target.salaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.salary_recycler, "field 'salaryRecyclerView'", RecyclerView.class);
    target.elixirRecyclerView = Utils.findRequiredViewAsType(source, R.id.elixir_recycler, "field 'elixirRecyclerView'", RecyclerView.class);
    target.donate = Utils.findRequiredViewAsType(source, R.id.donate, "field 'donate'", AttributedTextView.class);
    target.salary = Utils.findRequiredViewAsType(source, R.id.salary, "field 'salary'", AttributedTextView.class);
    target.elixir = Utils.findRequiredViewAsType(source, R.id.elixir, "field 'elixir'", AttributedTextView.class);
    target.elixir_2 = Utils.findRequiredViewAsType(source, R.id.elixir_2, "field 'elixir_2'", AttributedTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'scrollView'", MaxHeightScrollView.class);
    // The restore view is looked up once, then type-checked as TextButton, stored in the dialog
    // and remembered for cleanup.
    view = Utils.findRequiredView(source, R.id.restore_button, "field 'restoreButton' and method 'onRestoreButtonClicked'");
    target.restoreButton = Utils.castView(view, R.id.restore_button, "field 'restoreButton'", TextButton.class);
    view7f0a04ab = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap calls
    // onRestoreButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRestoreButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.adsButton, "field 'adsButton' and method 'onAdButtonClicked'");
    target.adsButton = Utils.castView(view, R.id.adsButton, "field 'adsButton'", TextButton.class);
    view7f0a005f = view;
    // Same debounced wiring for the ad button, calling onAdButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAdButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseDialog target = this.target;
    // A second unbind throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyRecyclerView = null;
    target.salaryRecyclerView = null;
    target.elixirRecyclerView = null;
    target.donate = null;
    target.salary = null;
    target.elixir = null;
    target.elixir_2 = null;
    target.scrollView = null;
    target.restoreButton = null;
    target.adsButton = null;

    // Detaching the listeners means these views no longer hold a reference back to the dialog.
    view7f0a04ab.setOnClickListener(null);
    view7f0a04ab = null;
    view7f0a005f.setOnClickListener(null);
    view7f0a005f = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
