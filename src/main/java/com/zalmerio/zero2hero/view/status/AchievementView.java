/*
 * Lays out six achievement tiles, one per life stat, plus a separator, and refreshes them
 * together. init binds the tiles and lists them in a fixed order. updateStatus pairs each tile
 * with a stat identifier by position, passes on the current delegate and tells the tile to redraw.
 * The delegate is set directly or adapted from a click listener, and a tile calls it when its
 * update button is tapped.
 */
package com.zalmerio.zero2hero.view.status;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.AppCommon;

import java.util.ArrayList;
import java.util.List;

public class AchievementView extends LinearLayout {

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.job_cell)
  AchievementCell jobCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.acc_cell)
  AchievementCell accCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.edu_cell)
  AchievementCell eduCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.fam_cell)
  AchievementCell famCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.transport_cell)
  AchievementCell transportCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.food_cell)
  AchievementCell foodCell;

  @SuppressWarnings("WeakerAccess")
  @BindView(R.id.imageView)
  View separatorContainer;

  /**
   * The order here must match the identifier list in updateStatus, since tiles and identifiers are
   * paired by index.
   */
  private List<AchievementCell> achievementViewControllers;

  private AchievementViewDelegate delegate;

  public AchievementView(Context context) {
    super(context);
    init(context);
  }


  public AchievementView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AchievementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(21)
  public AchievementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Binding must follow inflation, since the cell fields are found inside the inflated layout.
   */
  private void init(Context context) {
    inflate(getContext(), R.layout.achievements, this);
    ButterKnife.bind(this, this);
    achievementViewControllers = new ArrayList<>();


    achievementViewControllers.add(jobCell);
    achievementViewControllers.add(accCell);
    achievementViewControllers.add(eduCell);
    achievementViewControllers.add(famCell);
    achievementViewControllers.add(transportCell);
    achievementViewControllers.add(foodCell);
  }

  public void updateStatus() {
    // Index i of this list goes to tile i: job, accommodation, education, marital, transport,
    // food.
    List<String> statIdentifiers = new ArrayList<String>() {{
      add(AppCommon.JobStatIdentifier);
      add(AppCommon.AccommodationStatIdentifier);
      add(AppCommon.EducationStatIdentifier);
      add(AppCommon.MaritalStatIdentifier);
      add(AppCommon.TransportStatIdentifier);
      add(AppCommon.FoodStatIdentifier);
    }};
    for (int i = 0; i < achievementViewControllers.size(); i++) {
      AchievementCell cell = achievementViewControllers.get(i);
      cell.setStatIdentifier(statIdentifiers.get(i));
      // The delegate reaches the tiles only here, so a later setDelegate or setListener call takes
      // effect on the next updateStatus.
      cell.setDelegate(delegate);
      cell.updateStatus();
    }

    // The separator is shown only while the session is alive, like each tile's update button.
    separatorContainer.setVisibility(LifeEngine.getSharedEngine(getContext()).
        getSession().alive() ? VISIBLE : GONE);
  }

  public void setDelegate(AchievementViewDelegate delegate) {
    this.delegate = delegate;
  }

  /**
   * The status screen's way in: its listener gets the same taps as a delegate.
   */
  public void setListener(AchievementClickListener listener) {
    // This replaces any delegate set earlier, and setDelegate in turn replaces this one, so the
    // last call wins.
    this.delegate = listener::showModifierActivity;
  }

  public interface AchievementClickListener {
    void showModifierActivity(String statIdentifier);
  }

  public interface AchievementViewDelegate {
    void performShowingModifiersForIdentifier(String identifier);
  }

}
