/*
 * Binds UpgradePackOption's optionTitle to the option_title view inside it, requiring an
 * AdaptiveSizeTextView there, and clears the field on unbind.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class UpgradePackOption_ViewBinding implements Unbinder {
  private UpgradePackOption target;

  public UpgradePackOption_ViewBinding(UpgradePackOption target) {
    this(target, target);
  }

  public UpgradePackOption_ViewBinding(UpgradePackOption target, View source) {
    this.target = target;

    target.optionTitle = Utils.findRequiredViewAsType(source, R.id.option_title, "field 'optionTitle'", AdaptiveSizeTextView.class);
  }

  @Override
  public void unbind() {
    UpgradePackOption target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionTitle = null;
  }
}
