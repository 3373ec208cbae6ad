/*
 * Binds a section header holder's title and arrow views from its row view, and clears both on a
 * single unbind call.
 */
package com.zalmerio.zero2hero.view.modifier;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class JobModifierAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which then rejects any later call.
   */
  private JobModifierAdapter.SectionViewHolder target;

  @UiThread
  public JobModifierAdapter$SectionViewHolder_ViewBinding(JobModifierAdapter.SectionViewHolder target, View source) {
    this.target = target;

    // The title field comes from the title_view id, not an id named title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobModifierAdapter.SectionViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both view fields are nulled so the holder no longer refers to the row's views.
    target.title = null;
    target.arrow = null;
  }
}
