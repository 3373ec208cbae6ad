/*
 * Looks up the views of a modifier row inside the given item view and stores them on the holder,
 * then releases them again on unbind. Required lookups throw when the id is missing from the
 * layout. The optional lookups and the plain findViewById for the background can leave their
 * fields null, which is why the adapter null-checks endTimeLabel, infoImage and
 * christmasBackground before using them.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierAdapter$ModifierViewHolder_ViewBinding implements Unbinder {
  private ModifierAdapter.ModifierViewHolder target;

  @UiThread
  public ModifierAdapter$ModifierViewHolder_ViewBinding(ModifierAdapter.ModifierViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.modifier_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.endTimeLabel = Utils.findOptionalViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", AttributedTextView.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'acceptButton'", TextButton.class);
    target.infoImage = Utils.findOptionalViewAsType(source, R.id.info_image, "field 'infoImage'", ImageView.class);
    // Uses a direct lookup with no type check or error message, so a layout without this id simply
    // leaves the field null.
    target.christmasBackground = source.findViewById(R.id.christmas_background);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifierAdapter.ModifierViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored target first makes a repeated unbind throw at the check above instead of
    // running again.
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.price = null;
    target.endTimeLabel = null;
    target.acceptButton = null;
    target.infoImage = null;
    target.christmasBackground = null;
  }
}
