/*
 * Chooses which Subject to fire by comparing modifiers on a source stat with the state of a target
 * stat, both read from the character of the shared LifeEngine session. canUse reports whether a
 * subject qualifies, appropriateSubjectDescription packages the chosen one with a fire timestamp,
 * and subjectForSubjectDescription finds a subject again by its identifier when a stored
 * description comes due.
 */
package com.zalmerio.zero2hero.engine.model.multiplier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;

import java.util.List;

/**
 * Let starts new modifier that increase existing modifier value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SubjectMultiplier {
  @JsonProperty("stat_identifier")
  private String statIdentifier;
  @JsonProperty("target_stat_identifier")
  private String targetStatIdentifier;
  @JsonProperty("multipliers")
  private List<Subject> subjectMultipliers;

  public boolean canUse(Context context) {
    return subjectForCurrentStatModifiers(context) != null;
  }

  /**
   * Call only after canUse returns true, since the selected subject is used without a null check.
   */
  public SubjectDescription appropriateSubjectDescription(Context context) {
    Subject subject = subjectForCurrentStatModifiers(context);
    SubjectDescription description = new SubjectDescription();
    description.subjectIdentifier = subject.identifier;
    description.targetStatIdentifier = this.targetStatIdentifier;
    // delay is given in days
    description.fireTimestamp =
        LifeEngine.getSharedEngine(context).getSession().getTime().getTimestamp()
            + (long) (subject.delay.doubleValue() * 86400L);
    return description;
  }

  /**
   * Entries form a chain, and the scan moves past an entry only when its target goal is already
   * completed. If the source stat lacks the entry's subject modifier and that goal is not
   * completed, the scan stops with null. For example, if the first target is completed and the
   * second entry's modifier is present on the source but not yet running on the target, the second
   * entry is returned.
   */
  public Subject subjectForCurrentStatModifiers(Context context) {
    Stat stat =
        LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(statIdentifier);
    Stat targetStat = LifeEngine.getSharedEngine(context)
        .getSession()
        .getCharacter()
        .getStatWithIdentifier(targetStatIdentifier);

    for (Subject multiplier : subjectMultipliers) {
      ModifierExperience experience = stat.modifierExperienceWithIdentifier(multiplier.subjectModifier);
      Boolean hasCurrentExperienceNeeded = experience != null;
      Boolean targetHasExperience =
          targetStat.getExperience() != null && targetStat.getExperience().getIdentifier()
              .equals(multiplier.targetModifier);
      Boolean targetHasExtraExperience =
          targetStat.getExtraExperience() != null && targetStat.getExtraExperience()
              .getIdentifier()
              .equals(multiplier.targetModifier);
      // True only when the target stat has this modifier experience and its modifier reports
      // alreadyCompleted.
      Boolean goalCompleted =
              targetStat.modifierExperienceWithIdentifier(multiplier.targetModifier) != null
              && targetStat.modifierExperienceWithIdentifier(multiplier.targetModifier).getModifier(context).alreadyCompleted(context);

      if (hasCurrentExperienceNeeded) {
        if (goalCompleted) {
          continue;
        }

        // Returned only if the target modifier is running neither as the target's experience nor
        // as its extra experience; otherwise the whole search ends with null.
        if (!targetHasExperience && !targetHasExtraExperience) {
          return multiplier;
        } else {
          return null;
        }
      } else if (!goalCompleted) {
        return null;
      }
    }

    return null;
  }

  public Subject subjectForSubjectDescription(SubjectDescription subjectDescription) {
    // Linear search that returns the first subject with a matching identifier, or null if none
    // matches.
    for (Subject sub : subjectMultipliers) {
      if (sub.identifier.equals(subjectDescription.subjectIdentifier)) {
        return sub;
      }
    }
    return null;
  }
}
