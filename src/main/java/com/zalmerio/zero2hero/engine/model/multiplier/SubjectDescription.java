package com.zalmerio.zero2hero.engine.model.multiplier;

public class SubjectDescription {
  public String targetStatIdentifier; // Identifier of stat with modifier which contains action that will be fired
  public String subjectIdentifier; // Identifier of subject witch will be fired (parent modifier)
  /**
   * Session timestamp plus the subject delay at 86400 per day.
   */
  public Long fireTimestamp;
}
