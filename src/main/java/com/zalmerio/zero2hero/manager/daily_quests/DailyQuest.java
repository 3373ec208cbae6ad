/*
 * Models one daily quest deserialized by Jackson from an id, a statistics condition, a money
 * reward and a hint id, with a status kept only in memory. The condition names a session
 * statistics group and is checked as an int counter against a goal, a string value against an
 * expected value, or the presence of a string entry. updateStatusAndShouldNotify recomputes the
 * status and reports when it has just become COMPLETED_ONLY. setCompletedFinally adds the id to
 * the finally-completed group, so later updates yield COMPLETED_FINALLY, and then informs the
 * quest manager.
 */
package com.zalmerio.zero2hero.manager.daily_quests;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.manager.statistics.StatisticsGroupWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unknown JSON fields are ignored on reading, and null fields are left out on writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DailyQuest {

    /**
     * Source-only IntDef so that lint restricts status ints to the three constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = { IN_PROGRESS, COMPLETED_ONLY, COMPLETED_FINALLY })
    public @interface DailyQuestStatus {}

    /**
     * COMPLETED_ONLY means the condition is met but the id is not in the finally-completed group;
     * COMPLETED_FINALLY means the id is in that group.
     */
    public static final int IN_PROGRESS = 0, COMPLETED_ONLY = 1, COMPLETED_FINALLY = 2;

    @JsonProperty("id")
    String id;
    @JsonProperty("statisticsCondition")
    DailyStatisticsCondition statisticsCondition;
    @JsonProperty("moneyReward")
    Integer moneyReward;
    @JsonProperty("hintId")
    String hintId;

    /**
     * Not serialized, so each deserialized quest starts IN_PROGRESS until its status is updated.
     */
    @JsonIgnore
    int status = IN_PROGRESS;

    /**
     * Progress clamped to the range 0 to the goal; e.g. a counter of 7 with a goal of 5 gives 5
     * and a negative counter gives 0. A missing group or a missing int key gives 0.
     */
    @JsonIgnore
    int getIntValueCurrent(final Context context) {
        SessionStatisticsManager statisticsManager =
            LifeEngine.getSharedEngine(context).getSession().getStatisticsManager();

        StatisticsGroupWrapper groupWrapper = statisticsManager.getStatisticsGroup(statisticsCondition.groupName);
        if (null == groupWrapper) {
            return 0;
        }

        if (null != statisticsCondition.intValueKey) {
            int cur = groupWrapper.intValue(statisticsCondition.intValueKey);
            int mx = intValueGoal();
            return Math.max(Math.min(cur, mx), 0);
        } else {
            return 0;
        }
    }

    /**
     * Without an int goal this returns Integer.MAX_VALUE, so the clamp in getIntValueCurrent only
     * applies the floor of 0.
     */
    int intValueGoal() {
        if (null != statisticsCondition && null != statisticsCondition.intValue) {
            return statisticsCondition.intValue;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * An int goal, formatted as money, takes precedence over stringValue; the result is null when
     * neither is set.
     */
    public String formattedDescriptionArgument() {
        if (null != statisticsCondition.intValue) {
            return FormatHelper.money((double) statisticsCondition.intValue);
        }

        return statisticsCondition.stringValue;
    }

    String formattedMoneyReward() {
        return FormatHelper.money((double) moneyReward);
    }

    boolean updateStatusAndShouldNotify() {
        final boolean shouldNotify;

        ZTHApplication.getInstance();
        // Reads the shared statistics manager rather than the session's; when none exists, the
        // status is left unchanged and nothing is reported.
        @Nullable SessionStatisticsManager statisticsManager = SessionStatisticsManager.Companion.getShared();
        if (null == statisticsManager) {
            return false;
        }

        StatisticsGroupWrapper curGroup = statisticsManager.getStatisticsGroup(statisticsCondition.groupName);
        StatisticsGroupWrapper finalGroup
                = statisticsManager.getStatisticsGroup(statisticsCondition.completedFinallyGroupName);
        // Both groups must exist, otherwise the previous status is kept.
        if (null == curGroup || null == finalGroup) {
            return false;
        }

        int prevStatus = this.status;

        @DailyQuestStatus int result;
        boolean completed;

        // The finally-completed entry overrides every other condition, and completed stays false
        // on this path.
        if (finalGroup.hasStringEntry(id)) {
            result = COMPLETED_FINALLY;
            completed = false;
            // stop here, dont need to do something with other group
        } else {
            Integer i = statisticsCondition.intValue;
            String key = statisticsCondition.intValueKey;

            // The checks are tried in order: int goal with key, then string value with key, then
            // presence of stringValueEntry.
            if (null != i && null != key) {
                int cur = curGroup.intValue(key);
                // E.g. a goal of 10 and a counter of 10 count as completed.
                completed = cur >= i;
            } else {
                String str = statisticsCondition.stringValue;
                String strKey = statisticsCondition.stringValueKey;
                if (null != str && null != strKey) {
                    String curValue = curGroup.stringValue(strKey);
                    completed = str.equals(curValue);
                } else {
                    boolean hasEntry = curGroup.hasStringEntry(statisticsCondition.stringValueEntry);
                    completed = hasEntry;
                }
            }

            if (completed) {
                result = COMPLETED_ONLY;
            } else {
                result = IN_PROGRESS;
            }
        }

        this.status = result;
        // True only on the transition into COMPLETED_ONLY: IN_PROGRESS to COMPLETED_ONLY gives
        // true, a repeated COMPLETED_ONLY gives false, and COMPLETED_FINALLY always gives false.
        shouldNotify = status == COMPLETED_ONLY && prevStatus != COMPLETED_ONLY;

        return shouldNotify;
    }

    void updateStatus() {
        updateStatusAndShouldNotify();
    }

    /**
     * Marks the quest as finally completed and lets the quest manager notify the player about it.
     */
    @JsonIgnore
    void setCompletedFinally(Context context) {
        // A missing session, statistics manager or group ends the call silently, without recording
        // or notifying.
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (null == session) {
            return;
        }

        SessionStatisticsManager statisticsManager = session.getStatisticsManager();
        if (null == statisticsManager) {
            return;
        }

        StatisticsGroupWrapper groupWrapper
            = statisticsManager.getStatisticsGroup(statisticsCondition.completedFinallyGroupName);
        if (null == groupWrapper) {
            return;
        }

        // This entry is what makes updateStatus return COMPLETED_FINALLY, so it has to be added
        // before the status is updated.
        groupWrapper.addEntry(id);

        updateStatus();

        // Notified after the update, so the manager already sees COMPLETED_FINALLY.
        DailyQuestsManager questManager = DailyQuestsManager.getSharedManager(context);
        questManager.notifyFinishQuest(this);
    }

    @JsonIgnore
    public String getId() {
        return id;
    }

    @JsonIgnore
    public DailyStatisticsCondition getStatisticsCondition() {
        return statisticsCondition;
    }

    @JsonIgnore
    public Integer getMoneyReward() {
        return moneyReward;
    }

    @JsonIgnore
    public String getHintId() {
        return hintId;
    }

    @JsonIgnore
    public int getStatus() {
        return status;
    }
}
