/*
 * Binds DonateDialog's annotated fields to views in its inflated layout and wires the restore and
 * ads buttons to the dialog's click handlers. The constructor first lets BaseDialog_ViewBinding
 * bind the base fields, then looks up each required view; a missing id or a view of the wrong type
 * throws. unbind reverses this in the opposite order: it clears this class's fields and listeners,
 * then calls the base unbind.
 */
package com.zalmerio.zero2hero.view.inapp;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseTextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class DonateDialog_ViewBinding extends BaseDialog_ViewBinding {
  private DonateDialog target;

  /**
   * Holds the restore button view so that unbind can remove its click listener.
   */
  private View view2131296803;

  /**
   * Holds the ads button view for the same reason.
   */
  private View view2131296291;

  @UiThread
  public DonateDialog_ViewBinding(DonateDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.moneyRecyclerView = Utils.findRequiredViewAsType(source, R.id.money_recycler, "field 'moneyRecyclerView'", RecyclerView.class);
    target.salaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.salary_recycler, "field 'salaryRecyclerView'", RecyclerView.class);
    target.elixirRecyclerView = Utils.findRequiredViewAsType(source, R.id.elixir_recycler, "field 'elixirRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.restore_button, "field 'restoreButton' and method 'onRestoreButtonClicked'");
    target.restoreButton = Utils.castView(view, R.id.restore_button, "field 'restoreButton'", BaseTextButton.class);
    view2131296803 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so one
    // tap cannot trigger the restore handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRestoreButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ads_button, "field 'adsButton' and method 'onAdButtonClicked'");
    target.adsButton = Utils.castView(view, R.id.ads_button, "field 'adsButton'", BaseTextButton.class);
    view2131296291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAdButtonClicked();
      }
    });
    target.donate = Utils.findRequiredViewAsType(source, R.id.donate, "field 'donate'", AttributedTextView.class);
    target.salary = Utils.findRequiredViewAsType(source, R.id.salary, "field 'salary'", AttributedTextView.class);
    target.elixir = Utils.findRequiredViewAsType(source, R.id.elixir, "field 'elixir'", AttributedTextView.class);
    target.elixir_2 = Utils.findRequiredViewAsType(source, R.id.elixir_2, "field 'elixir_2'", AttributedTextView.class);
  }

  @Override
  public void unbind() {
    DonateDialog target = this.target;
    // Clearing target before releasing the fields means a second unbind call is detected and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyRecyclerView = null;
    target.salaryRecyclerView = null;
    target.elixirRecyclerView = null;
    target.restoreButton = null;
    target.adsButton = null;
    target.donate = null;
    target.salary = null;
    target.elixir = null;
    target.elixir_2 = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer keep it reachable.
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296291.setOnClickListener(null);
    view2131296291 = null;

    super.unbind();
  }
}
