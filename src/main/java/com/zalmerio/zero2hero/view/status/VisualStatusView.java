/*
 * Shows the player's character picture, total capital on a card, and social share buttons, reading
 * from the shared LifeEngine session. Every constructor runs init, which inflates the layout,
 * binds the child views and works out a share reward from the character's job income. updateStatus
 * refreshes the picture and card, and nothing here calls it, so the host must. The share, Facebook
 * and VK clicks go to SocialNetManager with the activity given through setActivity, and the two
 * network toggles pass updateSocials back so the buttons follow sign-in state.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.social.SocialNetManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.CreditCardView;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.game.StatusActivity;

public class VisualStatusView extends ConstraintLayout {

    private BaseActivity activity;
    private Double shareReward;

    @BindView(R.id.button_share)
    BaseImageButton shareButton;
    @BindView(R.id.button_facebook)
    BaseImageButton fbButton;
    @BindView(R.id.button_vk)
    BaseImageButton vkButton;


    @BindView(R.id.character_image)
    ImageView characterImageView;
    @BindView(R.id.property_layout)
    PropertyView compositionImageView;

    @BindView(R.id.credit_card)
    CreditCardView creditCard;

    public VisualStatusView(Context context) {
        super(context);
        init(context);
    }

    public VisualStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VisualStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating has to come before binding, because the @BindView fields are looked up among
        // the children this adds.
        inflate(getContext(), R.layout.status_visual, this);
        ButterKnife.bind(this, this);
        configureBindings();

        Double income = LifeEngine.getSharedEngine(getContext()).getSession().getCharacter().getStatWithIdentifier(AppCommon.JobStatIdentifier).getIncome(context);
        // The income is truncated before the test: income 4000.7 gives 4000 * 0.2 = 800, under
        // 1000, so the reward is 1000; income 10000 gives 2000, so the reward is 10000 * 0.5 =
        // 5000.
        shareReward = income.intValue() * 0.2 < 1000.0 ? 1000.0 : income.intValue() * 0.5;
    }

    private void configureBindings() {
    }

    public void updateStatus() {
        Context context = getContext();
        // The image name from the session is turned into a drawable id by name, so it must match a
        // drawable resource.
        String imageName = LifeEngine.getSharedEngine(context).getSession().getCharacterImageName(context);
        characterImageView.setImageResource(ResourceHelper.getDrawableResource(context, imageName));

        Double totalCapital = LifeEngine.getSharedEngine(context).getSession().totalCapital(context);
        // The card always uses ic_card_1, and only the capital text changes.
        creditCard.setData(R.drawable.ic_card_1, AppCommon.moneyFormat(totalCapital));
    }
    @OnClick(R.id.button_share)
    public void onShareClicked() {
        // With no activity set, or a host other than StatusActivity, the share click does nothing.
        if (activity instanceof StatusActivity) {
            SocialNetManager.getSharedManager().saveBanner((StatusActivity) activity);
        }
    }
    @OnClick(R.id.button_facebook)
    public void onFacebookClicked() {
        // Uses the activity from setActivity, which stays null until that is called.
        // Signed out, this signs in and then shares the status; signed in, it offers to sign out.
        SocialNetManager.getSharedManager().toggleNetConnection(activity, SocialNetManager.SocialNet.FB, SocialNetManager.ShareType.STATUS, this::updateSocials);
    }

    @OnClick(R.id.button_vk)
    public void onVkClicked() {
        // Works the same way as the Facebook toggle, for VK.
        SocialNetManager.getSharedManager().toggleNetConnection(activity, SocialNetManager.SocialNet.VK, SocialNetManager.ShareType.STATUS, this::updateSocials);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks the share buttons of the networks the player is signed in to.
     */
    public void updateSocials() {
        SocialNetManager manager = SocialNetManager.getSharedManager();
        // If no shared manager exists, both buttons are shown unselected.
        fbButton.setSelected(manager != null && manager.isFbAuthorized());
        vkButton.setSelected(manager != null && manager.isVkAuthorized());
    }
}
