/*
 * LinearLayout holding one adaptive-size title line for an upgrade pack entry. Each constructor
 * inflates item_update_pack_option into the view and binds optionTitle, so either setTitle
 * overload may be called right after construction.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class UpgradePackOption extends LinearLayout {

    @BindView(R.id.option_title) AdaptiveSizeTextView optionTitle;

    public UpgradePackOption(Context context) {
        super(context);
        init();
    }

    public UpgradePackOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpgradePackOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UpgradePackOption(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_update_pack_option, this);
        ButterKnife.bind(this, this);
    }

    /**
     * id is a string resource id, resolved through TextView.setText(int).
     */
    public void setTitle(int id) {
        optionTitle.setText(id);
    }

    /**
     * Passes the builder through, so any spans in it keep their styling.
     */
    public void setTitle(SpannableStringBuilder span) {
        optionTitle.setText(span);
    }
}
