/*
 * Fills an UpgradePackSection's icon and optionLayout fields with views found under a source view,
 * and clears them again on unbind. The one-argument constructor searches the section itself, and
 * each lookup throws when its id is missing or its view has another type.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class UpgradePackSection_ViewBinding implements Unbinder {
    private UpgradePackSection target;

    public UpgradePackSection_ViewBinding(UpgradePackSection target) {
        this(target, target);
    }

    public UpgradePackSection_ViewBinding(UpgradePackSection target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UpgradePackSection target = this.target;
        // A second unbind finds the target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.icon = null;
        target.optionLayout = null;
    }
}
