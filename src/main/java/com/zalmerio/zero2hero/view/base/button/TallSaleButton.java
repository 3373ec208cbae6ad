/*
 * A price button whose layout, a default or a horizontal variant, is chosen by an XML attribute.
 * Each attribute constructor runs parseAttributes before init, because init picks the layout to
 * inflate from the flag it sets; the code-only constructor skips it and gets the default layout.
 * setPrices hides the old price when it is empty.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;

public class TallSaleButton extends LinearLayout {

    @BindView(R.id.old_price_text)
    TextView oldPriceView;
    @BindView(R.id.new_price_text)
    TextView newPriceView;

    /**
     * Stays false unless the tallSaleHorizontal attribute sets it; read only by init.
     */
    boolean horizontalAligment = false;

    public TallSaleButton(Context context) {
        super(context);
        init();
    }

    public TallSaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        init();
    }

    public TallSaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        init();
    }

    public TallSaleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttributes(attrs);
        init();
    }

    void parseAttributes(AttributeSet attrs) {
        // Without attributes the flag keeps its default and the default layout is used.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TallSaleButton);

        try {
            horizontalAligment = a.getBoolean(R.styleable.TallSaleButton_tallSaleHorizontal, false);
        } finally {
            a.recycle();
        }
    }

    private void init() {
        inflate(getContext(), horizontalAligment ? R.layout.sale_button_tall_horizontal : R.layout.sale_button_tall, this);
        ButterKnife.bind(this, this);
        setBackgroundResource(ResourceHelper.getDrawableResource(getContext(), "button_blue_mid_up_selector"));

        // Margins are set only for the default layout; with 12 px from Visuals.getFontSize(0) both
        // texts get 24 px at the sides, the old price 4 px above and the new price 4 px below,
        // with none between them.
        if (!horizontalAligment) {
            int padding = (int) Visuals.getFontSize(0);
            int horizontalMargin = padding * 2;
            int verticalMargin = padding / 3;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) oldPriceView.getLayoutParams();
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
            oldPriceView.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) newPriceView.getLayoutParams();
            params.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin);
            newPriceView.setLayoutParams(params);
        }
    }

    public void setPrices(String oldPrice, String newPrice) {
        // Null or empty hides the old price; any other value makes it visible again, so a reused
        // button shows it after being hidden.
        if (oldPrice == null || oldPrice.length() == 0) {
            oldPriceView.setVisibility(View.GONE);
        } else {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText(oldPrice);
        }
        newPriceView.setText(newPrice);
    }

    public void setRedBackground() {
        // Replaces the background set in init; nothing in this class switches back.
        setBackgroundResource(R.drawable.button_red_mid_down_selector);
    }
}
