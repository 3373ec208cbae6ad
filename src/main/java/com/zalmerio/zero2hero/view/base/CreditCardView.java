/*
 * Custom ConstraintLayout showing a card image and one line of text, by default the player's total
 * capital formatted as money. Every constructor inflates the credit_card layout into itself, binds
 * the child views, then fills the text from the engine's current session; setData replaces both
 * image and text directly.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;

public class CreditCardView extends ConstraintLayout {

    @BindView(R.id.card_image)
    ImageView cardImageView;
    @BindView(R.id.card_text)
    TextView cardText;

    public CreditCardView(Context context) {
        super(context);
        init(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.credit_card, this);
        ButterKnife.bind(this, this);
        // Must follow bind, because refresh writes to cardText.
        refresh(context);
    }

    public void refresh(Context context) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        // With no session yet, the text keeps whatever the layout defines.
        if (session == null) return;
        double total = session.totalCapital(context);
        cardText.setText(FormatHelper.money(total));
    }

    public void setData(int imageRes, String cardString) {
        cardImageView.setImageResource(imageRes);
        cardText.setText(cardString);
    }
}
