/*
 * Wires a LeftIconButton to its text and icon child views found under a source view and loads its
 * three color fields from resources; unbind later drops the view references, and only once.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class LeftIconButton_ViewBinding implements Unbinder {
    private LeftIconButton target;

    @UiThread
    public LeftIconButton_ViewBinding(LeftIconButton target) {
        // With the button as its own source, both child views must lie inside the button.
        this(target, target);
    }

    @UiThread
    public LeftIconButton_ViewBinding(LeftIconButton target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not this type.
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", AttributedTextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", ImageView.class);

        Context context = source.getContext();
        target.white = ContextCompat.getColor(context, R.color.white);
        target.white20 = ContextCompat.getColor(context, R.color.white_20);
        target.shadowColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeftIconButton target = this.target;
        // Because target is nulled below, a second unbind call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared; the int colors stay set.
        target.textView = null;
        target.iconView = null;
    }
}
