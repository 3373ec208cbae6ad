/*
 * Connects an AchievementCell to the views in its inflated layout and wires the update button's
 * tap to onUpdateClick. unbind undoes all of it.
 */
package com.zalmerio.zero2hero.view.status;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class AchievementCell_ViewBinding implements Unbinder {
  private AchievementCell target;

  private View updateView;

  @UiThread
  public AchievementCell_ViewBinding(AchievementCell target) {
    this(target, target);
  }

  @UiThread
  public AchievementCell_ViewBinding(final AchievementCell target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, so both views must
    // exist in every cell layout.
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.ach_text, "field 'statusLabel'", TextView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.ach_image, "field 'statusImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_view, "field 'updateButton' and method 'onUpdateClick'");
    target.updateButton = Utils.castView(view, R.id.update_view, "field 'updateButton'", ImageView.class);
    updateView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // dispatched, so one tap reaches onUpdateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementCell target = this.target;
    // A second unbind throws, and clearing target first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusLabel = null;
    target.statusImageView = null;
    target.updateButton = null;

    // Removing the listener drops the click closure's hold on the cell.
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
