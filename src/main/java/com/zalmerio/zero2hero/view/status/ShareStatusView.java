/*
 * A composite view that shows the current session's character image and its total capital,
 * formatted as money, beside a fixed card image. Each constructor inflates the status_composition
 * layout into this view, binds the child views and fills them from the shared LifeEngine session;
 * updateStatus can be called again later to refresh.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.util.ResourceHelper;

public class ShareStatusView extends ConstraintLayout {
    @BindView(R.id.pic_image)
    ImageView characterImageView;

    @BindView(R.id.card_image)
    ImageView cardImageView;

    @BindView(R.id.offer_text)
    TextView cardText;

    public ShareStatusView(Context context) {
        super(context);
        init();
    }

    public ShareStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * inflate attaches the layout to this view, and ButterKnife.bind then fills the annotated
     * fields; both must finish before updateStatus, which writes to those fields.
     */
    private void init() {
        inflate(getContext(), R.layout.status_composition, this);
        ButterKnife.bind(this, this);

        updateStatus();
    }

    public void updateStatus() {
        Context context = getContext();

        // The session returns a drawable name, which ResourceHelper turns into a resource id by
        // name.
        String characterImageName = LifeEngine.getSharedEngine(context).getSession().getCharacterImageName(context);
        characterImageView.setImageResource(ResourceHelper.getDrawableResource(context, characterImageName));

        Double totalCapital = LifeEngine.getSharedEngine(context).getSession().totalCapital(context);

        // The card image is the same for every session; only the text under it depends on the
        // capital.
        cardImageView.setImageResource(ResourceHelper.getDrawableResource(context, "ic_card_1"));
        cardText.setText(FormatHelper.money(totalCapital));
    }
}
