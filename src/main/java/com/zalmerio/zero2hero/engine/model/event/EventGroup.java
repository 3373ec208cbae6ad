/*
 * Binds the JSON object for one stat's events. It holds the negative and positive event lists and
 * the modifier levels through public fields, and ignores unknown keys.
 */
package com.zalmerio.zero2hero.engine.model.event;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventGroup {

  @JsonProperty("stat_identifier")
  public String statIdentifier;

  @JsonProperty("negative")
  public List<Event> negativeEvents;

  @JsonProperty("positive")
  public List<Event> positiveEvents;

  @JsonProperty("modifier_levels")
  public List<Double> modifierLevels;
}
