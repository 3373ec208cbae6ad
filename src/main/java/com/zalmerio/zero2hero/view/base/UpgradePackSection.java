/*
 * LinearLayout for one section of an upgrade pack: an icon plus a list of option rows. Each
 * setLabel call builds a new UpgradePackOption and appends it to optionLayout, so labels pile up
 * in call order and nothing here removes earlier ones. setLabels is only a loop over setLabel.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

import java.util.ArrayList;

public class UpgradePackSection extends LinearLayout {

    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.option_layout) LinearLayout optionLayout;

    public UpgradePackSection(Context context) {
        super(context);
        init();
    }

    public UpgradePackSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpgradePackSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UpgradePackSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_update_pack_section, this);
        ButterKnife.bind(this, this);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Appends rather than replaces; calling it twice adds two rows.
     */
    public void setLabel(int id) {
        UpgradePackOption view = new UpgradePackOption(getContext());
        view.setTitle(id);
        optionLayout.addView(view);
    }

    public void setLabel(SpannableStringBuilder span) {
        UpgradePackOption view = new UpgradePackOption(getContext());
        view.setTitle(span);
        optionLayout.addView(view);
    }

    public void setLabels(int id1, int id2) {
        setLabel(id1);
        setLabel(id2);
    }

    public void setLabels(ArrayList<Integer> ids) {
        // Each Integer is unboxed, so a null element throws NullPointerException.
        for (Integer id : ids) {
            setLabel(id.intValue());
        }
    }

    /**
     * Builds a throwaway UpgradePackOption that is never added to the layout and returns its
     * title's text size in pixels, truncated to int; this gives the layout's default size, not
     * that of any row already shown.
     */
    public int getTextSize() {
        UpgradePackOption view = new UpgradePackOption(getContext());
        return (int) view.optionTitle.getTextSize();
    }
}
