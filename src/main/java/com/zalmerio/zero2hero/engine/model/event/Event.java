/*
 * Describes one random event read from JSON. isActive rolls a percentage chance and checks an
 * optional requirement expression. getValue evaluates the value expression anew on each call
 * through Helper. Missing flags and counts default to false and 0 and are stored back into the
 * fields.
 */
package com.zalmerio.zero2hero.engine.model.event;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.Helper;

import java.util.Random;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Event {

  private Boolean positive;
  @JsonProperty("description_key")
  private String descriptionKey;
  @JsonProperty("value_expression")
  private String valueExpression;
  private Integer probability;
  private String requirement;
  @JsonProperty("stat_identifier")
  private String statIdentifier;
  private Integer count;
  @JsonProperty("online_only")
  private Boolean onlineOnly;
  private Boolean stopper;

  public boolean isActive(Context context) {
    // The roll is 1 to 99 and passes only when below probability, so a probability of 30 passes on
    // 29 of 99 rolls, 100 always passes and 1 never does. probability must be set, as it is
    // unboxed.
    Integer randomProbability = new Random().nextInt(99) + 1;
    boolean probabilityPassed = randomProbability < probability;
    boolean requirementPassed = true;
    // With no requirement only the roll counts; a requirement is evaluated even after a failed
    // roll.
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

  /**
   * The key the event is counted under in the job analytics: its description key.
   */
  public String getSsId() {
    return descriptionKey;
  }

}
