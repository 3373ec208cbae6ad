/*
 * Row made of a checkbox-like image button and an adaptive-size text label, inflated from the
 * checkbox_option layout into this LinearLayout. Every constructor runs init, which inflates the
 * layout, binds the two children through ButterKnife and then sizes the button. The checked state
 * lives only in the button's selected flag, which setChecked writes and isChecked reads.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class CheckBoxOptionView extends LinearLayout {

    @BindView(R.id.checkbox)
    BaseImageButton checkbox;
    @BindView(R.id.text)
    AdaptiveSizeTextView textView;

    public CheckBoxOptionView(Context context) {
        super(context);
        init();
    }

    public CheckBoxOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CheckBoxOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.checkbox_option, this);
        // Binding must come before the layout-params change below, because checkbox is null until
        // then.
        ButterKnife.bind(this, this);
        // The button height follows the font size Visuals reports for 9, cast to int so any
        // fractional pixels are dropped; the width stays as the layout sets it.
        final int checkboxHeight = (int) Visuals.getFontSize(9);
        final ViewGroup.LayoutParams layoutParams = checkbox.getLayoutParams();
        layoutParams.height = checkboxHeight;
        checkbox.setLayoutParams(layoutParams);
    }

    public void setChecked(boolean checked){
        checkbox.setSelected(checked);
    }

    public boolean isChecked(){
        return checkbox.isSelected();
    }

    @OnClick(R.id.checkbox)
    public void onCheckboxClicked() {
    }
}
