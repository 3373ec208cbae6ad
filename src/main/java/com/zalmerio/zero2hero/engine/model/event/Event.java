package com.zalmerio.zero2hero.engine.model.event;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalmerio.zero2hero.engine.Helper;

import java.util.Random;

public class Event {

  private Boolean positive;
  @SerializedName("description_key")
  private String descriptionKey;
  @SerializedName("value_expression")
  private String valueExpression;
  private Integer probability;
  private String requirement;
  @SerializedName("stat_identifier")
  private String statIdentifier;
  private Integer count;
  @SerializedName("online_only")
  private Boolean onlineOnly;
  private Boolean stopper;

  public boolean isActive(Context context) {
    // Draws 1 to 99 and passes only below probability, so 100 always passes and 1 never does.
    Integer randomProbability = new Random().nextInt(99) + 1;
    boolean probabilityPassed = randomProbability < probability;
    boolean requirementPassed = true;
    // A missing requirement counts as met.
    if (requirement != null) {
      requirementPassed = Helper.boolForExpressionWithFormat(context, requirement);
    }

    return probabilityPassed && requirementPassed;
  }

  public boolean getOnlineOnly() {
    if (onlineOnly == null) {
      onlineOnly = false;
    }

    return onlineOnly;
  }

  public boolean getStopper() {
    if (stopper == null) {
      stopper = false;
    }

    return stopper;
  }

  public String getStatIdentifier() {
    return statIdentifier;
  }

  /**
   * Absent JSON keys leave these fields null; the first read stores the default.
   */
  public Integer getCount() {
    if (count == null) {
      count = 0;
    }
    return count;
  }

  public double getValue(Context context) {
    return Helper.valueForExpressionWithFormat(context, valueExpression);
  }

  public void setPositive(boolean positive) {
    this.positive = positive;
  }

  public boolean getPositive() {
    if (positive == null) {
      positive = false;
    }

    return positive;
  }

  public String getDescriptionKey() {
    return descriptionKey;
  }

}
