package com.zalmerio.zero2hero.engine.model.multiplier;

import com.google.gson.annotations.SerializedName;

public class Subject {
  public String identifier; // Identifier of action
  @SerializedName("subject_modifier")
  public String subjectModifier; // Identifier of modifier witch will be modifire by action
  public Double value; // Value of modification
  @SerializedName("target_modifier")
  public String targetModifier;
  /**
   * Given in days; SubjectMultiplier multiplies it by 86400 for the fire timestamp.
   */
  public Double delay;
}
