/*
 * A button made of a TextButton and a shadow image that both shrink on touch down and grow back on
 * release. init inflates the layout, binds the two views, applies the label text, background and
 * shadow image from XML, then loads one pair of scale animators per view. The touch listener
 * starts the animators but never consumes the event, so the normal click path still runs and
 * performClick adds a click sound. onMeasure sets the scale pivots and the label size from the
 * measured sizes.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;

public class ShadowedTextButton extends RelativeLayout {

    @BindView(R.id.shadow)
    ImageView shadowView;

    @BindView(butterknife.R.id.text)
    public TextButton textView;

    private Animator scaleDownAnimator;
    private Animator scaleUpAnimator;

    private Animator shadowScaleDownAnimator;
    private Animator shadowScaleUpAnimator;

    public ShadowedTextButton(Context context) {
        super(context);
        init(null);
    }

    public ShadowedTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadowedTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ShadowedTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.button_shadowed, this);
        ButterKnife.bind(this, this);

        Context context = getContext();

        // The bound views must exist before this point, as the attribute values go straight into
        // them.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowedTextButton);
        try {
            String text = a.getString(R.styleable.ShadowedTextButton_shadowedText);
            textView.label.setText(text);

            int textAppearanceResource = a.getResourceId(R.styleable.ShadowedTextButton_shadowedBackground, 0);
            textView.setBackgroundResource(textAppearanceResource);

            int shadowAppearanceResource = a.getResourceId(R.styleable.ShadowedTextButton_shadowedShadow, 0);
            shadowView.setImageResource(shadowAppearanceResource);
        } finally {
            a.recycle();
        }

        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
        scaleDownAnimator.setTarget(textView);
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
        scaleUpAnimator.setTarget(textView);

        // Each view needs its own animator instances, since an Animator plays on one target; the
        // same animator resources are therefore loaded a second time for the shadow.
        shadowScaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
        shadowScaleDownAnimator.setTarget(shadowView);
        shadowScaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
        shadowScaleUpAnimator.setTarget(shadowView);

        // The inner TextButton is clickable by its own constructor; unclickable, it leaves the touch
        // to this button, whose listener the screens set.
        textView.setClickable(false);

        setOnTouchListener((v, event) -> {
            // A disabled button starts no animation and, by returning false, leaves the event to
            // the default handling.
            if (!isEnabled()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scaleDownAnimator.start();
                    shadowScaleDownAnimator.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scaleUpAnimator.start();
                    shadowScaleUpAnimator.start();
                    break;
            }
            // Returning false on every action lets the view's own touch handling run, which is
            // what produces the click.
            return false;
        });
    }

    @Override
    public boolean performClick() {
        AudioManager.getInstance(getContext()).playClickSound();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The TextButton scales about its bottom centre and the shadow about its top centre.
        textView.setPivotY(textView.getMeasuredHeight());
        textView.setPivotX(textView.getMeasuredWidth() / 2);
        shadowView.setPivotY(0);
        shadowView.setPivotX(shadowView.getMeasuredWidth() / 2);
        // Label size is 45% of the TextButton's measured height, e.g. 36 px for an 80 px tall one.
        textView.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getMeasuredHeight() * 0.45f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
