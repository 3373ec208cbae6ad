/*
 * Fills ShadowScaledTextView's own shadowColor from the text_shadow color resource after the
 * parent binding has run. ButterKnife.bind in ShadowScaledTextView.init creates it.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmerio.zero2hero.R;

public class ShadowScaledTextView_ViewBinding extends ScaledTextView_ViewBinding {
    public ShadowScaledTextView_ViewBinding(ShadowScaledTextView target) {
        // Both shorter constructors resolve a Context and delegate here.
        this(target, target.getContext());
    }

    @Deprecated
    public ShadowScaledTextView_ViewBinding(ShadowScaledTextView target, View source) {
        this(target, source.getContext());
    }

    public ShadowScaledTextView_ViewBinding(ShadowScaledTextView target, Context context) {
        super(target, context);

        // Targets the field declared in ShadowScaledTextView, not the hidden one in
        // ScaledTextView.
        target.shadowColor = ContextCompat.getColor(context, R.color.text_shadow);
    }
}
