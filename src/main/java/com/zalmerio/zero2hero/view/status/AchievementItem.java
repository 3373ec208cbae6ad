/*
 * Shows one stat's achievement as an image, a text and an upgrade button, reading the stat from
 * the shared engine's session every time updateStatus runs. setStatIdentifier and setListener must
 * be called before updateStatus or a tap, because both read those fields. The image and text come
 * from the stat's main experience or its extra experience, or else a dimmed default image and
 * default label. Education then applies extra rules based on its highest modifier experience and
 * any experience still in progress.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class AchievementItem extends ConstraintLayout {

    @BindView(R.id.achievement_text)
    TextView achievementText;

    @BindView(R.id.achievement_image)
    ImageView achievementImage;

    @BindView(R.id.upgrade_view)
    ImageView updateImage;

    private String statIdentifier;
    private AchievementView.AchievementClickListener listener;

    public AchievementItem(Context context) {
        super(context);
        init();
    }

    public AchievementItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AchievementItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here: it inflates the layout from getLayout into this view, binds the
     * fields, then sets the upgrade icon. Because getLayout can be overridden, a subclass layout
     * must still contain all the bound ids.
     */
    protected void init() {
        inflate(getContext(), getLayout(), this);
        ButterKnife.bind(this, this);
        viewDidLoad();
    }

    /**
     * Asks the listener to open the modifier screen for this item's stat.
     */
    @OnClick(R.id.upgrade_view)
    public void onUpgradeClick() {
        listener.showModifierActivity(statIdentifier);
    }

    private void viewDidLoad() {
        updateImage.setImageResource(R.drawable.ic_update_modifier);
    }

    /**
     * Every path below sets both the image and the text, so this can be called repeatedly to
     * refresh the item.
     */
    public void updateStatus() {
        Session session = LifeEngine.getSharedEngine(getContext()).getSession();
        // The upgrade button is shown only while the session is alive.
        updateImage.setVisibility(session.alive() ? VISIBLE : GONE);

        Stat stat = LifeEngine.getSharedEngine(getContext()).getSession().getStat(statIdentifier);
        // Default label for each stat, shown when the stat has no usable experience.
        final Map<String, Integer> defaults = new HashMap<String, Integer>() {{
            put("job_stat", R.string.label_achievement_job_0);
            put("accommodation_stat", R.string.label_achievement_job_accommodation_0);
            put("education_stat", R.string.label_achievement_job_education_0);
            put("marital_stat", R.string.label_achievement_job_marital_0);
            put("transport_stat", R.string.label_achievement_job_transport_0);
            put("food_stat", R.string.label_achievement_job_food_0);
        }};

        // With no stat in the session, the item shows the stat's image name plus "_status" at 0.3
        // alpha, with the default label.
        if (stat == null) {
            String imageTag = GameData.getImageNameForStatWithIdentifier(statIdentifier)
                    + "_status";
            achievementImage.setAlpha(0.3f);
            achievementImage.setImageResource(
                    ResourceHelper.getDrawableResource(getContext(), imageTag));
            achievementText.setText(getContext()
                    .getString((int) defaults.get(statIdentifier)));
            return;
        }

        ModifierExperience experience;
        // The main experience wins; the extra experience is used only when there is no main one.
        if (stat.getExperience() != null) {
            experience = stat.getExperience();
        } else {
            experience = stat.getExtraExperience();
        }

        String imageTag;
        if (experience != null) {
            imageTag = experience.getIdentifier();
        } else {
            imageTag = GameData.getImageNameForStatWithIdentifier(statIdentifier);
        }

        achievementImage.setImageResource(
                ResourceHelper.getDrawableResource(getContext(), imageTag));

        // The image is dimmed to 0.3 alpha when there is no experience and shown at full opacity
        // otherwise.
        achievementImage.setAlpha(experience == null ? 0.3f : 1f);

        achievementText.setText(experience != null ? experience.getModifier(getContext())
                .getTitle(getContext()) :
                getContext().getString((int) defaults.get(statIdentifier)));

        // For education, the result above is overridden using the stat's highest modifier
        // experience.
        if (statIdentifier.equals("education_stat")) {
            ModifierExperience modifierExperience = stat.highestModifierExperience(getContext());

            boolean hasExperienceInProgress = (stat.getExperience() != null
                    && !stat.getExperience().isCompleted(getContext()));
            boolean hasExtraExperienceInProgress = (stat.getExtraExperience() != null
                    && !stat.getExtraExperience().isCompleted(getContext()));
            // If the main or extra experience is unfinished and there is no highest experience
            // yet, the in-progress label is shown and the image chosen above is kept.
            if ((hasExperienceInProgress || hasExtraExperienceInProgress)
                    && modifierExperience == null) {
                achievementText.setText(R.string.education_stat_in_progress);
                return;
            }

            // With neither an unfinished experience nor a highest one, the item resets to the
            // dimmed plain stat image (without the "_status" suffix) and the default label.
            if (modifierExperience == null) {
                String fallback = GameData.getImageNameForStatWithIdentifier(statIdentifier);
                achievementImage.setAlpha(0.3f);
                achievementImage.setImageResource(
                        ResourceHelper.getDrawableResource(getContext(), fallback));
                achievementText.setText(getContext()
                        .getString((int) defaults.get(statIdentifier)));
                return;
            }

            // If the highest experience has no modifier, the image and text set above stay.
            Modifier modifier = modifierExperience.getModifier(getContext());
            if (modifier != null) {
                achievementText.setText(modifier.getTitle(getContext()));
                achievementImage.setImageResource(
                        ResourceHelper.getDrawableResource(getContext(), modifier.getIdentifier())
                );
            }
        }
    }

    public int getLayout() {
        return R.layout.item_achievement;
    }

    public void setListener(AchievementView.AchievementClickListener listener) {
        this.listener = listener;
    }

    public void setStatIdentifier(String statIdentifier) {
        this.statIdentifier = statIdentifier;
    }
}
