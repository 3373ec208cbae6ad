/*
 * Framed button with an icon on the left and a text label whose size follows the button's height.
 * Construction inflates the layout, binds the icon and text views, and reads an icon and an
 * optional title from XML. It also wires the same press animations and click sound used by the
 * image button. Each measure pass sets the text to 30% of the height and, while an XML title is
 * held, rebuilds its spannable form at that size. setTitle drops that title so text set later is
 * not overwritten, and setTimeTracker ties the title to day-end updates from the app manager.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class LeftIconButton extends FrameLayout {

    @BindView(R.id.icon) ImageView iconView;
    @BindView(R.id.text) AttributedTextView textView;
    /**
     * Holds the last title formatted by the day-end listener.
     */
    public String localizedKey;

    @BindColor(R.color.white) int white;
    @BindColor(R.color.white_20) int white20;
    @BindColor(R.color.colorPrimaryDark) int shadowColor;

    private Animator scaleDownAnimator;
    private Animator scaleUpAnimator;

    /**
     * Raw title from XML; while it is non-null, every measure pass replaces the label with a
     * spannable built from it.
     */
    private String text;

    public LeftIconButton(Context context) {
        super(context);
        init(context, null);
    }

    public LeftIconButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeftIconButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public LeftIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation and binding must come before any use of iconView or textView below, since
        // ButterKnife fills both fields only at this point.
        inflate(context, R.layout.button_left_icon, this);
        ButterKnife.bind(this, this);

        // Indexes 0 and 1 are positions in the LeftIconButton styleable, with 0 giving the icon
        // and 1 the title. The finally block recycles the array even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LeftIconButton);
        try {
            text = a.getString(1);
            Drawable iconDrawable = a.getDrawable(0);
            iconView.setImageDrawable(iconDrawable);
        }
        finally {
            a.recycle();
        }


        // Adjust the shadow color
        int shadowRadius = (int) getResources().getDimension(R.dimen.text_shadow_radius);
        // The shadow is offset 1px right and 4px down and drawn in the primary dark color.
        textView.setShadowLayer(shadowRadius, 1, 4, shadowColor);

        // Animation loading
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down);
        scaleDownAnimator.setTarget(this);
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up);
        scaleUpAnimator.setTarget(this);

        // Set OnTouchListener
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isEnabled()) {
                    return false;
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        scaleDownAnimator.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scaleUpAnimator.start();
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public boolean performClick() {
        AudioManager.getInstance(getContext()).playClickSound();
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // A disabled button switches the label from white to white20 rather than hiding it.
        textView.setTextColor(enabled ? white : white20);
    }

    public void setTitle(String title) {
        // Clearing text stops onMeasure from rebuilding the XML title over the title set here.
        text = null;
        textView.setText(title);
    }

    public void setTimeTracker() {
        final Context context = this.getContext();
        // On each day-end change, the text is put into the daily-offer format string and shown
        // through setTitle, which also discards any XML title.
        AppManager.getSharedManager(context).addListener(new AppManager.DayEndChangeListener() {
            @Override
            public void onDayEndChange(String text) {
                if (context != null) {
                    localizedKey =  String.format(context.getString(R.string.button_title_daily_offer_format), text);
                    setTitle(localizedKey);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text size is 30% of the measured height in pixels, so a 100px-tall button gets 30px
        // text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getMeasuredHeight() * 0.3f);

        if (text != null) {
            // The spannable is built at the same 30% size, so a 100px button passes 30.
            SpannableStringBuilder s = ResourceHelper.formSpannableString(getContext(), text, (int) ((float) getMeasuredHeight() * 0.3f));
            textView.setAttributedText(s);
        }
    }

    public float getTextSize() {
        return textView.getTextSize();
    }
}
