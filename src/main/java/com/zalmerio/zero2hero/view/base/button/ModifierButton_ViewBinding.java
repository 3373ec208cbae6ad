/*
 * Binds a ModifierButton's four child views and its two colours from a source view, and on unbind
 * clears the view fields. The text view's id comes from the library's own R class, the other ids
 * and both colours from the app's; the colours are resolved with ContextCompat from the source's
 * context. Each lookup throws when a view is missing or of another type.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class ModifierButton_ViewBinding implements Unbinder {
  private ModifierButton target;

  public ModifierButton_ViewBinding(ModifierButton target) {
    this(target, target);
  }

  public ModifierButton_ViewBinding(ModifierButton target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", AdaptiveSizeTextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.zalmerio.zero2hero.R.id.icon, "field 'iconView'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, com.zalmerio.zero2hero.R.id.image_layout, "field 'iconLayout'", ViewGroup.class);
    target.iconInfo = Utils.findRequiredViewAsType(source, com.zalmerio.zero2hero.R.id.info_image, "field 'iconInfo'", ImageView.class);
    Context context = source.getContext();
    target.white = ContextCompat.getColor(context, com.zalmerio.zero2hero.R.color.white);
    target.white20 = ContextCompat.getColor(context, com.zalmerio.zero2hero.R.color.white_20);
  }

  @Override
  public void unbind() {
    ModifierButton target = this.target;
    // Unbinding twice throws; the colour ints are left as they are, since they hold no view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.iconView = null;
    target.iconLayout = null;
    target.iconInfo = null;
  }
}
