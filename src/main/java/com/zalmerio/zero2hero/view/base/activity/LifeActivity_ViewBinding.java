/*
 * Extends the base activity binding with the optional status bar pager and clears it again on
 * unbind. The one-argument constructor binds against the window's decor view.
 */
package com.zalmerio.zero2hero.view.base.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.game.StatusBarPager;

/**
 * Binds LifeActivity's optional status bar pager on top of BaseActivity's views.
 */
public class LifeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LifeActivity target;

  @UiThread
  public LifeActivity_ViewBinding(LifeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeActivity_ViewBinding(LifeActivity target, View source) {
    super(target, source);
    this.target = target;

    // This lookup is optional, so a layout without status_bar_pager leaves the field null instead
    // of throwing.
    target.statusBarPager = Utils.findOptionalViewAsType(source, R.id.status_bar_pager, "field 'statusBarPager'", StatusBarPager.class);
  }

  @Override
  public void unbind() {
    LifeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw; super.unbind then clears the base fields.
    this.target = null;

    target.statusBarPager = null;

    super.unbind();
  }
}
