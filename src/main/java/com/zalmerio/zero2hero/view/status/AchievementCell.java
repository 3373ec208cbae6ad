/*
 * Shows one life stat as an achievement tile: an icon, a label and an update button. A parent sets
 * the stat identifier and delegate, then calls updateStatus. updateStatus reads the shared
 * LifeEngine session, picks an icon and label for that stat, and dims the icon while nothing is
 * reached. A tap on the update button hands the stored identifier to the delegate.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.StatModifierProtocol;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class AchievementCell extends ConstraintLayout {

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.ach_image)
  ImageView statusImageView;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.ach_text)
  TextView statusLabel;

  @BindView(R.id.update_view)
  ImageView updateButton;

  /**
   * Set by the parent before each refresh. A tap forwards to it, so it must be set before the
   * button can be tapped.
   */
  private AchievementView.AchievementViewDelegate delegate;

  /**
   * Must be one of the six keys of the label map in updateStatus. Otherwise the label lookup there
   * has no entry to unbox.
   */
  private String statIdentifier;

  public AchievementCell(Context context) {
    super(context);
    init(context);
  }


  public AchievementCell(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AchievementCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * getLayout is overridable and runs here inside the super constructor, so a subclass override
   * supplies the layout. Inflating must come before binding, since the bound ids live in that
   * layout.
   */
  protected void init(Context context) {
    inflate(getContext(), getLayout(), this);
    ButterKnife.bind(this, this);
    viewDidLoad();
  }

  public void setStatIdentifier(String statIdentifier) {
    this.statIdentifier = statIdentifier;
  }

  public void setDelegate(AchievementView.AchievementViewDelegate delegate) {
    this.delegate = delegate;
  }

  @OnClick(R.id.update_view)
  public void onUpdateClick() {
    delegate.performShowingModifiersForIdentifier(statIdentifier);
  }

  private void viewDidLoad() {
    updateButton.setImageResource(R.drawable.ic_update_modifier);
  }

  public void updateStatus() {
    // The button is hidden with GONE once the session is not alive. AchievementView applies the
    // same test to its separator.
    updateButton.setVisibility(LifeEngine.getSharedEngine(getContext()).
        getSession().alive() ? VISIBLE : GONE);

    Stat stat = LifeEngine.getSharedEngine(getContext()).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
    final Map<String, Integer> labelMap = new HashMap<String, Integer>() {{
      put(AppCommon.JobStatIdentifier, R.string.label_achievement_job_0);
      put(AppCommon.AccommodationStatIdentifier, R.string.label_achievement_job_accommodation_0);
      put(AppCommon.EducationStatIdentifier, R.string.label_achievement_job_education_0);
      put(AppCommon.MaritalStatIdentifier, R.string.label_achievement_job_marital_0);
      put(AppCommon.TransportStatIdentifier, R.string.label_achievement_job_transport_0);
      put(AppCommon.FoodStatIdentifier, R.string.label_achievement_job_food_0);
    }};
    String statusImageName;
    // With no stat yet, the tile shows the stat's "<name>_status" icon at 30% opacity with its
    // default label, then stops.
    if (stat == null) {
      statusImageName = String.format("%s_status", GameData.getImageNameForStatWithIdentifier(statIdentifier));
      statusImageView.setAlpha(0.3f);
      statusImageView.setImageResource(ResourceHelper.getDrawableResource(getContext(), statusImageName));
      statusLabel.setText(getContext().getString(labelMap.get(statIdentifier)));
      return;
    }

    // The main experience wins over the extra one. With both null, the default image and label are
    // used dimmed: an empty job stat shows its default image at alpha 0.3.
    ModifierExperience modifierExperience = stat.getExperience() != null ? stat.getExperience() : stat.getExtraExperience();
    statusImageName = modifierExperience != null ? modifierExperience.getIdentifier() : GameData.getImageNameForStatWithIdentifier(statIdentifier);

    statusImageView.setImageResource(ResourceHelper.getDrawableResource(getContext(), statusImageName));

    statusImageView.setAlpha(modifierExperience == null ? 0.3f : 1f);
    statusLabel.setText(modifierExperience != null ? modifierExperience.getModifier(getContext()).getTitle(getContext()) : getContext().getString(labelMap.get(statIdentifier)));

    // Education counts only completed levels. While an experience is unfinished and none is
    // completed, the label reads in progress and the icon chosen above stays. With nothing
    // finished or ongoing, the tile falls back to the dimmed default. Otherwise the highest
    // completed modifier's title and icon replace those set above.
    if (statIdentifier.equals(AppCommon.EducationStatIdentifier)) {
      ModifierExperience modifierExperienceFinal = stat.highestCompletedModifierExperience(getContext());
      boolean loadingExp = stat.getExperience() != null && !stat.getExperience().isCompleted(getContext());
      boolean loadingExtraExp = stat.getExtraExperience() != null && !stat.getExtraExperience().isCompleted(getContext());
      if ((loadingExp || loadingExtraExp) && modifierExperienceFinal == null) {
        statusLabel.setText(R.string.education_stat_in_progress);
        return;
      }

      if (modifierExperienceFinal == null) {
        String noEduImage = GameData.getImageNameForStatWithIdentifier(statIdentifier);
        statusImageView.setAlpha(0.3f);
        statusImageView.setImageResource(ResourceHelper.getDrawableResource(getContext(), noEduImage));
        statusLabel.setText(getContext().getString(labelMap.get(statIdentifier)));
      } else {
        Modifier modifier = modifierExperienceFinal.getModifier(getContext());
        // A missing modifier leaves the label and icon chosen earlier.
        if (modifier == null) {
          return;
        }
        statusLabel.setText(modifier.getTitle(getContext()));
        statusImageView.setImageResource(ResourceHelper.getDrawableResource(getContext(), modifier.getIdentifier()));
      }
    }
  }

  public int getLayout() {
    return R.layout.achievement_cell;
  }

}
