/*
 * A button showing an old and a new price. init inflates the layout, binds both text views, sets a
 * background looked up by name and spaces the two texts from a font size; setPrices afterwards
 * only writes the texts.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;

public class SaleButton extends LinearLayout {

    @BindView(R.id.old_price_text)
    TextView oldPriceView;
    @BindView(R.id.new_price_text)
    TextView newPriceView;

    public SaleButton(Context context) {
        super(context);
        init();
    }

    public SaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SaleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sale_button, this);
        ButterKnife.bind(this, this);
        setBackgroundResource(ResourceHelper.getDrawableResource(getContext(), "button_blue_mid_up_selector"));

        // Margins scale with Visuals.getFontSize(0): with 12 px the old price gets 24 left, 6
        // right and 12 above and below, the new price the mirror, so the texts sit 12 apart and 24
        // in from the sides.
        int padding = (int) Visuals.getFontSize(0);
        int leftMargin = padding * 2;
        int rightMargin = padding / 2;
        int verticalMargin = padding;
        // The cast expects margin-capable params from the layout; setLayoutParams is called again
        // so the changed margins are applied.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) oldPriceView.getLayoutParams();
        params.setMargins(leftMargin, verticalMargin, rightMargin, verticalMargin);
        oldPriceView.setLayoutParams(params);
        params = (ViewGroup.MarginLayoutParams) newPriceView.getLayoutParams();
        params.setMargins(rightMargin, verticalMargin, leftMargin, verticalMargin);
        newPriceView.setLayoutParams(params);
    }

    public void setPrices(String oldPrice, String newPrice) {
        oldPriceView.setText(oldPrice);
        newPriceView.setText(newPrice);
    }
}
