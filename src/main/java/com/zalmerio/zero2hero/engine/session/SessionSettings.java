/*
 * Holds one session's saved counters, flags and timers as a single Jackson-mapped object. Most of
 * it lives in a string-keyed value map reached through getValue and setValue. Typed accessors wrap
 * that map: they read a missing key as zero or false and store through setValue, so each increment
 * is a read followed by a write of the new boxed value. Per-job counters live in separate buckets
 * keyed by the current job analytics index, and booster states are keyed by the ordinal of their
 * pack type. The lists of blink stats, processed event ids and timing objects start null and are
 * created on first write.
 */
package com.zalmerio.zero2hero.engine.session;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.manager.Pack;
import com.zalmerio.zero2hero.manager.PackType;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.statistics.StatisticsGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unknown JSON properties are skipped on load, and null fields are left out on save, so the lazily
 * created lists stay absent from the JSON until first use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SessionSettings {
    public static final String NEED_RELOAD_SIDEJOB_NOTIFICATION = "lbn_need_reload_sidjob";
    public static final String CHRISTMAS_NOTIFICATION_KEY = "Christmas";


    static final String LAST_EVENT_MESSAGE_ID = "last_event_message_id";
    static final String MONTH_END_INDEX_KEY = "month_end_index";
    static final String MODIFIER_AFTER_TUTORIAL_INDEX_KEY = "modifier_after_tutorial_index";
    static final String JOB_INDEX_KEY = "job_index";
    static final String EXCHANGE_BILLS_IN_MONTH = "bets_count_in_month";
    static final String CASION_BILLS_IN_MONTH = "bets_count_in_month";


    /**
     * Per-screen time aggregators are persisted with the session, created on demand by
     * getScreenTimeAggregator and drained by getScreensTimeAndReset.
     */
    @JsonProperty("screens_aggregator")
    private Map<String, AnalyticsManager.TimeAggregator> _screensAggregator = new HashMap<>();


    /**
     * Counters for one job bucket, all kept in one value map: launch, bet, ad and purchase counts
     * are stored as Integer, and win, lose and chip sums as Double.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class JobStatistics {
        public static final String PURCHASES = "purchases";
        public static final String ADS_VIEWED = "ads_viewed";
        public static final String CASINO_LAUNCHES = "casino_launches";
        public static final String CASINO_BETS = "casino_bets";
        public static final String CASINO_WIN = "casino_win";
        public static final String CASINO_LOSE = "casino_lose";
        public static final String CASINO_CHIPS_SPEND = "casino_chips_spend";
        public static final String EXCHANGE_LAUNCHES = "exchange_launches";
        public static final String EXCHANGE_BETS = "exchange_bets";
        public static final String EXCHANGE_WIN = "exchange_win";
        public static final String EXCHANGE_LOSE = "exchange_lose";


        @JsonProperty("values")
        private Map<String, Object> _values = new HashMap<>();


        JobStatistics() { }

        public Object getValue(String key) {
            if (key == null)
                return null;

            return _values.get(key);
        }

        /**
         * The cast is unchecked, so the stored object's type must match the default's type.
         * Counters written as Integer must be read with an int default and sums with a double
         * default, or the caller's unboxing throws ClassCastException.
         */
        public <T> T getValueAs(String key, T defaultValue) {
            Object val = getValue(key);
            if (val == null)
                return defaultValue;

            return (T)val;
        }

        /**
         * A null value removes the key instead of storing null, so getValueAs then falls back to
         * its default.
         */
        public void setValue(String key, Object val) {
            if (key == null)
                return;

            if (val != null)
                _values.put(key, val);
            else
                _values.remove(key);
        }

        public int increaseAdsViewed() {
            // A missing counter reads as 0, so the first call stores and returns 1.
            int viewed = getValueAs(ADS_VIEWED, 0) + 1;
            setValue(ADS_VIEWED, viewed);
            return viewed;
        }

        public int incrasePurchase() {
            int purchases = getValueAs(PURCHASES, 0) + 1;
            setValue(PURCHASES, purchases);
            return purchases;
        }

        public int increaseCasinoLaunch() {
            int launches = getValueAs(CASINO_LAUNCHES, 0) + 1;
            setValue(CASINO_LAUNCHES, launches);
            return launches;
        }

        public int increaseCasinoBets() {
            int bets = getValueAs(CASINO_BETS, 0) + 1;
            setValue(CASINO_BETS, bets);
            return bets;
        }

        public void updateCasinoValue(double diff) {
            // Positive diffs add to the win total. Zero or negative ones add their absolute value
            // to the lose total, so -25 adds 25 to lose and 0 adds nothing.
            if (diff > 0) {
                setValue(CASINO_WIN, getValueAs(CASINO_WIN, 0d) + diff);
            }
            else {
                setValue(CASINO_LOSE, getValueAs(CASINO_LOSE, 0d) + (diff * -1));
            }
        }

        /**
         * Unlike the win and lose updates, the diff is added with its sign, so a negative diff
         * lowers the total.
         */
        public void updateCasinoChips(double diff) {
            setValue(CASINO_CHIPS_SPEND, getValueAs(CASINO_CHIPS_SPEND, 0d) + diff);
        }

        public int increaseExchangeLaunch() {
            int launches = getValueAs(EXCHANGE_LAUNCHES, 0) + 1;
            setValue(EXCHANGE_LAUNCHES, launches);
            return launches;
        }

        public int increaseExchangeBets() {
            int bets = getValueAs(EXCHANGE_BETS, 0) + 1;
            setValue(EXCHANGE_BETS, bets);
            return bets;
        }

        /**
         * Splits by sign the same way as updateCasinoValue, into the exchange win and lose totals.
         */
        public void updateExchangeValue(double diff) {
            if (diff > 0) {
                setValue(EXCHANGE_WIN, getValueAs(EXCHANGE_WIN, 0d) + diff);
            }
            else {
                setValue(EXCHANGE_LOSE, getValueAs(EXCHANGE_LOSE, 0d) + (diff * -1));
            }
        }
    }

    @JsonProperty("statistics_groups")
    private ArrayList<StatisticsGroup> statisticsGroups = new ArrayList<>();

    /**
     * Backing store for the session-level typed accessors; keys come from the constants above or
     * from inline string literals.
     */
    @JsonProperty("values")
    private Map<String, Object> _values = new HashMap<>();

    /**
     * Job buckets are keyed by the job analytics index written as a decimal string, so index 2 is
     * stored under "2".
     */
    @JsonProperty("job_statistics")
    private Map<String, JobStatistics> _jobStatistics = new HashMap<>();

    @JsonProperty("active_sidejobs")
    private ArrayList<String> _activeSideJobs;
    @JsonProperty("active_blink_stats")
    private ArrayList<String> _activeStats;
    @JsonProperty("processed_blink_stats")
    private ArrayList<String> _processedActiveStats;
    @JsonProperty("timing_objects")
    private ArrayList<TimingObject> _timingObjects;
    @JsonProperty("processed_action_event_ids")
    private ArrayList<String> _processedActionEventIds;

    /**
     * Booster states are keyed by the pack type's ordinal written as a string.
     */
    @JsonProperty("triggered_booster")
    private Map<String, BoosterTriggerState> _triggeredBoosters = new HashMap<>();

    SessionSettings() { }

    public Object getValue(String key) {
        if (key == null)
            return null;

        return _values.get(key);
    }

    /**
     * A null object removes the key, which keeps null values out of the map and out of the saved
     * JSON.
     */
    public void setValue(String key, Object object) {
        if (key == null)
            return;

        if (object != null)
            _values.put(key, object);
        else
            _values.remove(key);
    }

    /**
     * Returns null when no id has been stored.
     */
    public String getLastEventMessageId() {
        return (String) getValue(LAST_EVENT_MESSAGE_ID);
    }

    public void setLastEventMessageId(String messageId) {
        setValue(LAST_EVENT_MESSAGE_ID, messageId);
    }

    /**
     * Builds the per-level key, so level 3 gives "joblevel3_ads".
     */
    private String getAdsViewedKey(int joblevel) {
        return String.format("joblevel%d_ads", joblevel);
    }

    private String getPurchasesKey(int joblevel) {
        return String.format("joblevel%d_purchases", joblevel);
    }

    //
    // Stats
    //

    public int getAdsViewed(int joblevel) {
        // A level with no stored count reads as 0; a stored value must be an Integer.
        Integer integer = (Integer) getValue(getAdsViewedKey(joblevel));
        if (integer != null)
            return integer;
        return 0;
    }

    /**
     * Counts the view in two places: in the current job bucket and under the per-level key. For
     * example, level 3 at 4 views becomes 5 under "joblevel3_ads", and the bucket's own counter
     * also rises by one.
     */
    public int incrementAdsViewed(int joblevel) {
        getCurrentJobStatistic().increaseAdsViewed();

        int viewed = getAdsViewed(joblevel) + 1;
        setValue(getAdsViewedKey(joblevel), viewed);

        return viewed;
    }

    public int getPurchasesCount(int joblevel) {
        Integer integer = (Integer) getValue(getPurchasesKey(joblevel));
        if (integer != null)
            return integer;
        return 0;
    }

    public int incrementPurchasesCount(int joblevel) {
        // Same double counting as incrementAdsViewed: the current job bucket and the per-level
        // purchases key each rise by one.
        getCurrentJobStatistic().incrasePurchase();

        int purcases = getPurchasesCount(joblevel) + 1;
        setValue(getPurchasesKey(joblevel), purcases);

        return purcases;
    }

    public int getMonthAnalyticsIndex() {
        Integer i = (Integer) getValue(MONTH_END_INDEX_KEY);
        if (i != null)
            return i;
        return 0;
    }

    /**
     * The pre-increment stores and returns the new value, so a fresh session's first call yields
     * 1.
     */
    public int incrementMonthAnalyticsIndex() {
        int val = getMonthAnalyticsIndex();
        setValue(MONTH_END_INDEX_KEY, ++val);

        return val;
    }

    public int getNewModifierAnalyticsIndex() {
        Integer i = (Integer) getValue(MODIFIER_AFTER_TUTORIAL_INDEX_KEY);
        if (i != null)
            return i;
        return 0;
    }

    public int incrementNewModifierIndex() {
        int val = getNewModifierAnalyticsIndex();
        setValue(MODIFIER_AFTER_TUTORIAL_INDEX_KEY, ++val);

        return val;
    }

    public int getJobAnalyticsIndex() {
        Integer i = (Integer) getValue(JOB_INDEX_KEY);
        if (i != null)
            return i;
        return 0;
    }

    /**
     * Moving this index switches getCurrentJobStatistic to a new, empty bucket for all later job
     * counters.
     */
    public int incrementJobAnalyticsIndex() {
        int val = getJobAnalyticsIndex();
        setValue(JOB_INDEX_KEY, ++val);

        return val;
    }

    /**
     * Creates and stores an empty bucket on first access, so the result is never null and repeated
     * calls for one index return the same instance.
     */
    public JobStatistics getJobStatisticsByIndex(int index) {
        String key = String.valueOf(index);
        JobStatistics stats = _jobStatistics.get(key);
        if (stats == null) {
            stats = new JobStatistics();
            _jobStatistics.put(key, stats);
        }

        return stats;
    }

    public JobStatistics getCurrentJobStatistic() {
        return getJobStatisticsByIndex(getJobAnalyticsIndex());
    }

    //
    // Triggered booster states
    //
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BoosterTriggerState {
        @JsonProperty("triggered")
        public boolean triggered;

        @JsonProperty("triggered_time")
        public long triggeredTime;

        @JsonProperty("end_time")
        public long endTime;

        @JsonProperty("popup_triggered")
        public boolean popupTriggered;

        @JsonProperty("hide")
        public boolean hide;
    }

    /**
     * Only the first registration for a pack type creates a state; later calls return the stored
     * one unchanged, so its times are not refreshed. Duration is taken in seconds: a duration of
     * 60 puts endTime 60000 ms after triggeredTime.
     */
    public BoosterTriggerState registerTriggeredBooster(Pack pack) {
        // Ordinal keys tie saved states to the declaration order of the PackType constants;
        // reordering those constants maps saved states to different types.
        String key = String.valueOf(pack.getPackType().ordinal());
        BoosterTriggerState booster = _triggeredBoosters.get(key);

        if (booster == null) {
            booster = new BoosterTriggerState();
            booster.triggered = true;
            booster.triggeredTime = System.currentTimeMillis();
            booster.endTime = booster.triggeredTime + pack.getDuration() * 1000L;

            _triggeredBoosters.put(key, booster);
        }

        return booster;
    }

    public Map<PackType, BoosterTriggerState> getTriggeredBoosterStates() {
        Map<PackType, BoosterTriggerState> r = new HashMap<>();
        Iterator<Map.Entry<String, BoosterTriggerState>> entryIterator = _triggeredBoosters.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, BoosterTriggerState> boosterTriggerState = entryIterator.next();
            String key = boosterTriggerState.getKey();
            BoosterTriggerState val = boosterTriggerState.getValue();

            // Parses each key back to an ordinal and indexes PackType.values(); a key outside the
            // enum's range throws.
            r.put(PackType.values()[Integer.valueOf(key)], val);
        }

        return r;
    }

    /**
     * Returns null if no booster of that type has been registered.
     */
    public BoosterTriggerState getTriggeredBoosterState(PackType pack) {
        String key = String.valueOf(pack.ordinal());
        return _triggeredBoosters.get(key);
    }

    public int getRoulettePlayedGames() {
        // A missing count reads as 0; a stored value must be an Integer.
        Object o = getValue("roulette_played_games");
        if (o != null)
            return (Integer) o;
        return 0;
    }

    public void setRoulettePlayedGames(int val) {
        setValue("roulette_played_games", val);
    }

    public int incrementRoulettePlayedGames() {
        int val = getRoulettePlayedGames() + 1;
        setRoulettePlayedGames(val);
        return val;
    }

    public int getRouletteLoseGames() {
        Object o = getValue("roulette_lose_games");
        if (o != null)
            return (Integer) o;
        return 0;
    }

    public int getCasinoBillsInMonth() {
        Object o = getValue("bets_count_in_month");
        if (o != null)
            return (Integer) o;
        return 0;
    }

    public void setCasinoBillsInMonth(int val) {
        setValue("bets_count_in_month", val);
    }

    public int incrementCasinoBillsInMonth() {
        int val = getCasinoBillsInMonth() + 1;
        setCasinoBillsInMonth(val);
        return val;
    }

    public int getExchangeBillsInMonth() {
        Object o = getValue("bets_count_in_month");
        if (o != null)
            return (Integer) o;
        return 0;
    }

    public void setExchangeBillsInMonth(int val) {
        setValue("bets_count_in_month", val);
    }

    public int incrementExchangeBillsInMonth() {
        int val = getExchangeBillsInMonth() + 1;
        setExchangeBillsInMonth(val);
        return val;
    }

    public void setRouletteLoseGames(int val) {
        setValue("roulette_lose_games", val);
    }

    public int increaseRouletteLoseGames() {
        int val = getRouletteLoseGames() + 1;
        setRouletteLoseGames(val);
        return val;
    }

    public double getRouletteLoseAmount() {
        Object o = getValue("roulette_lose_amount");
        // The amount is stored as a Double through autoboxing in setValue, so the cast holds; a
        // missing amount reads as 0.
        if (o != null)
            return (Double) o;
        return 0;
    }

    public void setRouletteLoseAmount(double val) {
        setValue("roulette_lose_amount", val);
    }

    /**
     * The parameter is reused for the new total, so the return value is the accumulated amount,
     * not the amount added.
     */
    public double increaseRouletteLoseAmount(double val) {
        val = getRouletteLoseAmount() + val;
        setValue("roulette_lose_amount", val);
        return val;
    }

    //
    // Stats
    //

    public ArrayList<String> getActiveBlinkStats() {
        // When the list is absent, a new list is returned that is not stored, so changes to it are
        // lost; use addActiveStats to keep entries.
        if (_activeStats != null) {
            return _activeStats;
        }
        return new ArrayList<>();
    }

    public void setActiveBlinkStats(ArrayList<String> activeBlinkStats) {
        this._activeStats = activeBlinkStats;
    }

    public void removeActiveBlinkStats(List<String> stats) {
        if (_activeStats != null) {
            // removeAll drops every occurrence of each listed stat.
            _activeStats.removeAll(stats);
        }
    }

    public void addActiveStats(List<String> stats) {
        if (_activeStats == null) {
            _activeStats = new ArrayList<>();
        }
        // Appends without checking, so the same stat can appear more than once.
        _activeStats.addAll(stats);
    }

    public ArrayList<String> getProcessedActiveStats() {
        // Unlike getActiveBlinkStats, the new list is stored, so callers may add to the returned
        // list directly, as addProcessedActiveStats does.
        if (_processedActiveStats == null) {
            _processedActiveStats = new ArrayList<>();
        }
        return _processedActiveStats;
    }

    /**
     * JsonIgnore keeps this helper out of the mapped properties.
     */
    @JsonIgnore
    public AnalyticsManager.TimeAggregator getScreenTimeAggregator(String screenName) {
        if (screenName == null)
            return null;

        // The first request for a screen name creates and keeps an aggregator, so later calls for
        // that name share it; a null name gets null.
        if (_screensAggregator.containsKey(screenName))
            return _screensAggregator.get(screenName);

        AnalyticsManager.TimeAggregator timeAggregator = new AnalyticsManager.TimeAggregator();
        _screensAggregator.put(screenName, timeAggregator);
        return timeAggregator;
    }

    /**
     * JsonIgnore matters here: Jackson would otherwise treat this no-argument get method as a
     * property and call it during serialization, resetting every aggregator as a side effect.
     */
    @JsonIgnore
    public Map<String, Long> getScreensTimeAndReset() {
        Map<String, Long> map = new HashMap<>();

        Iterator<String> keyIterator = _screensAggregator.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            AnalyticsManager.TimeAggregator timeAggregator = _screensAggregator.get(key);

            // The running state is read before stop, so aggregators that were running are
            // restarted after the reset while idle ones stay stopped.
            boolean started = timeAggregator.isStarted();
            timeAggregator.stop();
            // The elapsed time is read after stop and before reset, so each reported value covers
            // the period since the previous drain.
            map.put(key, timeAggregator.getTimePassed());

            timeAggregator.reset();
            if (started)
                timeAggregator.start();
        }

        return map;
    }

    public void addProcessedActiveStats(String stat) {
        getProcessedActiveStats().add(stat);
    }

    public String getLastStatusBlinksUpdate() {
        return (String) _values.get("last_status_blinks_update");
    }

    public void setLastStatusBlinksUpdate(String lastStatusBlinksUpdate) {
        if (lastStatusBlinksUpdate == null)
            _values.remove("last_status_blinks_update");
        else
            _values.put("last_status_blinks_update", lastStatusBlinksUpdate);
    }

    public boolean needResetSidejobs() {
        // A missing flag reads as false.
        Object o = _values.get("need_reset");
        if (o != null) {
            return (Boolean) o;
        }
        return false;
    }

    public void setNeedResetSidejobs(boolean needReset) {
        // Stores false instead of removing the key, unlike the setValue path.
        _values.put("need_reset", needReset);
    }

    public double getMonthSpentMoney() {
        // The value must be stored as a Double; a missing value reads as 0.
        Object t = _values.get("month_spent_money");
        if (t != null) {
            return (double) t;
        }
        return 0;
    }

    /**
     * Ids already in the list are ignored, so each id appears once; contains is a linear scan.
     */
    public void addProcessedActionEvent(String actionEventId) {
        if (_processedActionEventIds == null) {
            _processedActionEventIds = new ArrayList<>();
        }

        if (!_processedActionEventIds.contains(actionEventId)) {
            _processedActionEventIds.add(actionEventId);
        }
    }

    /**
     * Returns a copy, so changing the set does not affect the stored ids.
     */
    public Set<String> processedActionEventIds() {
        if (_processedActionEventIds != null) {
            return new HashSet<>(_processedActionEventIds);
        }

        return new HashSet<>();
    }

    /**
     * Copies the given list, so later changes to it are not seen here; ids must not be null.
     */
    public void setProcessedActionEventIds(List<String> ids) {
        _processedActionEventIds = new ArrayList<>(ids);
    }

    public void setMonthSpentMoney(double monthSpentMoney) {
        _values.put("month_spent_money", monthSpentMoney);
    }

    public double getMonthEarnMoney() {
        Object t = _values.get("month_earn_money");
        if (t != null) {
            return (double) t;
        }
        return 0;
    }

    public void setMonthEarnMoney(double monthEarnMoney) {
        _values.put("month_earn_money", monthEarnMoney);
    }

    /**
     * Positive values add to the earned total. Zero or negative values are added as given to the
     * spent total.
     */
    public void updateMoney(double val) {
        if (val > 0) {
            setMonthEarnMoney(getMonthEarnMoney() + val);
        } else {
            setMonthSpentMoney(getMonthSpentMoney() + val);
        }
    }

    /**
     * Relative timers add up durations, while absolute ones store a wall-clock deadline. For
     * example, isRelative false with 90 seconds stores the current time plus 90000 ms.
     */
    public void addTimingObject(String id, boolean isRelative, long seconds) {
        if (_timingObjects == null) {
            _timingObjects = new ArrayList<>();
        }

        TimingObject foundedTiming = null;

        // Only the first entry with a matching id is updated.
        for (int i = 0; i < _timingObjects.size(); i++) {
            TimingObject tim = _timingObjects.get(i);
            if (tim.id.equals(id)) {
                foundedTiming = tim;
                break;
            }
        }

        if (isRelative) {
            // Add the relative time
            if (foundedTiming != null) {
                // A repeated relative call adds to the stored time, so 30 seconds then 45 seconds
                // leaves 75000 ms.
                foundedTiming.milliseconds += seconds * 1000;
            } else {
                TimingObject timingObject = new TimingObject(id, true, seconds * 1000);
                _timingObjects.add(timingObject);
            }
        } else {
            // Add the actual time

            long absTime = System.currentTimeMillis() + seconds * 1000;
            if (foundedTiming != null) {
                // An absolute call replaces any earlier deadline instead of extending it.
                foundedTiming.milliseconds = absTime;
            } else {
                TimingObject timingObject = new TimingObject(id, absTime);
                _timingObjects.add(timingObject);
            }
        }
    }

    public void removeTimingObject(String id) {
        if (_timingObjects != null) {
            // Walks backward so that removing an entry does not shift entries not yet visited,
            // which lets every entry with the id be removed.
            for (int i = _timingObjects.size() - 1; i >= 0; --i) {
                TimingObject timingObject = _timingObjects.get(i);
                if (timingObject.id.equals(id)) {
                    _timingObjects.remove(i);
                }
            }
        }
    }

    /**
     * Returns a copy of the list, but the TimingObject instances are shared, so changes to their
     * fields are kept.
     */
    public List<TimingObject> getTimingObjects() {
        if (_timingObjects != null) {
            return new ArrayList<>(_timingObjects);
        }
        return new ArrayList<>();
    }

    /**
     * May return null until a list is set.
     */
    public ArrayList<String> getActiveSideJobs() {
        return _activeSideJobs;
    }

    public void setActiveSideJobs(ArrayList<String> activeSideJobs) {
        this._activeSideJobs = activeSideJobs;
    }

    public void setProcessedActiveStats(ArrayList<String> processedActiveStats) {
        this._processedActiveStats = processedActiveStats;
    }

    public ArrayList<StatisticsGroup> getStatisticsGroups() {
        return statisticsGroups;
    }

    public void setStatisticsGroups(ArrayList<StatisticsGroup> statisticsGroups) {
        this.statisticsGroups = statisticsGroups;
    }

    //
    // Timing object class
    //

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimingObject {
        /**
         * The public no-argument constructor is used for JSON loading. The milliseconds field
         * holds either a remaining duration (relative) or an epoch deadline (absolute).
         */
        public TimingObject() {
        }

        /**
         * Delegates with isRelative false, so milliseconds is read as an absolute deadline.
         */
        public TimingObject(String id, long milliseconds) {
            this(id, false, milliseconds);
        }

        public TimingObject(String id, boolean isRelative, long milliseconds) {
            super();

            this.id = id;
            this.isRelative = isRelative;
            this.milliseconds = milliseconds;
        }

        @JsonProperty("id")
        public String id;

        @JsonProperty("is_relative")
        public boolean isRelative = false;

        @JsonProperty("milliseconds")
        public long milliseconds;

        /**
         * JsonIgnore keeps this derived check out of the saved JSON.
         */
        @JsonIgnore
        public boolean isEneded() {
            if (isRelative) {
                // A relative timer counts as ended once its stored duration is zero or below.
                return milliseconds > 0 ? false : true;
            } else {
                // An absolute timer counts as ended once the clock reaches its deadline.
                return System.currentTimeMillis() >= milliseconds;
            }
        }

        @JsonIgnore
        public String formattedTime() {
            if (isEneded()) {
                return "--";
            }

            long seconds = 0;

            if (isRelative) {
                // Whole seconds are kept and any leftover milliseconds are dropped.
                seconds = milliseconds / 1000;
            } else {
                seconds = (milliseconds - System.currentTimeMillis()) / 1000;
            }

            // Splits the seconds into hours, minutes and seconds, with hours not wrapped at 24.
            // For example, 3725 gives 5 seconds, then 62 minutes, which splits into 2 minutes and
            // 1 hour, formatted as "01:02:05".
            long mod1 = seconds % 60;
            seconds = seconds / 60;
            long mod2 = seconds % 60;
            seconds = seconds / 60;

            return String.format("%02d:%02d:%02d", seconds, mod2, mod1);
        }
    }
}
