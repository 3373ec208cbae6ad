/*
 * Looks up a daily bonus row's title and price views by id under the given root and stores them in
 * a BonusViewHolder, then nulls both in unbind. unbind works once; a second call throws
 * IllegalStateException. @CallSuper requires any override of unbind to call this one.
 */
package com.zalmerio.zero2hero.view.game;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class DailyBonusAdapter$BonusViewHolder_ViewBinding implements Unbinder {
  private DailyBonusAdapter.BonusViewHolder target;

  @UiThread
  public DailyBonusAdapter$BonusViewHolder_ViewBinding(DailyBonusAdapter.BonusViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing under source or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", AttributedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyBonusAdapter.BonusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
  }
}
