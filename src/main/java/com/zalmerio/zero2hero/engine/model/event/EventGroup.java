package com.zalmerio.zero2hero.engine.model.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Groups the positive and negative events for one stat, read from JSON under the keys shown.
 */
public class EventGroup {

  @SerializedName("stat_identifier")
  public String statIdentifier;

  @SerializedName("negative")
  public List<Event> negativeEvents;

  @SerializedName("positive")
  public List<Event> positiveEvents;

  @SerializedName("modifier_levels")
  public List<Double> modifierLevels;
}
