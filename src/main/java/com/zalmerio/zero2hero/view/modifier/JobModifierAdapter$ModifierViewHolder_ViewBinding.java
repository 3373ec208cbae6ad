/*
 * Fills a modifier row holder's view fields with child views looked up by id in the given row
 * view, and clears them again on unbind. Construction binds seven fields in one pass; unbind may
 * run only once per binding, since it nulls the stored target that it checks first.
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
import com.zalmerio.zero2hero.view.base.button.TextButton;

public class JobModifierAdapter$ModifierViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value marks this binding as already
   * cleared.
   */
  private JobModifierAdapter.ModifierViewHolder target;

  @UiThread
  public JobModifierAdapter$ModifierViewHolder_ViewBinding(JobModifierAdapter.ModifierViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent from source, with the quoted field
    // name used in the error text.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.modifier_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'acceptButton'", TextButton.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'subtitleView'", TextView.class);
    // The tick is bound as a plain View, with no type check, unlike every other field here.
    target.tick = Utils.findRequiredView(source, R.id.tick, "field 'tick'");
    target.infoImage = Utils.findRequiredViewAsType(source, R.id.info_image, "field 'infoImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobModifierAdapter.ModifierViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, so callers must unbind each binding exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.imageView = null;
    target.title = null;
    target.price = null;
    target.acceptButton = null;
    target.subtitleView = null;
    target.tick = null;
    target.infoImage = null;
  }
}
