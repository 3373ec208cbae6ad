/*
 * Binds the name label, time label and background image of a BoosterMainPruchaseItemView to the
 * child views with the ids text_name, text_time and back_image under a source view, and nulls
 * those fields on unbind.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public final class BoosterMainPruchaseItemView_ViewBinding implements Unbinder {
    private BoosterMainPruchaseItemView target;

    public BoosterMainPruchaseItemView_ViewBinding(BoosterMainPruchaseItemView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must contain all three.
        target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
        target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
        target.back_image = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'back_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        BoosterMainPruchaseItemView target = this.target;
        // A second unbind call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_name = null;
        target.text_time = null;
        target.back_image = null;
    }
}
