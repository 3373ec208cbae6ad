/*
 * Holds one player character's persisted state: name, birth date, age offset, planned spend, the
 * list of stats, achievement identifiers and casino state, all mapped to JSON by Jackson. Stats
 * are looked up by exact identifier strings such as "money_stat", "job_stat" and "age_stat", and
 * most getters assume the stat they read exists. The list is kept in the order given by
 * GameData.getSortedStatIdentifiers, and a "sidejob_stat" is appended when missing, both at
 * construction and through actualizeStats. applyModifier is the main mutation path: it changes a
 * stat, charges the modifier cost to money, then reports to the session, analytics, session
 * statistics and daily quests.
 */
package com.zalmerio.zero2hero.engine.session;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.event.Event;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Character {

    @JsonProperty("name")
    private String name;

    @JsonProperty("birthDateString")
    private String birthDateString;

    @JsonProperty("birthDateTimestamp")
    private Long birthDateTimestamp;

    @JsonProperty("plannedSpend")
    private Double plannedSpend;

    @JsonProperty("stats")
    private List<Stat> stats;

    @JsonProperty("ageOffset")
    private Integer ageOffset;

    @JsonProperty("achievementIdentifiers")
    private Set<String> achievementIdentifiers;

    @JsonProperty("casinoState")
    private CharacterCasinoState casinoState;

    /**
     * Creates the casino state on first access, so a character read from JSON without a
     * "casinoState" entry still returns a usable object; the created instance is stored and
     * reused.
     */
    public CharacterCasinoState getCasinoState() {
        if (casinoState == null) {
            casinoState = new CharacterCasinoState();
        }
        return casinoState;
    }

    /**
     * Fields other than casinoState are not initialised here; they stay null unless the JSON
     * supplies them.
     */
    public Character() {
        // Character should have an empty constructor in case we want to decode the JSON with Jackson
    }

    /**
     * The passed stats list is modified (a sidejob stat may be appended), sorted in place and kept
     * as this character's list.
     */
    public Character(Context context, String name, List<Stat> stats, Long birthDateTimestamp) {
        this.name = name;
        this.birthDateTimestamp = birthDateTimestamp;
        this.birthDateString = FormatHelper.dayMonthDateFormatter().format(birthDateTimestamp);
        this.plannedSpend = 0.0;

        // This lookup ignores case, unlike statWithIdentifier; if no age stat is found, ageOffset
        // stays null.
        Stat age = null;
        for (Stat stat : stats) {
            if (stat.getIdentifier().equalsIgnoreCase("age_stat")) {
                age = stat;
                break;
            }
        }
        if (age != null) {
            this.ageOffset = (int) age.getInstantValue();
        }

        // Runs before sorting so that an appended sidejob stat also ends up in its sorted
        // position.
        checkStatsVersion(context, stats);

        List<String> identifiers = GameData.getSortedStatIdentifiers();
        // Orders stats by their index in GameData's identifier list; an identifier absent from
        // that list gets index -1 and sorts first. For example, the list [a, b] and stats [b, x,
        // a] give [x, a, b].
        Collections.sort(stats, (obj1, obj2) ->
                Integer.compare(identifiers.indexOf(obj1.getIdentifier()), identifiers.indexOf(obj2.getIdentifier())));
        this.stats = stats;

        this.achievementIdentifiers = new HashSet<>();
    }

    /**
     * Check if `data` has the sidejob stat and append it if missing
     * @param context  context
     * @param data  array of stats to change
     * @return true if the sidejob stat was missing
     */
    private boolean checkStatsVersion(Context context, List<Stat> data) {
        // Returns true whenever the stat was missing, even if neither source supplied one, so
        // callers re-sort in that case.
        boolean exist = false;
        for (Stat s : data) {
            if ("sidejob_stat".equals(s.getIdentifier())) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            boolean found = false;
            // The context-loaded default list is tried first; GameData.defaultSidejobStat is only
            // a fallback, and its null result is ignored.
            List<Stat> default_stats = GameData.getDefaultStats(context);
            for (Stat s : default_stats) {
                if ("sidejob_stat".equals(s.getIdentifier())) {
                    data.add(s);
                    found = true;
                    break;
                }
            }

            if (!found) {
                Stat s = GameData.defaultSidejobStat();
                if (s != null) {
                    data.add(s);
                }
            }

            return true;
        }

        return false;
    }

    public Set<String> getAchievementIdentifiers() {
        return achievementIdentifiers;
    }

    /**
     * statWithIdentifier returns null for an unknown identifier, so an unknown identifier here
     * ends in a NullPointerException.
     */
    private void updateStatWithIdentifier(Context context, String identifier, Double value) {
        statWithIdentifier(identifier).updateValue(context, value);
    }

    /**
     * Returns early on a null identifier or modifier. A DisposableModifier changes the stat once
     * by its value; any other modifier is attached to the stat. Either way the cost is charged to
     * money, and the job level before and after is compared for analytics.
     */
    public void applyModifier(Context context, Modifier modifier, String statIdentifier, boolean isFastMode) {

        if (statIdentifier == null || modifier == null) {
            return;
        }

        boolean isDisposable = modifier instanceof DisposableModifier;

        // The job level and the active job experience identifier are captured before the change so
        // they can be compared after it.
        int oldValue = getJobLevel(context);
        Stat job = statWithIdentifier("job_stat");

        // Extra experience takes precedence over regular experience; the comparison after the
        // change uses the same precedence.
        String savedIdentifier = null;
        if (job != null) {
            if ((job.getExtraExperience() != null)) {
                savedIdentifier = job.getExtraExperience().getIdentifier();
                job.getExtraExperience().getModifier(context).getIncome();
            }

            if ((job.getExperience() != null)) {
                if (savedIdentifier == null) {
                    savedIdentifier = job.getExperience().getIdentifier();
                }
                job.getExperience().getModifier(context).getIncome();
            }
        }

        if (statIdentifier.equals("job_stat")) {
            if (job.getExtraExperience() != null) {
                job.getExtraExperience().getModifier(context);
            } else if (job.getExperience() != null) {
                job.getExperience().getModifier(context);
            }
        }

        if (isDisposable) {
            final double modifierValue = modifier.getValue(context);
            updateStatWithIdentifier(context, statIdentifier, modifierValue);
            // The cost is negated so that a positive cost lowers money, e.g. cost 50 gives a money
            // change of -50; this branch updates money even when the cost is zero.
            double modifierCost = -modifier.getCost();
            updateStatWithIdentifier(context, "money_stat", modifierCost);

            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.getEventByDisposableStat(statIdentifier), new HashMap<HGAnalyticsEventsParameters, Object>() {{
                put(HGAnalyticsEventsParameters.Id, modifier.getIdentifier());
                put(HGAnalyticsEventsParameters.Value, modifierValue);
            }});
            // The cast drops any fractional part of the cost in the session log.
            LifeEngine.getSharedEngine(context).getSession().logJobModifierApply(modifier, (int) modifierCost);
        } else {
            Stat stat = statWithIdentifier(statIdentifier);
            // A non-disposable modifier stays on the stat, and isFastMode is passed through to it.
            stat.addModifier(context, modifier, isFastMode);

            double modifierCost = -modifier.getCost();

            // Money is updated only for a non-zero cost.
            if (modifierCost != 0) {
                updateStatWithIdentifier(context, "money_stat", modifierCost);
            }

            LifeEngine.getSharedEngine(context).getSession().logJobModifierApply(modifier, (int) modifierCost);
        }

        // Re-read after the change so the identifier comparison sees the new job experience.
        job = statWithIdentifier("job_stat");
        Session session = LifeEngine.getSharedEngine(context).getSession();

        if (statIdentifier.equals("job_stat") && session != null) {
            session.logJobAnalyticsAndReset(context);
        }

        if ((job != null) && (savedIdentifier != null)) {
            String newIdentifier = null;
            if ((job.getExtraExperience() != null)) {
                newIdentifier = job.getExtraExperience().getIdentifier();
            }

            if (newIdentifier == null) {
                if ((job.getExperience() != null)) {
                    newIdentifier = job.getExperience().getIdentifier();
                }
            }

            // A changed identifier, including one that became null, counts as a job change and
            // advances the job analytics index.
            if (!savedIdentifier.equalsIgnoreCase(newIdentifier)) {
                Stat moneyStat = statWithIdentifier("money_stat");
                session.getSettings().incrementJobAnalyticsIndex();
            }
        }

        if ((statIdentifier.equals("job_stat"))) {
        }

        int newValue = getJobLevel(context);
        // Logs only when the level rose to at least 2. Index newValue - 2 maps levels 2 to 7 onto
        // the array: levels 6 and 7 both log NewJobLevel6, and levels above 7 log nothing. For
        // example, a change from 2 to 3 gives index 1 and logs NewJobLevel3.
        if ((newValue > oldValue) && newValue >1) {
            HGAnalyticsEvents[] analyticsEvents = { HGAnalyticsEvents.NewJobLevel2, HGAnalyticsEvents.NewJobLevel3, HGAnalyticsEvents.NewJobLevel4, HGAnalyticsEvents.NewJobLevel5, HGAnalyticsEvents.NewJobLevel6, HGAnalyticsEvents.NewJobLevel6};
            int levelIndex = newValue - 2;
            if ((levelIndex >= 0) && (levelIndex < 6)) {
                AnalyticsManager.getInstance().logEvent(context, analyticsEvents[levelIndex], null);
            }
        }


        // Every application increments the modifier's count in both statistics groups.
        session.getStatisticsManager().getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasGroup()).incrementIntValue(modifier.getIdentifier());
        session.getStatisticsManager().getStatisticsGroup(SessionStatisticsManager.Companion.getAppliedModifiersIdsGroup()).incrementIntValue(modifier.getIdentifier());

        // Quest statuses are re-evaluated only after the stats and statistics above are updated.
        DailyQuestsManager.getSharedManager(context).updateQuestStatuses();

        if (modifier != null && !statIdentifier.equals("happiness_stat") && !statIdentifier.equals("health_stat")) {
        }
        // Disposable modifiers are logged as "APPLIED", attached ones as "ADDED".
        session.logMessage(modifier.getIdentifier(), isDisposable ? "APPLIED" : "ADDED");

    }

    /**
     * The event value is added to money as it is, so a negative value lowers money; the session
     * receives it truncated to int.
     */
    public void applyEvent(Context context, Event event) {
        final double eventValue = event.getValue(context);
        updateStatWithIdentifier(context, "money_stat", eventValue);
        LifeEngine.getSharedEngine(context).getSession().logJobEvent(event.getSsId(), (int) eventValue);

    }

    /**
     * Linear, case-sensitive search that returns the first match. When none is found it logs and
     * returns null, and callers that dereference the result directly (age, money, income,
     * sidejobIncome) need the stat to exist.
     */
    Stat statWithIdentifier(String identifier) {
        for (Stat stat : stats) {
            if (stat.getIdentifier().equals(identifier)) {
                return stat;
            }
        }
        Log.i("CharacterModel", "There's no stat with identifier " + identifier);
        return null;
    }

    public Stat getStatWithIdentifier(String identifier) {
        return statWithIdentifier(identifier);
    }

    /**
     * Adds one to the age stat through the same update path as any other stat change.
     */
    public void incrementAgeStat(Context context) {
        updateStatWithIdentifier(context, "age_stat", 1.0);
    }

    public void incrementAgeStat(Context context, Integer val) {
        updateStatWithIdentifier(context, "age_stat", (double) val);
    }

    /**
     * Recomputes the sum of every stat's per-cycle modifier cost and replaces the previous
     * plannedSpend instead of adding to it.
     */
    public void updatePlannedSpend(Context context) {
        Double d = 0D;
        for (Stat stat : stats) {
            d += stat.modifierCycleCost(context);
        }
        plannedSpend = d;
        Log.i("Character", String.format("Planned spend %f", plannedSpend));
    }

    public Long getBirthDateTimestamp() {
        return birthDateTimestamp;
    }

    public Integer getAgeOffset() {
        return ageOffset;
    }

    public void setAgeOffset(Integer ageOffset) {
        this.ageOffset = ageOffset;
    }

    public String birthDayAndMonth() {
        return birthDateString;
    }

    /**
     * Returns the instant value with its fraction dropped, whereas age(Context) returns
     * getValue(context) as a decimal string.
     */
    public Integer age() {
        Stat ageStat = statWithIdentifier("age_stat");
        return (int) ageStat.getInstantValue();
    }

    public String age(Context context) {
        Stat ageStat = statWithIdentifier("age_stat");
        final Double ageStatValue = ageStat.getValue(context);
        return String.valueOf(ageStatValue);
    }

    public String money(Context context) {
        final Stat moneyStat = statWithIdentifier("money_stat");
        final Double moneyStatValue = moneyStat.getValue(context);
        return String.format("%s", FormatHelper.money(moneyStatValue));
    }

    /**
     * Sums the income of the regular and extra job experience modifiers and gives 0.0 when neither
     * exists.
     */
    public double income(Context context) {
        Stat stat = statWithIdentifier("job_stat");
        double income = 0.0f;

        if (stat.getExperience() != null) {
            income += stat.getExperience().getModifier(context).getIncome();
        }
        if (stat.getExtraExperience() != null) {
            income += stat.getExtraExperience().getModifier(context).getIncome();
        }

        return income;
    }

    /**
     * Divides each modifier's income by its cycle count, treating a count of zero or less as 1;
     * for example, income 300 over 3 cycles adds 100.
     */
    public double sidejobIncome(Context context) {

        Stat stat = statWithIdentifier("sidejob_stat");
        double income = 0.0f;

        if (stat.getExperience() != null) {
            Modifier modifier = stat.getExperience().getModifier(context);
            final int cycleCount = modifier.getCycleCount() > 0 ? modifier.getCycleCount() : 1;
            income += (modifier.getIncome() / ((double) cycleCount));
        }
        if (stat.getExtraExperience() != null) {
            Modifier modifier = stat.getExtraExperience().getModifier(context);
            final int cycleCount = modifier.getCycleCount() > 0 ? modifier.getCycleCount() : 1;
            income += (modifier.getIncome() / ((double) cycleCount));
        }

        return income;
    }

    public Double getPlannedSpend() {
        return plannedSpend;
    }

    public String getName() {
        return name;
    }

    public List<Stat> getStats() {
        return stats;
    }

    /**
     * Unlike income(), a missing job stat gives 0 here instead of an exception.
     */
    public int getJobLevel(Context context) {
        Stat job = statWithIdentifier("job_stat");
        if (job == null) {
            return 0;
        }
        return job.getValueInt(context);
    }

    public void changeName(String name) {
        this.name = name;
    }

    /**
     * Meant for already existing characters: the list is re-sorted only when a sidejob stat had to
     * be added, otherwise the order is left unchanged.
     */
    public void actualizeStats(Context context) {
        if (checkStatsVersion(context, stats)) {
            List<String> identifiers = GameData.getSortedStatIdentifiers();
            Collections.sort(this.stats, (obj1, obj2) ->
                    Integer.compare(identifiers.indexOf(obj1.getIdentifier()), identifiers.indexOf(obj2.getIdentifier())));
        }
    }
}
