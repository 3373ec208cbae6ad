/*
 * Binding class that ButterKnife.bind in ShadowTextView.init uses to set the view's shadowColor
 * from the text_shadow color resource.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;

public class ShadowTextView_ViewBinding implements Unbinder {
    public ShadowTextView_ViewBinding(ShadowTextView target) {
        this(target, target.getContext());
    }

    @Deprecated
    public ShadowTextView_ViewBinding(ShadowTextView target, View source) {
        this(target, source.getContext());
    }

    public ShadowTextView_ViewBinding(ShadowTextView target, Context context) {
        // Only a color value is copied, and no views or listeners are held, so there is nothing
        // for unbind to release.
        target.shadowColor = ContextCompat.getColor(context, R.color.text_shadow);
    }

    @Override
    public void unbind() {
    }
}
