/*
 * Displays one requirement line: a check or cross mark beside formatted text. Every constructor
 * runs init, which inflates the requirement layout into this view and binds its two children.
 * setSatisfied and setText can therefore be called right after construction.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;

public class RequirementView extends LinearLayout {

    @BindView(R.id.requirement_text)
    TextView textView;

    @BindView(R.id.requirement_mark)
    ImageView imageView;

    public RequirementView(Context context) {
        super(context);
        init();
    }

    public RequirementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequirementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RequirementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.requirement, this);
        ButterKnife.bind(this, this);

        // The cast needs the mark's parent in the inflated layout to be a LinearLayout. Sizes
        // scale with screen width: at 1080 px the mark is 27 px high and 54 px wide, and the text
        // gets 27 px of padding above and below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = (int) (0.025f * Visuals.getScreenWidth());
        params.width = params.height * 2;
        imageView.setLayoutParams(params);

        int margin = (int) (0.025f * Visuals.getScreenWidth());
        textView.setPadding(0, margin, 0, margin);
    }

    public void setSatisfied(boolean flag) {
        // Drawables are found by name at run time, so renaming either resource breaks this without
        // a build error.
        String name = flag ? "ic_requirements_check" : "ic_requirements_cross";
        imageView.setImageResource(ResourceHelper.getDrawableResource(imageView.getContext(), name));
    }

    public void setText(String text) {
        // The current text size is passed so the spannable is built to match this view.
        SpannableStringBuilder attrs = ResourceHelper.formSpannableString(getContext(), text, (int) textView.getTextSize(),1.6f);
        textView.setText(attrs);
        invalidate();
    }
}
