package com.zalmerio.zero2hero.util;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener that does nothing, so a listener overrides only the callbacks it
 * needs.
 */
public class EmptyAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
