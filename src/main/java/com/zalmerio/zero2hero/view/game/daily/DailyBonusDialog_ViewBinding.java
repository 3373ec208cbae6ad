/*
 * Fills a daily bonus dialog's recycler view and accept button from its layout, on top of the base
 * dialog binding. The constructor lets the base bind first, and unbind clears these two fields
 * before handing off to the base.
 */
package com.zalmerio.zero2hero.view.game.daily;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseTextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;

public class DailyBonusDialog_ViewBinding extends BaseDialog_ViewBinding {
  private DailyBonusDialog target;

  public DailyBonusDialog_ViewBinding(DailyBonusDialog target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'recyclerView'", RecyclerView.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'acceptButton'", BaseTextButton.class);
  }

  @Override
  public void unbind() {
    DailyBonusDialog target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.acceptButton = null;

    super.unbind();
  }
}
