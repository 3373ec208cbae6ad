/*
 * A LinearLayout that fills itself with the lack_money_stock_view layout whichever constructor
 * creates it, whether from code or from XML. Each constructor passes its arguments to the matching
 * LinearLayout constructor, then calls init. init inflates the layout with this view as its parent
 * and calls ButterKnife.bind on itself.
 */
package com.zalmerio.zero2hero.view.game;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class ExchangeLackMoneyView extends LinearLayout {

    public ExchangeLackMoneyView(Context context) {
        super(context);
        init();
    }

    public ExchangeLackMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExchangeLackMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public ExchangeLackMoneyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(getContext(), R.layout.lack_money_stock_view, this);
        ButterKnife.bind(this, this);
    }
}
