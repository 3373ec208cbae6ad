/*
 * Binds the name label, time label and background image of a BoosterMainItemView to the child
 * views with the ids text_name, text_time and back_image found under a source view, and clears
 * those three fields again when unbind is called.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public final class BoosterMainItemView_ViewBinding implements Unbinder {
    private BoosterMainItemView target;

    public BoosterMainItemView_ViewBinding(BoosterMainItemView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // hold all three views.
        target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
        target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
        target.back_image = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'back_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        BoosterMainItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_name = null;
        target.text_time = null;
        target.back_image = null;
    }
}
