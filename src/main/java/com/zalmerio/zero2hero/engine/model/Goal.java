/*
 * Represents a game goal read from JSON and decides when it has been reached. setAchievedIfNeeded
 * tests the goal's condition. For the two simulator stats the condition is an income threshold;
 * for every other stat it is a boolean expression. When the condition holds, the method pays the
 * reward into the money stat, records the identifier among the character's achievements, logs a
 * positive message and updates the session's two most recent goals. isAchieved reads that
 * achievement list back, and getAttributedString uses it to choose the colour of the goal's
 * display line. All game state lives in the shared LifeEngine's session.
 */
package com.zalmerio.zero2hero.engine.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.Helper;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jackson reads and writes the private fields directly, with getters and setters ignored, and
 * skips unknown JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Goal {

  private String identifier;
  private Double reward;
  @JsonProperty("on_ending")
  private Boolean onEnding;
  private Integer level;
  @JsonProperty("stat_identifier")
  private String statIdentifier;
  @JsonProperty("goal_expression")
  private String goalExpression;
  @JsonProperty("enabling_expression")
  private String enablingExpression;
  @JsonProperty("is_hidden")
  private Boolean isHidden;
  @JsonProperty("is_extension")
  private Boolean isExtension;

  public boolean setAchievedIfNeeded(Context context) {
    Session session = LifeEngine.getSharedEngine(context).getSession();

    // statIdentifier must be set, since equals is called on it.
    boolean isRouletteGoal = statIdentifier.equals("casino_simulator");
    boolean isExchangeGoal = statIdentifier.equals("exchange_simulator");
    if (isRouletteGoal || isExchangeGoal) {
      // For simulator goals the expression holds a number, not a condition, so it is read as the
      // income limit.
      double currentLimit = AppCommon.crutchNumber(goalExpression);

      boolean rouletteLimitExceeded = isRouletteGoal &&
          session.getRouletteIncome() >= currentLimit;
      boolean exchangeLimitExceeded = isExchangeGoal &&
          session.getExchangeIncome() >= currentLimit;

      if (!rouletteLimitExceeded && !exchangeLimitExceeded) return false;

    } else {
      if (!Helper.boolForExpressionWithFormat(context, goalExpression)) return false;
    }

    session.getCharacter()
        .getStatWithIdentifier(AppCommon.MoneyStatIdentifier)
        .updateValueWithValue(context, reward);
    session.getCharacter().getAchievementIdentifiers().add(identifier);

    // The localisation key is the identifier with its ends trimmed and all spaces removed, so "
    // First Car " becomes "FirstCar".
    String localizedIdentifier = ResourceHelper.getLocalizedString(context, identifier.trim().replace(" ", ""));
    String goalTitle = String.format(context.getString(R.string.goal_achieved_format),
        localizedIdentifier,
        AppCommon.styledMoneyFormat(reward));
    session.addEventMessage(new Message(context, goalTitle, Message.MessageType.POSITIVE));

    List<Goal> lastTwoGoals = LifeEngine.getSharedEngine(context).getSession().getLastTwoCompletedGoals();
    // The newest goal goes in front; with [B, A] stored, achieving C gives [C, B, A], which is
    // then cut to [C, B].
    lastTwoGoals.add(0, this);

    if (lastTwoGoals.size() > 2) lastTwoGoals.remove(2);

    LifeEngine.getSharedEngine(context).getSession().setLastTwoCompletedGoals(lastTwoGoals);

    return true;
  }

  /**
   * The session argument is not used; the check always goes through the shared engine's session.
   */
  public boolean checkIfAchieved(Context context, Session session) {
    return setAchievedIfNeeded(context);
  }

  public boolean isAchieved(Context context) {
    return LifeEngine.getSharedEngine(context).getSession().getCharacter().getAchievementIdentifiers().contains(identifier);
  }

  public boolean isEnabled(Context context) {
    if (TextUtils.isEmpty(enablingExpression)) return true;

    return Helper.boolForExpressionWithFormat(context, enablingExpression);
  }

  public SpannableStringBuilder attributedString(Context context) {
    return getAttributedString(context, -1);
  }

  public SpannableStringBuilder getAttributedString(Context context, int maxWidth) {
    String textToShow = String.format("%s <ic_coins> %s",
        ResourceHelper.getLocalizedString(context, identifier.trim().replace(" ", "")),
        AppCommon.styledMoneyFormat(reward));

    Message message = new Message(context, textToShow, isAchieved(context)
        ? Message.MessageType.POSITIVE
        : Message.MessageType.NEUTRAL);

    return message.getAttributedString(context, maxWidth);
  }

  /**
   * Only the job and transport identifiers return true.
   */
  public static boolean getStatIdentifierIsTrackedOnSet(String statIdentifier) {
    return new ArrayList<String>() {{
      add(AppCommon.JobStatIdentifier);
      add(AppCommon.TransportStatIdentifier);
    }}.contains(statIdentifier);
  }

  /**
   * A student counts only education; anyone else counts accommodation, marital and clothes.
   * isStudent must be non-null because it is unboxed.
   */
  public static boolean getStatIdentifierIsTrackedOnCycleCount(String statIdentifier, Boolean isStudent) {
    List<String> identifiers = isStudent ? Collections.singletonList(AppCommon.EducationStatIdentifier) : new ArrayList<String>() {{
      add(AppCommon.AccommodationStatIdentifier);
      add(AppCommon.MaritalStatIdentifier);
      add(AppCommon.ClothesStatIdentifier);
    }};

    return identifiers.contains(statIdentifier);
  }

  public String getStatIdentifier() {
    return statIdentifier;
  }

  /**
   * These getters store the default in place of a missing field, so after the first read the field
   * is non-null and is serialised with that default.
   */
  public boolean getOnEnding() {
    if (onEnding == null) {
      onEnding = false;
    }
    return onEnding;
  }

  public int getLevel() {
    if (level == null) {
      level = 0;
    }
    return level;
  }

  public boolean getHidden() {
    if (isHidden == null) {
      isHidden = false;
    }
    return isHidden;
  }

  public void setHidden(Boolean hidden) {
    isHidden = hidden;
  }

  public boolean getExtension() {
    if (isExtension == null) {
      isExtension = false;
    }
    return isExtension;
  }

  public String getIdentifier() {
    return identifier;
  }
}
