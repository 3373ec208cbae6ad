/*
 * Holds the saved state of one game life: the character, game time, goals, event log, happiness
 * multipliers, simulator values and modifier cooldowns. Jackson reads and writes it, and members
 * used only at run time are marked ignored or transient. Game code changes it through its methods,
 * which recheck goals, rebuild the multipliers log and report changes in two ways: synchronous
 * calls to registered listeners and local broadcasts of ACTION_UPDATE_STATUS and
 * ACTION_UPDATE_EVENTS_LOG. After construction or deserialization, restore(context) must run so
 * that the broadcast manager exists before anything calls setStatusChange. Status screens build
 * their messages through statusMessagesWithType, and job analytics collect in two lazily made
 * trackers that logJobAnalyticsAndReset sends and clears.
 */
package com.zalmerio.zero2hero.engine.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Goal;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.Time;
import com.zalmerio.zero2hero.engine.model.event.Event;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.engine.model.multiplier.Multiplier;
import com.zalmerio.zero2hero.engine.model.multiplier.SubjectDescription;
import com.zalmerio.zero2hero.engine.model.multiplier.SubjectMultiplier;
import com.zalmerio.zero2hero.manager.Analytics;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.action_events.ActionEvent;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.social.ShareOfferStatus;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.status.LifeState;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unknown JSON keys are skipped on load and null fields are left out on save, so older or newer
 * saves still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Session {
    /**
     * Number of elapsed months after which updateSimulatorEnterValuesIfNeeded clears the exchange
     * or roulette entry value.
     */
    private static final int MONTHS_TO_UPDATE_SIMULATOR_ENTER_TIME = 3;
    public static final transient String DEFAULT_CHAR_NAME = "John Doyle";
    /**
     * Intent actions sent through the local broadcast manager: the status action from
     * setStatusChange, the events log action from onEventLogChange.
     */
    public static final transient String ACTION_UPDATE_STATUS = "com.zalmerio.zero2hero.ACTION_UPDATE_STATUS";
    public static final transient String ACTION_UPDATE_EVENTS_LOG = "com.zalmerio.zero2hero.ACTION_UPDATE_EVENTS_LOG";
    public static final transient String ON_HAPPINES_MULTIPLIER_CHANGED = "com.zalmerio.zero2hero.ON_HAPPINES_MULTIPLIER_CHANGED";

    @JsonProperty(defaultValue = "0", required = false, value = "environment")
    public int environment = 0;

    @JsonProperty("identifier")
    public String identifier;

    @JsonProperty("character")
    private Character character;
    @JsonProperty("time")
    private Time time;
    @JsonProperty("tutorialEnabled")
    private boolean tutorialEnabled;
    /**
     * Stored as a LifeState ordinal and read back through lifeStateEnum, so the order of LifeState
     * constants is part of the save format.
     */
    @JsonProperty("lifeState")
    private int lifeState;
    /**
     * Net results shown on the status screen; the setters with a Context also recheck the matching
     * simulator goals.
     */
    @JsonProperty("rouletteIncome")
    private Double rouletteIncome;
    @JsonProperty("exchangeIncome")
    private Double exchangeIncome;
    @JsonProperty("creationTime")
    public long creationTime;

    @JsonProperty("settings")
    private SessionSettings _settings;

    @JsonIgnore
    final private SessionStatisticsManager statisticsManager;

    /**
     * The constructors start the collections empty so that methods can iterate them without null
     * checks before Jackson or game code fills them.
     */
    @JsonProperty("eventMap")
    private Map<Integer, Event> eventMap;
    @JsonProperty("eventLog")
    private List<Message> eventLog;
    @JsonProperty("multipliersLog")
    private List<Message> multipliersLog;

    /**
     * Not marked for JSON; it is non-null only between startEventsBlock and endEventsBlock, while
     * messages are buffered instead of going straight to eventLog.
     */
    private List<Message> inBlockEventsLog;

    /**
     * Cleared together with rouletteNewValue when the roulette entry window expires.
     */
    @JsonProperty("rouletteBetsPerNumber")
    private Map<Integer, Integer> rouletteBetsPerNumber;

    @JsonProperty("happinessMultipliers")
    private List<Multiplier> happinessMultipliers;
    @JsonProperty("happinessMultiplierSubjectDescriptions")
    private Set<SubjectDescription> happinessMultiplierSubjectDescriptions;

    /**
     * Maps a modifier identifier to the number of updateCooldownedModifiers calls left before it
     * can be used again.
     */
    @JsonProperty("cooldownedModifiers")
    private Map<String, Integer> cooldownedModifiers;

    /**
     * Running totals that start on the first non-negative delta after a reset; the paired interval
     * fields keep the game timestamp of that start and drive the three-month reset.
     */
    @JsonProperty("rouletteNewValue")
    private Double rouletteNewValue;
    @JsonProperty("rouletteEnterValueTimeInterval")
    private long rouletteEnterValueTimeInterval;
    @JsonProperty("exchangeNewValue")
    private Double exchangeNewValue;
    @JsonProperty("exchangeEnterValueTimeInterval")
    private long exchangeEnterValueTimeInterval;

    /**
     * Counts calls to cleanEventLogIfNeeded since the last cleaning; it is saved, so the count
     * survives reloads.
     */
    @JsonProperty("loggingDays")
    private int loggingDays;

    /**
     * Read by addWarningsForStatusSingle: when the integer part is 2, the second, stronger warning
     * text is chosen.
     */
    @JsonProperty("mainJobNotSatisfyingDays")
    public Double mainJobNotSatisfyingDays;
    @JsonProperty("addJobNotSatisfyingDays")
    public Double addJobNotSatisfyingDays;

    /**
     * ShareOfferStatus ordinal; changed only through setShareOfferStatus, which applies the
     * transition rules.
     */
    @JsonProperty("shareOfferStatus")
    public int shareOfferStatus;

    /**
     * Open goals; checkGoalsForStat removes achieved ones from this list.
     */
    @JsonProperty("goals")
    private List<Goal> goals;
    @JsonProperty("lastTwoCompletedGoals")
    private List<Goal> lastTwoCompletedGoals;

    // Lifecycle

    public Session() {
        // No-argument constructor used when Jackson rebuilds a saved session: character, time and
        // goals come from JSON afterwards, and restore is not called here, so the caller must call
        // it.
        this.eventMap = new HashMap<>();
        this.eventLog = new ArrayList<>();
        this.multipliersLog = new ArrayList<>();
        this.lastTwoCompletedGoals = new ArrayList<>();
        this.rouletteBetsPerNumber = new HashMap<>();
        this.happinessMultipliers = new ArrayList<>();
        this.happinessMultiplierSubjectDescriptions = new HashSet<>();
        this.cooldownedModifiers = new HashMap<>();
        this._settings = new SessionSettings();
        this.statisticsManager = new SessionStatisticsManager(this);
    }

    /**
     * Starts a new life: the character is alive, the tutorial flag is set and the share offer is
     * disabled.
     */
    public Session(Context context, Character character, Time time, Boolean withTutorial) {
        this.character = character;
        this.time = time;

        this.eventMap = new HashMap<>();
        this.eventLog = new ArrayList<>();
        this.multipliersLog = new ArrayList<>();
        this.happinessMultipliers = new ArrayList<>();
        this.happinessMultiplierSubjectDescriptions = new HashSet<>();
        this.cooldownedModifiers = new HashMap<>();

        // creationTime must be set before createIdentifier runs, because the identifier is built
        // from it and the character name.
        this.creationTime = time.getTimestamp();
        this.identifier = createIdentifier();
        this.lifeState = LifeState.ALIVE.ordinal();
        this.tutorialEnabled = withTutorial;
        this.rouletteIncome = this.exchangeIncome = 0.0;
        this.shareOfferStatus = ShareOfferStatus.DISABLED.ordinal();

        // Copies the goal list so that removing achieved goals changes only this session.
        this.goals = new ArrayList<>(GameData.getGoals(context));
        this.lastTwoCompletedGoals = new ArrayList<>();
        this.rouletteBetsPerNumber = new HashMap<>();
        this._settings = new SessionSettings();
        this.statisticsManager = new SessionStatisticsManager(this);

        // Sets up the broadcast manager and fills empty experience lists, the same step a loaded
        // session needs.
        restore(context);
    }

    /**
     * Must run on every new or loaded session before status changes are sent, since it is the only
     * place broadcastManager is assigned; it also rebuilds experience lists of the job and
     * education stats when they are empty.
     */
    public void restore(Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);

        Stat jobStat = getStat("job_stat");
        Stat eduStat = getStat("education_stat");

        // The job check is taken before the education stat is restored, so the job decision rests
        // on the state as it was on entry.
        boolean needRestoreJob = jobStat != null && jobStat.getModifierExperiencesList().isEmpty();
        if (eduStat != null && eduStat.getModifierExperiencesList().isEmpty()) {
            eduStat.restoreExperience(context);
        }

        if (needRestoreJob) {
            jobStat.restoreExperience(context);
        }
    }

    /**
     * Selects which parts statusMessagesWithType puts into the list; see the switch there for the
     * order of each type.
     */
    public enum StatusMessagesType {
        GAME,
        BUDGET_ONLY,
        TOTAL_ONLY,
        WARNINGS_ONLY,
        WARNINGS_ONLY_SINGLE_JOB
    }

    // Internal

    private String createIdentifier() {
        // Returns null when MD5 is not available on the platform.
        try {
            String str = String.format("%s%s", String.valueOf(this.creationTime), this.character.getName());
            byte[] bytesOfMessage = str.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(bytesOfMessage).toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Public

    public void setRouletteIncome(Context context, Integer income) {
        this.rouletteIncome = income.doubleValue();
        checkGoalsForStat(context, "casino_simulator", false);
    }

    public void setExchangeIncome(Context context, Double exchangeIncome) {
        this.exchangeIncome = exchangeIncome;
        checkGoalsForStat(context, "exchange_simulator", false);
    }

    /**
     * READY and ENABLED are always stored; any other status is ignored while the offer is disabled
     * or already has that status, and an accepted status pays a reward once.
     */
    public void setShareOfferStatus(Context context, ShareOfferStatus status) {
        if (status == ShareOfferStatus.READY || status == ShareOfferStatus.ENABLED) {
            this.shareOfferStatus = status.ordinal();
            return;
        }

        if (this.shareOfferStatus == ShareOfferStatus.DISABLED.ordinal() || this.shareOfferStatus == status.ordinal())
            return;

        // The reward comes from the job stat's income and is never less than 1000. For example,
        // income 3000 gives 0.2 × 3000 = 600, which is raised to 1000.
        if (status == ShareOfferStatus.ACCEPTED_VK ||
                status == ShareOfferStatus.ACCEPTED_FB) {
            final Double income = getStat("job_stat").income(context);
            Double amount = income.intValue() * 0.2;
            if (amount < 1000.0) {
                amount = 1000.0;
            } else {
                amount = 0.5 * income.intValue();
            }
            getStat("money_stat").updateValue(context, amount);

            final String formattedAmount = FormatHelper.money(amount);
            String eventText = String.format(context.getString(R.string.share_offer_accepted), formattedAmount);
            addEventMessage(new Message(context, eventText, formattedAmount, Message.MessageType.POSITIVE));
        }
        // Accepting on one network after the other disables the offer, so a third accept cannot
        // pay again.
        final Boolean fbAndVk = this.shareOfferStatus == ShareOfferStatus.ACCEPTED_FB.ordinal() && status == ShareOfferStatus.ACCEPTED_VK;
        final Boolean vkAndFb = this.shareOfferStatus == ShareOfferStatus.ACCEPTED_VK.ordinal() && status == ShareOfferStatus.ACCEPTED_FB;

        this.shareOfferStatus = (fbAndVk || vkAndFb) ? ShareOfferStatus.DISABLED.ordinal() : status.ordinal();
    }

    // Pro

    public void setProBetsLeft(Context context, int value) {
        // Pro counters live in shared preferences, outside the session JSON, so they are
        // device-wide and outlive this session.
        SharedPrefsHelper.setInt(context, "pro_bets_left", value);
    }

    public int proBetsLeft(Context context) {
        return SharedPrefsHelper.getInt(context, "pro_bets_left", 0);
    }

    public void setProSpinsLeft(Context context, int value) {
        SharedPrefsHelper.setInt(context, "pro_spins_left", value);
    }

    public int proSpinsLeft(Context context) {
        return SharedPrefsHelper.getInt(context, "pro_spins_left", 0);
    }

    /**
     * Casino pro is granted by remaining pro spins or by the completed education modifier; the
     * spin count is checked first because it needs no stat lookup.
     */
    public boolean isCasinoPro(Context context) {
        if (proSpinsLeft(context) > 0) {
            return true;
        }

        return hasCasinoProProduct(context);
    }

    public boolean isTradingPro(Context context) {
        if (proBetsLeft(context) > 0) {
            return true;
        }

        return hasTradingProProduct(context);
    }

    /**
     * Caches only a true result: once the education modifier is found completed it is not checked
     * again, while false is rechecked on each call.
     */
    private boolean isCasinoPro = false;
    private boolean isTradingPro = false;

    /**
     * Returns the bets limit of the current sidejob modifier, or 0 when there is no sidejob stat,
     * no experience, a modifier of another type or no limit.
     */
    public int casinoLimites(Context context) {
        Stat sidejobStat = getStat("sidejob_stat");
        if (sidejobStat == null) {
            return 0;
        }

        // The extra experience takes precedence over the main one when both exist.
        ModifierExperience _modifierExperience = sidejobStat.getExperience();
        if (sidejobStat.getExtraExperience() != null) {
            _modifierExperience = sidejobStat.getExtraExperience();
        }

        if (_modifierExperience == null) {
            return 0;
        }

        Modifier modifier =  _modifierExperience.getModifier(context);
        // Only a SidejobModifier carries a bets limit; any other modifier type gives 0.
        if (!(modifier instanceof SidejobModifier)) {
            return 0;
        }

        Integer limit = ((SidejobModifier) modifier).getBetsLimit();
        if (limit == null) {
            return 0;
        }

        return limit;
    }

    /**
     * Looks up the bets limit the same way casinoLimites does.
     */
    public int exchangeLimites(Context context) {
        Stat sidejobStat = getStat("sidejob_stat");
        if (sidejobStat == null) {
            return 0;
        }

        ModifierExperience _modifierExperience = sidejobStat.getExperience();
        if (sidejobStat.getExtraExperience() != null) {
            _modifierExperience = sidejobStat.getExtraExperience();
        }

        if (_modifierExperience == null) {
            return 0;
        }

        Modifier modifier =  _modifierExperience.getModifier(context);
        if (!(modifier instanceof SidejobModifier)) {
            return 0;
        }

        Integer limit = ((SidejobModifier) modifier).getBetsLimit();
        if (limit == null) {
            return 0;
        }

        return limit;
    }

    /**
     * The casino product counts as owned when education modifier 15 is completed; trading uses
     * modifier 16 the same way.
     */
    public boolean hasCasinoProProduct(Context context) {
        if (!isCasinoPro) {
            isCasinoPro = getStat("education_stat").hasCompletedModifier(context, "education_stat_modifier_15");
        }

        return isCasinoPro;
    }

    public boolean hasTradingProProduct(Context context) {
        if (!isTradingPro) {
            isTradingPro = getStat("education_stat").hasCompletedModifier(context, "education_stat_modifier_16");
        }

        return isTradingPro;
    }

    // Goals

    public void checkGoalsForStat(Context context, String identifier, boolean onEnding) {
        // Collects this stat's goals first, so that achieved goals can be removed from this.goals
        // without changing the list being walked.
        List<Goal> statGoals = new ArrayList<>();
        for (Goal goal : this.goals) {
            if (goal.getStatIdentifier().equals(identifier)) {
                statGoals.add(goal);
            }
        }

        Stat stat = getStat(identifier);
        // Education goals are checked in reverse order.
        if (identifier.equals("education_stat")) {
            Collections.reverse(statGoals);
        }

        for (Goal goal : statGoals) {
            // A goal is removed only when achieved and its onEnding flag matches the caller's
            // phase, so goals meant for the ending stay until an ending check passes true.
            if (goal.checkIfAchieved(context, this) && goal.getOnEnding() == onEnding) {
                goals.remove(goal);
            }

            // update hidden
            if (goal.getLevel() != 0) {
                // Goals with a level other than 0 are hidden once the stat's value is above that
                // level. For example, a level 2 goal is hidden when the stat value is 3.
                goal.setHidden(goal.getLevel() < stat.getValue(context));
            }
        }
    }

    /**
     * Builds the image name from the clothes experience identifier plus a suffix from
     * FormatHelper, and uses the modifier 0 name when no clothes are worn.
     */
    @JsonIgnore
    public String getCharacterImageName(Context context) {
        Stat clothesStat = getStat("clothes_stat");
        String suffix = FormatHelper.clothesStatSuffixForSession(context, this);
        if (clothesStat.getExperience() == null) {
            return String.format("clothes_stat_modifier_0%s", suffix);
        }
        return String.format("%s%s", clothesStat.getExperience().getIdentifier(), suffix);
    }

    // Ending

    public void endWithReason(Context context, LifeState lifeState) {
        // The change has to be known before the field is overwritten, so that repeating the same
        // ending logs no second Death event.
        boolean endingReasonChanged = this.lifeState != lifeState.ordinal();
        this.lifeState = lifeState.ordinal();
        setStatusChange();
        // Listeners are notified for every call, but analytics are sent only for a new, non-alive
        // state.
        if (lifeState == LifeState.ALIVE || !endingReasonChanged)
            return;

        // The Death event records the highest job experience reached, when there is one, and the
        // ending reason.
        final ModifierExperience modifierExperience = getStat("job_stat").highestModifierExperience(context);
        AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.Death, new HashMap<HGAnalyticsEventsParameters, Object>() {{
            if (modifierExperience != null) {
                put(HGAnalyticsEventsParameters.DeathMaxJob, AnalyticsManager.getJobModifierAnalyticsString(modifierExperience.getIdentifier()));
            }
            put(HGAnalyticsEventsParameters.DeathReason, AnalyticsManager.lifeStateToAnalytics(lifeState));
        }});
    }

    /**
     * Capital is the money stat's current value.
     */
    public double totalCapital(Context context) {
        return getStat("money_stat").getValue(context);
    }

    /**
     * Statistics are collected only in free game mode, as reported by the tutorial manager.
     */
    public boolean shouldCollectStatistics() {
        return TutorialManager.getSharedManager(ZTHApplication.getInstance()).isFreeGame();
    }

    // Events

    public void startEventsBlock() {
        // Calling it again during an open block keeps the existing buffer, so blocks do not nest.
        if (this.inBlockEventsLog == null) {
            this.inBlockEventsLog = new ArrayList<>();
        }
    }

    public void endEventsBlock() {
        // An empty block leaves the log untouched and sends no notification.
        if (this.inBlockEventsLog != null && this.inBlockEventsLog.size() > 0) {
            // Sorted by ascending priority; the sort is stable, so messages with equal priority
            // keep the order they were added in.
            Collections.sort(this.inBlockEventsLog, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
            // The whole block goes in at the front as one group, above earlier messages, and
            // listeners are told once instead of once per message.
            this.eventLog.addAll(0, this.inBlockEventsLog);
            this.inBlockEventsLog = null;
            onEventLogChange();
        }
    }

    public void addEventMessage(Message message) {
        // Outside a block each message goes to the front of the log, so the log reads newest
        // first.
        if (this.inBlockEventsLog == null) {
            this.eventLog.add(0, message);
            onEventLogChange();
        } else {
            this.inBlockEventsLog.add(message);
        }
    }

    public void removeEventByType(Message.MessageType type) {
        // Matches are gathered first and removed afterwards, because removing inside the indexed
        // loop would shift indices and skip entries.
        ArrayList<Message> toRemove = new ArrayList<>();
        for (int i = 0; i < this.eventLog.size(); i++) {
            Message message = this.eventLog.get(i);
            if (message.getType() == type.ordinal()) {
                toRemove.add(message);
            }
        }
        for (Message mes : toRemove) {
            this.eventLog.remove(mes);
        }
        if (toRemove.size() > 0) {
            onEventLogChange();
        }
    }

    // Happiness Multipliers

    public void addHappinessMultiplier(Context context, Multiplier multiplier) {
        // Any multiplier for the same stat is removed first, so each stat has at most one flat
        // happiness multiplier.
        removeHappinessMultiplierForStat(context, multiplier.getStatIdentifier());
        this.happinessMultipliers.add(multiplier);
        updateMultipliersLog(context);

        logMessage(String.format("Added multiplier %s (%s)", multiplier.getValue(context), multiplier.getStatIdentifier()), "MULTIPLIERS");
    }

    /**
     * Adds the description only when no stored one has the same subjectIdentifier, so each subject
     * appears at most once.
     */
    private void addHappinessMultiplierSubjectDescriptionIfPossible(Context context, SubjectDescription subjectDescription) {
        SubjectDescription existed = null;
        for (SubjectDescription description : this.happinessMultiplierSubjectDescriptions) {
            if (subjectDescription.subjectIdentifier.equals(description.subjectIdentifier)) {
                existed = description;
                break;
            }
        }

        if (existed != null) return;

        this.happinessMultiplierSubjectDescriptions.add(subjectDescription);
        updateMultipliersLog(context);

        logMessage(String.format("Added multiplier subject %s", subjectDescription.subjectIdentifier), "MULTIPLIERS");
    }

    /**
     * Removes only the first multiplier for the stat, which is enough because
     * addHappinessMultiplier keeps one per stat; the log is rebuilt only when something was
     * removed.
     */
    public void removeHappinessMultiplierForStat(Context context, String statIdentifier) {
        Multiplier toRemove = null;

        for (Multiplier multiplier : this.happinessMultipliers) {
            if (statIdentifier.equals(multiplier.getStatIdentifier())) {
                toRemove = multiplier;
                break;
            }
        }

        if (toRemove != null) {
            this.happinessMultipliers.remove(toRemove);
            updateMultipliersLog(context);

            logMessage(String.format("Removed multiplier %s (%s)", toRemove.getValue(context), toRemove.getStatIdentifier()), "MULTIPLIERS");
        }
    }

    /**
     * Matches by subjectIdentifier rather than by object, so a description equal only by
     * identifier is still removed.
     */
    private void removeHappinessMultiplierSubjectWithDescription(Context context, SubjectDescription subjectDescription) {
        SubjectDescription toRemove = null;
        for (SubjectDescription description : this.happinessMultiplierSubjectDescriptions) {
            if (subjectDescription.subjectIdentifier.equals(description.subjectIdentifier)) {
                toRemove = description;
                break;
            }
        }
        if (toRemove != null) {
            this.happinessMultiplierSubjectDescriptions.remove(toRemove);
            updateMultipliersLog(context);

            logMessage(String.format("Removed multiplier subject %s", subjectDescription.subjectIdentifier), "MULTIPLIERS");
        }
    }

    /**
     * Rebuilds the multipliers log from scratch: subject lines first, then one message per flat
     * multiplier. The new list replaces the old one and a status change is sent.
     */
    public void updateMultipliersLog(Context context) {
        List<Message> multipliersLog = new ArrayList<>();

        LifeEngine engine = LifeEngine.getSharedEngine(context);

        // Each subject description is paired with every subject multiplier from the shared engine.
        for (SubjectMultiplier subjectMultiplier : engine.getHappinessSubjectMultipliers()) {
            for (SubjectDescription description : this.happinessMultiplierSubjectDescriptions) {
                long timestamp = this.time.getTimestamp();
                // Descriptions whose fire time is still ahead of the game time are left out of the
                // log.
                if (timestamp < description.fireTimestamp) {
                    continue;
                }

                Number val = subjectMultiplier.subjectForSubjectDescription(description).value;
                // Positive values show as a factor; for example, a value 2 gives the suffix " -
                // X2". A value with integer part 0 or below shows only a space.
                String value = val.intValue() > 0 ? String.format(" - X%s", val) : " ";

                String name = ResourceHelper.getLocalizedString(context, description.subjectIdentifier);
                String logMessage = String.format("%s <ic_unhappiness>%s", name, value);

                multipliersLog.add(new Message(context, logMessage));
            }
        }

        for (Multiplier multiplier : this.happinessMultipliers) {
            multipliersLog.add(new Message(context, multiplier));
        }

        // Replaced as a whole, so callers that got the old list through status messages keep their
        // own copy.
        this.multipliersLog = multipliersLog;
        setStatusChange();
    }

    /**
     * Adds a description for each engine subject multiplier that can be used, then drops
     * descriptions collected while walking unusable ones.
     */
    public void updateHappinessMultiplierSubjectDescriptions(Context context) {
        List<SubjectMultiplier> appropriateMultipliers = new ArrayList<>();
        List<SubjectDescription> currentSubjectsWithoutAppropriateMultipliers = new ArrayList<>();

        // A save without this key leaves the set null after loading, so it is recreated before
        // use.
        if (this.happinessMultiplierSubjectDescriptions == null) {
            this.happinessMultiplierSubjectDescriptions = new HashSet<>();
        }

        // The set is only read in this loop; changes wait until after it, so the set is never
        // changed while it is walked.
        for (SubjectMultiplier multiplier : LifeEngine.getSharedEngine(context).getHappinessSubjectMultipliers()) {
            for (SubjectDescription description : this.happinessMultiplierSubjectDescriptions) {
                if (!multiplier.canUse(context)) {
                    currentSubjectsWithoutAppropriateMultipliers.add(description);
                }
            }

            if (multiplier.canUse(context)) {
                appropriateMultipliers.add(multiplier);
            }
        }

        // Additions run before removals; an addition is skipped when its subject is already
        // present.
        for (SubjectMultiplier appropriateMultiplier : appropriateMultipliers) {
            addHappinessMultiplierSubjectDescriptionIfPossible(context, appropriateMultiplier.appropriateSubjectDescription(context));
        }

        for (SubjectDescription subjectDescription : currentSubjectsWithoutAppropriateMultipliers) {
            removeHappinessMultiplierSubjectWithDescription(context, subjectDescription);
        }
    }

    /**
     * Adds the flat multipliers' values and, for each subject description, the value every engine
     * subject multiplier gives it; with nothing stored the result is 0.0.
     */
    public double happinessMultiplierValue(Context context) {
        double result = 0.0;

        for (int i = 0; i < this.happinessMultipliers.size(); i++) {
            Multiplier multiplier = this.happinessMultipliers.get(i);
            result += multiplier.getValue(context);
        }

        for (SubjectDescription description : this.happinessMultiplierSubjectDescriptions) {
            for (SubjectMultiplier subjectMultiplier : LifeEngine.getSharedEngine(context).getHappinessSubjectMultipliers()) {
                result += subjectMultiplier.subjectForSubjectDescription(description).value;
            }
        }


        return result;
    }

    // Log Cleaning

    public void cleanEventLogIfNeeded() {
        // Cleaning runs when the counter has reached 4: starting from 0 the fifth call cleans,
        // then the counter restarts at 1, so every fourth call after that cleans.
        if (this.loggingDays >= 4) {
            List<Message> toDelete = new ArrayList<>();

            List<Integer> oldMonths = new ArrayList<>();
            int tillMonthsToKeep = 3;
            // The game time gives the month as a string, which is parsed to an int here.
            int currentMonth = Integer.parseInt(this.time.currentMonth());

            // Keeps the current month and the three before it. For example, current month 2 gives
            // [2, 1, 12, 11].
            oldMonths.add(currentMonth);
            for (int i = 1; i < tillMonthsToKeep + 1; i++) {
                int month = currentMonth - i;

                // wrap into the previous year
                if (month <= 0) {
                    month = 12 + month;
                }
                oldMonths.add(month);
            }

            // Messages are kept only when their month is in the kept list; the year is not
            // compared.
            for (Message message : this.eventLog) {
                if (!oldMonths.contains(message.month())) {
                    toDelete.add(message);
                }
            }

            this.eventLog.removeAll(toDelete);
            // Remove listeners get the removed messages before the log change is announced. The
            // listener list is copied so that a listener may register others during the callback.
            for (EventsToRemoveListener listener : new ArrayList<>(eventsToRemoveListeners)) {
                listener.onEventsToRemoveChange(toDelete);
            }
            onEventLogChange();
            // Reset to 0 and incremented right after, so the count restarts at 1.
            this.loggingDays = 0;
        }
        this.loggingDays++;
    }

    // Exchange/Roulette Reset Chips

    public void updateSimulatorEnterValuesIfNeeded() {
        // Missing enter times are 0 and become the 1970 epoch date, which counts as many months
        // ago, so a value that was never started stays null.
        Date enterTime = new Date(this.time.getTimestamp());
        Date exchangeDate = new Date(this.exchangeEnterValueTimeInterval);
        Date rouletteDate = new Date(this.rouletteEnterValueTimeInterval);

        // Exchange and roulette are checked on their own, so one can reset while the other keeps
        // its value.
        int elapsedMonths = monthsBetweenDates(exchangeDate, enterTime);

        if (elapsedMonths >= MONTHS_TO_UPDATE_SIMULATOR_ENTER_TIME) {
            this.exchangeNewValue = null;
            logMessage("Reset", "EXCHANGE");
        }

        elapsedMonths = monthsBetweenDates(rouletteDate, enterTime);

        if (elapsedMonths >= MONTHS_TO_UPDATE_SIMULATOR_ENTER_TIME) {
            this.rouletteNewValue = null;
            this.rouletteBetsPerNumber.clear();
            logMessage("Reset", "CASINO");
        }
    }

    /**
     * Counts calendar months from startDate to endDate, adding one when endDate's day of month has
     * reached startDate's. For example, 15 Jan to 15 Apr gives 3 + 1 = 4, and 15 Jan to 10 Apr
     * gives 3 + 0 = 3. Both calendars use the device's default time zone.
     */
    private int monthsBetweenDates(Date startDate, Date endDate) {

        //create calendar object for start month
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        //create calendar object for end month
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        //check if endDate's Day of Month is less than startDate's Day of month, this means endDate mongh has not ended yet
        int extraMonthOfEndDate;

        // When the end day is earlier in the month than the start day, the end month has not been
        // completed.
        if (end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH) < 0) {
            int endDateMonthLastDay = end.getActualMaximum(Calendar.DAY_OF_MONTH);
            // With the end month's length added, the day gap is positive in most cases, giving 0.
            // For example, end day 10, month length 30 and start day 15 give 25. It can only be 0
            // or less when start day is near 31 and end day is small in a short month, which gives
            // -1.
            if (end.get(Calendar.DAY_OF_MONTH) + endDateMonthLastDay - start.get(Calendar.DAY_OF_MONTH) > 0) {
                extraMonthOfEndDate = 0;
            } else {
                extraMonthOfEndDate = -1;
            }
        } else {
            extraMonthOfEndDate = 1;
        }

        //Calculate month difference by subtracting endDates month to startDate month and add extraMonthOfEndDate found above as well as difference between endDates and startDates year multiplied by 12
        return extraMonthOfEndDate + (end.get(Calendar.MONTH) - start.get(Calendar.MONTH)) + ((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12);
    }

    // Status messages

    public List<Message> statusMessagesWithType(Context context, StatusMessagesType type) {
        // The jobStat lookup assumes a character exists; the helpers read from it with no null
        // check.
        ArrayList<Message> messages = new ArrayList<>();
        Stat jobStat = getStat("job_stat");

        // GAME puts warnings and multipliers first, then income lines without the simulator
        // results, then modifier costs. The other types each add one part only.
        switch (type) {
            case GAME:
                addWarningsAndMultipliers(context, messages, jobStat);
                addIncomeAndSpendFull(context, messages, jobStat, false);
                addModifiersCosts(context, messages);
                break;
            case BUDGET_ONLY:
                addModifiersCosts(context, messages);
                break;
            case TOTAL_ONLY:
                addIncomeAndSpendFull(context, messages, jobStat, true);
                break;
            case WARNINGS_ONLY:
                addWarningsForStatusSingle(context, messages, jobStat, false, false);
                break;
            case WARNINGS_ONLY_SINGLE_JOB:
                addWarningsForStatusSingle(context, messages, jobStat, false, true);
                break;
        }

        return messages;
    }

    /**
     * forMainScreen keeps the icon where the warning text puts it; singleMode shows at most one
     * warning, the main job's first.
     */
    private void addWarningsForStatusSingle(Context context, List<Message> messages, Stat jobStat, Boolean forMainScreen, Boolean singleMode) {
        ModifierExperience experience = jobStat.getExperience();
        ModifierExperience extraExperience = jobStat.getExtraExperience();

        boolean hasTooltipForMainJob = false;
        boolean hasTooltipForExtraJob = false;

        if (experience != null) {
            hasTooltipForMainJob = !experience.getModifier(context).isAvailable(context);
        }

        if (hasTooltipForMainJob) {
            String formatKey = "job_stat_requirements_invalid_warning_1";
            // On the second day of unmet requirements the stronger warning text is used.
            if (this.mainJobNotSatisfyingDays != null && this.mainJobNotSatisfyingDays.intValue() == 2) {
                formatKey = "job_stat_requirements_invalid_warning_2";
            }

            String warning = experience.notSatisfiedRequirements(context, ResourceHelper.getLocalizedString(context, formatKey), false);
            Message message = new Message(context, formatForStatusIfNeed(warning, forMainScreen));
            messages.add(message);
        }

        if (extraExperience != null) {
            hasTooltipForExtraJob = !extraExperience.getModifier(context).isAvailable(context);
        }

        // With singleMode off, the extra job warning is added alongside the main one.
        if (!singleMode && hasTooltipForExtraJob) {
            String formatKey = "job_stat_add_requirements_invalid_warning_1";
            if (this.addJobNotSatisfyingDays != null && this.addJobNotSatisfyingDays.intValue() == 2) {
                formatKey = "job_stat_add_requirements_invalid_warning_2";
            }

            String warning = extraExperience.notSatisfiedRequirements(context, ResourceHelper.getLocalizedString(context, formatKey), false);
            Message message = new Message(context, formatForStatusIfNeed(warning, forMainScreen));
            messages.add(message);
        } else if (singleMode && hasTooltipForExtraJob && !hasTooltipForMainJob) {
            String formatKey = "job_stat_add_requirements_invalid_warning_1";
            if (this.addJobNotSatisfyingDays != null && this.addJobNotSatisfyingDays.intValue() == 2) {
                formatKey = "job_stat_add_requirements_invalid_warning_2";
            }

            String warning = extraExperience.notSatisfiedRequirements(context, ResourceHelper.getLocalizedString(context, formatKey), false);
            Message message = new Message(context, formatForStatusIfNeed(warning, forMainScreen));
            messages.add(message);
        }
    }

    private String formatForStatusIfNeed(String warning, Boolean forMainScreen) {
        if (forMainScreen) {
            return warning;
        }
        // outside the main screen the job icon goes in front instead of after the text
        return String.format("<ic_job> %s", warning.replace(" <ic_job>", ""));
    }

    /**
     * Main-screen warnings come first, then the current multipliers log messages.
     */
    private void addWarningsAndMultipliers(Context context, List<Message> messages, Stat jobStat) {
        addWarningsForStatusSingle(context, messages, jobStat, true, false);
        messages.addAll(this.multipliersLog);
    }

    /**
     * Adds a combined income line when either job exists, then planned spend, then simulator
     * results, which appear only when isForMainScreen is true.
     */
    private void addIncomeAndSpendFull(Context context, List<Message> messages, Stat jobStat, Boolean isForMainScreen) {
        if (jobStat.getExperience() != null || jobStat.getExtraExperience() != null) {
            double income = 0.0;

            if (jobStat.getExperience() != null) {
                income += jobStat.getExperience().getModifier(context).getIncome();
            }

            if (jobStat.getExtraExperience() != null) {
                income += jobStat.getExtraExperience().getModifier(context).getIncome();
            }

            // A bonus of 0 means no bonus. For example, income 1000 with bonus 1.5 shows 1500
            // followed by "(1000 [!>x 1.5])".
            double bonusForStat = PurchaseManager.getSharedManager(context).bonusValueForStat("job_stat");

            String valueString = FormatHelper.styledMoney(bonusForStat != 0 ? income * bonusForStat : income);

            if (bonusForStat != 0) {
                String smallColor = FormatHelper.styledMoney(Double.valueOf(income));
                valueString = String.format("%s (%s [!>x %s])",valueString, smallColor, Double.valueOf(bonusForStat));
            }

            String incomeFormat = context.getString(R.string.label_format_income);
            String string = String.format(incomeFormat, valueString);
            messages.add(new Message(context, string, valueString));
        }

        // Compared on the integer part, so a planned spend below 1 adds no line.
        if (this.character.getPlannedSpend().intValue() > 0) {
            String plannedString = String.format("- %s", FormatHelper.money(this.character.getPlannedSpend()));
            String format = context.getString(R.string.label_format_planned_spend);
            String string = String.format(format, plannedString);
            messages.add(new Message(context, string, plannedString));
        }

        // The sign picks the positive or negative text; a zero result adds no line.
        if (this.rouletteIncome != 0 && isForMainScreen) {
            String format = this.rouletteIncome > 0 ? "label_format_roulette_money_positive" : "label_format_roulette_money_negative";
            String value = FormatHelper.money(this.rouletteIncome);
            String string = String.format(ResourceHelper.getLocalizedString(context, format), value);
            messages.add(new Message(context, string, value));
        }

        if (this.exchangeIncome != 0 && isForMainScreen) {
            String format = this.exchangeIncome > 0 ? "label_format_exchange_money_positive" : "label_format_exchange_money_negative";
            String value = FormatHelper.money(this.exchangeIncome);
            String string = String.format(ResourceHelper.getLocalizedString(context, format), value);
            messages.add(new Message(context, string, value));
        }
    }

    /**
     * Walks stats in the GameData order and adds one line per stat whose modifier has a cost for
     * each cycle.
     */
    private void addModifiersCosts(Context context, List messages) {
        for (String identifier : GameData.getSortedStatIdentifiersToDecrease()) {
            Stat stat = getStat(identifier);
            Double budgetCost = stat.modifierCycleCost(context);

            // Stats with no cost or a cost of zero are skipped.
            if (budgetCost == null || budgetCost == 0) {
                continue;
            }

            // The cost is negated for display, so an outgoing cost of 200 shows as -200.
            String invertedBudgetCostStr = FormatHelper.money(-budgetCost);
            String statImage = GameData.getImageNameForStatWithIdentifier(identifier);
            String statImageText = String.format("<%s>", statImage);
            String string = String.format("%s %s %s <ic_coins> %s", stat.localizedTitle(context), statImageText, stat.localizedModifierTitle(context), invertedBudgetCostStr);

            messages.add(new Message(context, string, invertedBudgetCostStr));
        }
    }

    // Cooldowned Modifiers

    public void addModifierToCooldown(Modifier modifier) {
        // Putting the modifier again restarts its cooldown at the full value.
        this.cooldownedModifiers.put(modifier.getIdentifier(), modifier.getCoolDown());
    }

    public void updateCooldownedModifiers() {
        // Each call lowers every remaining count by one. For example, a cooldown of 2 reaches 0 on
        // the second call and its entry is then removed.
        List<String> identifiersForRemoval = new ArrayList<>(this.cooldownedModifiers.size());

        String key;
        Integer cd;
        // The update part writes the lowered count back after each key. Replacing the value of an
        // existing key does not change the map's structure, so the iterator stays valid.
        for (Iterator<String> it = this.cooldownedModifiers.keySet().iterator();
             it.hasNext(); this.cooldownedModifiers.put(key, cd)) {
            key = it.next();
            cd = this.cooldownedModifiers.get(key) - 1;
            // Keys that reached 0 are removed after the loop, because removing during iteration
            // over keySet would break the iterator.
            if (cd == 0) {
                identifiersForRemoval.add(key);
            }
        }

        for (String string : identifiersForRemoval) {
            this.cooldownedModifiers.remove(string);
        }
    }

    /**
     * Returns the calls left before the modifier is usable again, or -1 when it is not cooling
     * down or is null.
     */
    public int canUseModifier(Modifier modifier) {
        if (modifier == null) {
            return -1;
        }
        Integer cd = this.cooldownedModifiers.get(modifier.getIdentifier());
        if (cd == null) {
            return -1;
        }

        return this.cooldownedModifiers.keySet().contains(modifier.getIdentifier()) ? cd : -1;
    }

    // Utils

    public ShareOfferStatus shareOfferStatus() {
        // Both enum lookups index values() by the stored ordinal, so a saved number outside the
        // enum's range throws.
        return ShareOfferStatus.values()[this.shareOfferStatus];
    }

    public LifeState lifeStateEnum() {
        return LifeState.values()[this.lifeState];
    }

    /**
     * Direct listeners are called at once with the live log; the broadcast follows one second
     * later on the main thread.
     */
    private void onEventLogChange() {
        for (EventLogListener listener : new ArrayList<>(eventLogListeners)) {
            listener.onEventLogChange(eventLog);
        }
        // broadcastManager is checked inside the delayed task, because it is transient and stays
        // null until restore has run.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (broadcastManager == null) return;
            Intent intent = new Intent(ACTION_UPDATE_EVENTS_LOG);
            broadcastManager.sendBroadcast(intent);
        }, 1000);
    }

    /**
     * Direct listeners run first, each from a copy of the list, then the status broadcast is sent.
     */
    public void setStatusChange() {
        for (StatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onStatusChange();
        }
        Intent intent = new Intent(ACTION_UPDATE_STATUS);
        // No null check here: calling this before restore fails, because broadcastManager is
        // assigned only there.
        this.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Not saved; it is set by restore on each run.
     */
    @JsonIgnore
    private transient LocalBroadcastManager broadcastManager;

    // Views that follow the session directly (the game screen's info pager); not saved.
    @JsonIgnore
    private final transient List<StatusListener> statusListeners = new ArrayList<>();
    /**
     * Listener lists are never saved and start empty after loading; no method removes a listener.
     */
    @JsonIgnore
    private final transient List<EventLogListener> eventLogListeners = new ArrayList<>();
    @JsonIgnore
    private final transient List<EventsToRemoveListener> eventsToRemoveListeners = new ArrayList<>();

    /**
     * Callback interfaces for views that follow the session directly, matching the three kinds of
     * change the session reports.
     */
    public interface StatusListener {
        void onStatusChange();
    }

    public interface EventLogListener {
        void onEventLogChange(List<Message> log);
    }

    public interface EventsToRemoveListener {
        void onEventsToRemoveChange(List<Message> eventsToRemove);
    }

    /**
     * Three overloads of addStatusListener, told apart by listener type; only the event log
     * overload calls back at once.
     */
    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    /**
     * Like Stat.addValueListener, the new listener gets the current log at once.
     */
    public void addStatusListener(EventLogListener listener) {
        eventLogListeners.add(listener);
        listener.onEventLogChange(eventLog);
    }

    /**
     * These listeners are called only by cleanEventLogIfNeeded, with the messages it removed.
     */
    public void addStatusListener(EventsToRemoveListener listener) {
        eventsToRemoveListeners.add(listener);
    }

    /**
     * Negative deltas are ignored, so the total only grows.
     */
    public void updateRouletteNewValue(double delta) {
        if (delta < 0) return;

        // The first call after a reset starts a new window: it records the game time for the
        // three-month reset and starts the total at 0.0. A delta of 0 also starts the window.
        if (this.rouletteNewValue == null) {
            this.rouletteEnterValueTimeInterval = this.time.getTimestamp();
            this.rouletteNewValue = 0.0;
        }
        this.rouletteNewValue += delta;
    }

    /**
     * Follows the same rules as updateRouletteNewValue for the exchange total and its start time.
     */
    public void updateExchangeNewValue(double delta) {
        if (delta < 0) return;

        if (this.exchangeNewValue == null) {
            this.exchangeEnterValueTimeInterval = this.time.getTimestamp();
            this.exchangeNewValue = 0.0;
        }
        this.exchangeNewValue += delta;
    }

    // Helper

    @JsonIgnore
    public String currentJobId() {
        // Returns null when there is no character or no job experience.
        if (this.character == null) {
            return null;
        }
        Stat stat = this.character.statWithIdentifier("job_stat");
        // The extra job experience takes precedence over the main one.
        ModifierExperience experience = stat.getExtraExperience();
        if (experience != null) {
            return experience.getIdentifier();
        }

        experience = stat.getExperience();
        if (experience != null) {
            return experience.getIdentifier();
        }

        return null;
    }

    /**
     * Returns null when no character is set, as in a freshly deserialized session before JSON sets
     * it.
     */
    @JsonIgnore
    public Stat getStat(String identifier) {
        if (this.character == null) {
            return null;
        } else {
            return this.character.statWithIdentifier(identifier);
        }
    }

    public boolean alive() {
        return this.lifeState == LifeState.ALIVE.ordinal();
    }

    // Analytics

    @JsonIgnore
    private transient Analytics analytics;

    /**
     * The per-session tracker of one-time analytics events, made on first use.
     */
    public Analytics getAnalytics() {
        if (analytics == null) analytics = Analytics.createAnalytics();
        return analytics;
    }

    /**
     * Both job analytics trackers are saved with the session, so their totals survive a reload
     * until logJobAnalyticsAndReset clears them.
     */
    @JsonProperty("jobSpentAnalytics")
    private AnalyticsSessionSpendJobTypes _jobSpentAnalytics;

    /**
     * Lazily created, so any log call after a reset starts a new tracker.
     */
    public AnalyticsSessionSpendJobTypes getAnalyticsJobSpent() {
        if (_jobSpentAnalytics == null) {
            _jobSpentAnalytics = new AnalyticsSessionSpendJobTypes();
        }

        return _jobSpentAnalytics;
    }

    @JsonProperty("jobIncomeAnalytics")
    private AnalyticsSessionIncomeJobTypes _jobIncomeAnalytics;

    public AnalyticsSessionIncomeJobTypes getAnalyticsJobIncome() {
        if (_jobIncomeAnalytics == null) {
            _jobIncomeAnalytics = new AnalyticsSessionIncomeJobTypes();
        }

        return _jobIncomeAnalytics;
    }

    /**
     * Sends screen time in free game only, then sends income and spend totals when the trackers
     * exist, and finally clears both trackers.
     */
    public void logJobAnalyticsAndReset(Context context) {
        Map<String, Long> time = getSettings().getScreensTimeAndReset();

        if (TutorialManager.getSharedManager(context).isFreeGame()) {
            final HashMap<String, Long> map = new HashMap<>();
            int fullTime = 0;

            for (String key : time.keySet()) {
                Long value = time.get(key);
                // Screens with zero time are left out, so an empty result sends no event.
                if (value == 0) {
                    continue;
                }

                // Milliseconds are rounded up to whole seconds; for example, 1500 ms becomes 2 and
                // 200 ms becomes 1. The total is the sum of the rounded values.
                int seconds = (int)Math.ceil(value / 1000.0);
                map.put(key, (long)seconds);
                fullTime = fullTime + seconds;
            }

            if (map.size() > 0) {
                final int finalFullTime = fullTime;
                AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.NewJobTime, new HashMap<HGAnalyticsEventsParameters, Object>() {{
                    put(HGAnalyticsEventsParameters.Value, finalFullTime);
                    put(HGAnalyticsEventsParameters.NewJobScreens, map);
                }});
            }
        }

        // The event is skipped when nothing was logged since the last reset, since the tracker is
        // then still null.
        if (_jobIncomeAnalytics != null) {
            final Map jobData = _jobIncomeAnalytics.toAnalytics();

            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.NewJobIncome, new HashMap<HGAnalyticsEventsParameters, Object>() {{
                put(HGAnalyticsEventsParameters.Value, AnalyticsManager.getIntFormatter().format(Session.this._jobIncomeAnalytics.sum()));
                put(HGAnalyticsEventsParameters.Data, jobData);
            }});
        }

        if (_jobSpentAnalytics != null) {
            final Map spentData = _jobSpentAnalytics.toAnalytics();

            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.NewJobSpend, new HashMap<HGAnalyticsEventsParameters, Object>() {{
                put(HGAnalyticsEventsParameters.Value, AnalyticsManager.getIntFormatter().format(Session.this._jobSpentAnalytics.sum()));
                put(HGAnalyticsEventsParameters.Data, spentData);
            }});
        }

        // Clearing after logging makes each period's totals start from empty.
        resetJobAnalytics(context);
    }

    /**
     * The same amount goes to both trackers; each tracker records it under its own casino entry.
     */
    public void logJobCasino(int amount) {
        AnalyticsSessionIncomeJobTypes jobIncome = getAnalyticsJobIncome();
        jobIncome.addCasinoIncome(amount);

        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addCasinoSpent(amount);
    }

    public void logJobExchange(int amount) {
        AnalyticsSessionIncomeJobTypes jobIncome = getAnalyticsJobIncome();
        jobIncome.addExchangeIncome(amount);

        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addExchangeSpent(amount);
    }

    /**
     * Only the modifier is recorded, as rent in the spend tracker.
     */
    public void logJobModifier(Modifier modifier, int value) {
        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addRent(modifier);
    }

    public void logJobModifierApply(Modifier modifier, int value) {
        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addPurchase(modifier);
    }

    /**
     * Random events are recorded in both trackers by identifier and value.
     */
    public void logJobEvent(String identifier, int value) {
        AnalyticsSessionIncomeJobTypes jobIncome = getAnalyticsJobIncome();
        jobIncome.addRandomEvent(identifier, value);

        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addRandomEvent(identifier, value);
    }

    public void logJobActionEvent(ActionEvent event, int value) {
        AnalyticsSessionIncomeJobTypes jobIncome = getAnalyticsJobIncome();
        jobIncome.addQuestEvent(event, value);

        AnalyticsSessionSpendJobTypes jobSpent = getAnalyticsJobSpent();
        jobSpent.addQuestEvent(event, value);
    }

    /**
     * Sets both trackers to null; the getters recreate them on the next use.
     */
    public void resetJobAnalytics(Context context) {
        _jobIncomeAnalytics  = null;
        _jobSpentAnalytics = null;
    }

    public void logMessage(String message, String tag) {}

    /**
     * Returns the live map, so callers' changes are kept in the session and cleared by the
     * roulette reset.
     */
    public Map<Integer, Integer> rouletteBetsPerNumber() {
        return rouletteBetsPerNumber;
    }

    // Accessors

    public Character getCharacter() {
        return character;
    }

    /**
     * Run-time flag only; it is not saved and starts false on each load.
     */
    public void setNewSession(boolean newSession) {
        this.newSession = newSession;
    }

    public List<Message> getEventLog() {
        return eventLog;
    }

    public Map<Integer, Event> getEventMap() {
        return eventMap;
    }

    @JsonIgnore
    private boolean newSession = false;

    public boolean isNewSession() {
        return newSession;
    }

    public Double getExchangeIncome() {
        return exchangeIncome;
    }

    public Double getExchangeNewValue() {
        return exchangeNewValue;
    }

    /**
     * Returns the live list that checkGoalsForStat removes goals from.
     */
    public List<Goal> getGoals() {
        return this.goals;
    }

    public Set<SubjectDescription> getHappinessMultiplierSubjectDescriptions() {
        return this.happinessMultiplierSubjectDescriptions;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public List<Goal> getLastTwoCompletedGoals() {
        return this.lastTwoCompletedGoals;
    }

    public Double getRouletteIncome() {
        return rouletteIncome;
    }

    public Double getRouletteNewValue() {
        return rouletteNewValue;
    }

    public SessionSettings getSettings() {
        return this._settings;
    }

    public SessionStatisticsManager getStatisticsManager() {
        return this.statisticsManager;
    }

    public Time getTime() {
        return time;
    }

    public boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    /**
     * Replaces the stored list with the given one.
     */
    public void setLastTwoCompletedGoals(List<Goal> lastTwoCompletedGoals) {
        this.lastTwoCompletedGoals = lastTwoCompletedGoals;
    }

    public void setRouletteNewValue(Double rouletteNewValue) {
        this.rouletteNewValue = rouletteNewValue;
    }
}
