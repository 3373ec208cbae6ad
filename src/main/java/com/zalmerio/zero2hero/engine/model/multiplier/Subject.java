package com.zalmerio.zero2hero.engine.model.multiplier;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subject {
  public String identifier; // Identifier of action
  @JsonProperty("subject_modifier")
  public String subjectModifier; // Identifier of modifier witch will be modifire by action
  public Double value; // Value of modification
  @JsonProperty("target_modifier")
  public String targetModifier;
  /**
   * Given in days; SubjectMultiplier multiplies it by 86400 for the fire timestamp.
   */
  public Double delay;
}
