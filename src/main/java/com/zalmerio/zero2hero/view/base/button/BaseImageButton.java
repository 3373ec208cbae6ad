/*
 * Image view that acts as a button with a press animation and a click sound. Construction loads
 * two animators aimed at the view itself. A touch listener starts the shrink animator on press and
 * the grow animator on release or cancel, and performClick plays the sound before normal click
 * dispatch.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;

public class BaseImageButton extends AppCompatImageView {

    private Animator scaleDownAnimator;
    private Animator scaleUpAnimator;

    public BaseImageButton(Context context) {
        super(context);
        init(context);
    }

    public BaseImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, so both animators exist before any touch event can reach the
     * listener that starts them.
     */
    private void init(Context context) {
        // Animation loading
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
        scaleDownAnimator.setTarget(this);
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
        scaleUpAnimator.setTarget(this);

        // Set OnTouchListener
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A disabled button skips the animation and lets the touch pass through.
                if (!isEnabled()) {
                    return false;
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        scaleDownAnimator.start();
                        break;
                    // Cancel shares the release branch, so a gesture that is intercepted or
                    // aborted still brings the view back to full size.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scaleUpAnimator.start();
                        break;
                }

                // Returning false passes the event on to the view's own touch handling, which is
                // what leads to performClick.
                return false;
            }
        });
    }

    @Override
    public boolean performClick() {
        // The sound plays before the click listeners run.
        AudioManager.getInstance(getContext()).playClickSound();
        return super.performClick();
    }
}
