/*
 * LinearLayout whose content comes entirely from lack_money_casino_view. Each of the four
 * constructors ignores attrs for its own setup and calls init, which inflates the layout into this
 * view and then runs ButterKnife binding.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class CasinoLackMoneyView extends LinearLayout {
    public CasinoLackMoneyView(Context context) {
        super(context);
        init();
    }

    public CasinoLackMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CasinoLackMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CasinoLackMoneyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflation has to come first so the bound ids are found among the new children.
        inflate(getContext(), R.layout.lack_money_casino_view, this);
        ButterKnife.bind(this, this);
    }
}
