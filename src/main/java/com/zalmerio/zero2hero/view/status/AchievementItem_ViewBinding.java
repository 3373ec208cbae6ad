/*
 * Binds AchievementItem's three view fields and routes taps on the upgrade view to onUpgradeClick;
 * unbind undoes both. All three views are required, so a layout that lacks any of them fails at
 * bind time.
 */
package com.zalmerio.zero2hero.view.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class AchievementItem_ViewBinding implements Unbinder {
  private AchievementItem target;

  private View view7f0a05cf;

  /**
   * The single-argument form uses the item itself as the view root, matching
   * ButterKnife.bind(this, this) in AchievementItem.
   */
  @UiThread
  public AchievementItem_ViewBinding(AchievementItem target) {
    this(target, target);
  }

  @UiThread
  public AchievementItem_ViewBinding(final AchievementItem target, View source) {
    this.target = target;

    target.achievementText = Utils.findRequiredViewAsType(source, R.id.achievement_text, "field 'achievementText'", TextView.class);
    target.achievementImage = Utils.findRequiredViewAsType(source, R.id.achievement_image, "field 'achievementImage'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.upgrade_view, "field 'updateImage' and method 'onUpgradeClick'");
    target.updateImage = Utils.castView(view, R.id.upgrade_view, "field 'updateImage'", ImageView.class);
    view7f0a05cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.achievementText = null;
    target.achievementImage = null;
    target.updateImage = null;

    // There is no null check because the upgrade view was required at bind time.
    view7f0a05cf.setOnClickListener(null);
    view7f0a05cf = null;
  }
}
