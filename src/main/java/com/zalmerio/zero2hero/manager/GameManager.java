/*
 * Holds the game's tuning and balance settings in one shared instance. reset restores every
 * setting it covers to the compiled-in constants. When it is given a Context, it then reads
 * overrides once from JSON files in the balance directory. The trigger and shop-lot settings fall
 * back to bundled raw resources, and the general parameters fall back to a default parameters
 * file. favorableProbabilityForType picks a value from a threshold table using the player's
 * exchange or roulette balance relative to salary. It also records the threshold it stopped on,
 * which diffForType returns later. getShopMoney scales income by a per-product multiplier, and
 * getDayLength reads the day length lazily and caches it.
 */
package com.zalmerio.zero2hero.manager;

import android.content.Context;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.JsonSerializer;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.network.FileHelper;
import com.zalmerio.zero2hero.view.stock.StringValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance is meant to exist: the constructor is private and callers reach it through
 * getSharedManager. Most getters return whatever the last reset and file load left in the fields.
 */
public class GameManager {
    public static final int ZALMERIO_ANALYTICS = 1;
    private static final int INTERSTITIAL_AD_AFTER_REWARD_INTERVAL = 10;
    private static final int INTERSTITIAL_AD_INTERVAL = 10;
    private static final int INTERSTITIAL_TYPE = 1;
    private static final int DELAY_EVENTS_AFTER_CASINO_ADS = 0;
    private static final int MAIN_FREE_MONEY_BUTTON_TYPE = 0;
    private static final double REWARD_ADS_SALARY_MULTIPLIER = 0.2;
    private static final int SIDEJOB_ENABLE_AGE = 18;
    private static final int SIDEJOB_STATUS = 1;
    private static final int SHOP_MONEY_TYPE = 1;
    private static final boolean SHOP_MONEY_INCLUDE_SIDEJOB = false;
    /**
     * Indexed by Product.getIndex() in getShopMoney; for example, index 1 gives 45 times the
     * income base.
     */
    private static final double[] SHOP_MONEY_MULTIPLIERS = {13, 45, 115, 300, 1500, 4000};
    /**
     * Stored in seconds; the fields below multiply by 1000, so 14400 becomes 14,400,000
     * milliseconds.
     */
    private static final long SHOP_MEGABONUS_INTERVAL = 14400;
    private static final int ROULETTE_ENABLE_AGE = 18;
    private static final int EXCHANGE_ENABLE_AGE = 17;
    private static final int EXCHANGE_PROFIT_MULTIPLIER = 25;
    private static final int EXCHANGE_POINTS = 100;
    private static final float CASINO_BONUS = 0.05F;
    private static final float TRADING_BONUS = 0.05F;
    private static final float CASINO_PROBABILITY_BONUS = -1;
    private static final float TRADING_PROBABILITY_BONUS = -1;
    private static final float ROULETTE_LIM = (float) 3.4;
    private static final float ROULETTE_LIM_1 = (float) 1.05;
    private static final float ROULETTE_LIM_2 = (float) 1.35;
    private static final float TRANSPORT_SALES_PERCENT = 30;
    private static final int CASINO_LOSE_REFUND_COUNT = 3;
    private static final int CASINO_LOSE_REFUND_WAIT_COUNT = 5;
    private static final int ADJUST_VERIFICATION_IGNORE = 1;
    private static final int CASINO_TYPE = 0;
    private static final int DISABLED_ANALYTICS = 0;
    private static final String FB_JOB_TRIGGER_ID = "job_stat_modifier_1_5";
    private static final int FB_JOB_TRIGGER_CYCLES = 1;
    /**
     * In milliseconds; getDayLength uses it when neither changableDayLength nor day_length.json
     * supplies a value.
     */
    private static final long DAY_LENGTH = 1300; //1.3 seconds
    /**
     * When non-null it wins over both the cached dayLength and the file in getDayLength. reset
     * does not clear it.
     */
    public Long changableDayLength = null;
    /**
     * Rebuilt as a new list on every reset, so anyone holding the old list does not see later
     * changes.
     */
    public List<StringValuePair> UserAdSegments;
    /**
     * Keys are lower bounds of how far, in percent, the exchange balance exceeds salary; values
     * are what favorableProbabilityForType returns for that band.
     */
    private Map<Double, Double> stockSimulatorRules;
    /**
     * Same layout as stockSimulatorRules, but read when the simulator type is not STOCK.
     */
    private Map<Double, Double> rouletteSimulatorRules;
    /**
     * Set to the last threshold key that favorableProbabilityForType visited for STOCK; null until
     * that method has run for that type.
     */
    private Double exchangeDiff;
    private Double rouletteDiff;
    /**
     * The -1 initial values never survive construction, because the constructor calls reset, which
     * assigns the constants.
     */
    private int casinoLoseRefundCount = -1;
    private int casinoLoseReturnWaitCount = -1;
    private int interstitialAdInterval = INTERSTITIAL_AD_INTERVAL;
    private int interstitialAfterAdsInterval = INTERSTITIAL_AD_INTERVAL;
    private int interstitialType = INTERSTITIAL_TYPE;
    private float casinoProbabilityBonus = CASINO_PROBABILITY_BONUS;
    private float tradingProbabilityBonus = TRADING_PROBABILITY_BONUS;
    private double rewardAdsSalaryMultiplier = REWARD_ADS_SALARY_MULTIPLIER;
    private int sidejobEnableAge = SIDEJOB_ENABLE_AGE;
    private int exchangeProfitMultiplier = EXCHANGE_PROFIT_MULTIPLIER;
    private int exchangeEnableAge = EXCHANGE_ENABLE_AGE;
    private int exchangePoints = EXCHANGE_POINTS;
    private int rouletteEnableAge = ROULETTE_ENABLE_AGE;

    private int sidejobStatus = SIDEJOB_STATUS;
    private int adjustVerificationIgnoreBalance = ADJUST_VERIFICATION_IGNORE;
    /**
     * -1 means no value has been set through setAdjustVerificationIgnore, so
     * isAdjustVerificationIgnore falls back to the balance-file value. reset leaves both
     * adjust-verification fields untouched.
     */
    private int adjustVerificationIgnoreServer = -1;
    private float transportSalesPercent = TRANSPORT_SALES_PERCENT;
    private float rouletteLim = ROULETTE_LIM;
    private float rouletteLim1 = ROULETTE_LIM_1;
    private float rouletteLim2 = ROULETTE_LIM_2;
    private float casinoBonus = CASINO_BONUS;
    private float tradingBonus = TRADING_BONUS;
    /**
     * Milliseconds, matching what getShopMegabonusInterval returns.
     */
    private long shopMegabonusInterval = SHOP_MEGABONUS_INTERVAL * 1000;
    private int casino_type = CASINO_TYPE;
    private int disabledAnalytics = DISABLED_ANALYTICS;
    private String fbJobTriggerId = FB_JOB_TRIGGER_ID;
    private int fbJobTriggerCycles = FB_JOB_TRIGGER_CYCLES;

    private int _delayEventsAfterCasinoAds = DELAY_EVENTS_AFTER_CASINO_ADS;
    private int _mainFreeMoneyButtonType = MAIN_FREE_MONEY_BUTTON_TYPE;
    private boolean _shopMoneyIncludeSidejob = SHOP_MONEY_INCLUDE_SIDEJOB;
    private double[] _shopMoneyMultiplies = SHOP_MONEY_MULTIPLIERS;
    private int _shopMoneyType = SHOP_MONEY_TYPE;
    /**
     * Stays null unless game_params supplies a positive ad_timer_duration; isInterstitialByTimer
     * depends on that null.
     */
    private Integer _adTimerDuration = null;
    private int multiappEnabled = 0;

    /**
     * Guards tryLoadFromFile so the files are read at most once per reset.
     */
    private boolean _loaded;

    /**
     * 0 means not yet computed; getDayLength fills it on first use and reset sets it back to 0 to
     * force a re-read.
     */
    private long dayLength;

    /**
     * Passing null loads defaults only, so no files are read until reset(context) or
     * favorableProbabilityForType supplies a Context.
     */
    private GameManager() {
        reset(null);
    }

    /**
     * Every constant-backed setting covered here returns to its default, and _loaded is cleared
     * before the optional reload, so a non-null context always re-reads the files.
     */
    public void reset(Context context) {
        // The double-brace form creates an anonymous subclass; a fresh list is built each time.
        UserAdSegments = new ArrayList<StringValuePair>() {{
            add(new StringValuePair("Low1", 0.005 - 0.00000000001));
            add(new StringValuePair("Med1", 0.025));
            add(new StringValuePair("High1", 5 * 0.01));
            add(new StringValuePair("Huge", 9999));
        }};

        //default values exchange
        stockSimulatorRules = new HashMap<Double, Double>() {{
            put(0d, 5d);
            put(400d, 4d);
            put(600d, 3d);
            put(800d, 2d);
            put(900d, 1d);
            put(1100d, 0d);
            put(1400d, -1d);
        }};

        //default values casino
        rouletteSimulatorRules = new HashMap<Double, Double>() {{
            put(0d, 14d);
            put(300d, 12d);
            put(600d, 10d);
            put(900d, 8d);
            put(1300d, 6d);
            put(1700d, 4d);
            put(2000d, 2d);
        }};
        // Forces getDayLength to re-read day_length.json on its next call.
        dayLength = 0;
        casinoLoseRefundCount = CASINO_LOSE_REFUND_COUNT;
        casinoLoseReturnWaitCount = CASINO_LOSE_REFUND_WAIT_COUNT;
        interstitialAdInterval = INTERSTITIAL_AD_INTERVAL;
        interstitialAfterAdsInterval = INTERSTITIAL_AD_INTERVAL;
        interstitialType = INTERSTITIAL_TYPE;
        casinoProbabilityBonus = CASINO_PROBABILITY_BONUS;
        tradingProbabilityBonus = TRADING_PROBABILITY_BONUS;
        rewardAdsSalaryMultiplier = REWARD_ADS_SALARY_MULTIPLIER;
        sidejobEnableAge = SIDEJOB_ENABLE_AGE;
        sidejobStatus = SIDEJOB_STATUS;
        exchangeProfitMultiplier = EXCHANGE_PROFIT_MULTIPLIER;
        exchangeEnableAge = EXCHANGE_ENABLE_AGE;
        exchangePoints = EXCHANGE_POINTS;
        rouletteEnableAge = ROULETTE_ENABLE_AGE;
        transportSalesPercent = TRANSPORT_SALES_PERCENT;
        rouletteLim = ROULETTE_LIM;
        rouletteLim1 = ROULETTE_LIM_1;
        rouletteLim2 = ROULETTE_LIM_2;
        casinoBonus = CASINO_BONUS;
        tradingBonus = TRADING_BONUS;
        shopMegabonusInterval = SHOP_MEGABONUS_INTERVAL * 1000;
        fbJobTriggerId = FB_JOB_TRIGGER_ID;
        fbJobTriggerCycles = FB_JOB_TRIGGER_CYCLES;

        _shopMoneyIncludeSidejob = SHOP_MONEY_INCLUDE_SIDEJOB;
        _shopMoneyMultiplies = SHOP_MONEY_MULTIPLIERS;
        _adTimerDuration = null;
        multiappEnabled = 0;

        casino_type = CASINO_TYPE;
        _delayEventsAfterCasinoAds = DELAY_EVENTS_AFTER_CASINO_ADS;
        _mainFreeMoneyButtonType = MAIN_FREE_MONEY_BUTTON_TYPE;
        _shopMoneyType = SHOP_MONEY_TYPE;

        disabledAnalytics = DISABLED_ANALYTICS;

        // Must come before tryLoadFromFile, otherwise the guard would skip the reload.
        _loaded = false;

        if (context != null) {
            tryLoadFromFile(context);
        }
    }

    private void tryLoadFromFile(Context context) {
        // The flag is set before any reading, so a failing or missing file still counts as loaded.
        // Each block below swallows its own exceptions and keeps whatever values it had.
        if (_loaded) return;
        _loaded = true;

        {//set roulette rules
            File path = new File(FileHelper.Companion.balanceDir(context), "roulette_rules.json");
            if (path.exists()) {
                String value = FileHelper.Companion.readFile(path);
                try {
                    JSONObject json = new JSONObject(value);
                    // Only these seven string keys are read. A missing key keeps the default
                    // through optDouble, and extra keys in the file are ignored, so the table
                    // always has exactly these seven thresholds.
                    rouletteSimulatorRules.put(0d, json.optDouble("0", 14d));
                    rouletteSimulatorRules.put(300d, json.optDouble("300", 12d));
                    rouletteSimulatorRules.put(600d, json.optDouble("600", 10d));
                    rouletteSimulatorRules.put(900d, json.optDouble("900", 8d));
                    rouletteSimulatorRules.put(1300d, json.optDouble("1300", 6d));
                    rouletteSimulatorRules.put(1700d, json.optDouble("1700", 4d));
                    rouletteSimulatorRules.put(2000d, json.optDouble("2000", 2d));
                } catch (Exception e) {
                }
            }
        }

        {//set exchange rules
            File path = new File(FileHelper.Companion.balanceDir(context), "exchange_rules.json");
            if (path.exists()) {
                String value = FileHelper.Companion.readFile(path);
                try {
                    JSONObject json = new JSONObject(value);
                    // Same pattern as the roulette block. Only the values can change, never the
                    // set of thresholds.
                    stockSimulatorRules.put(0d, json.optDouble("0", 5d));
                    stockSimulatorRules.put(400d, json.optDouble("400", 4d));
                    stockSimulatorRules.put(600d, json.optDouble("600", 3d));
                    stockSimulatorRules.put(800d, json.optDouble("800", 2d));
                    stockSimulatorRules.put(900d, json.optDouble("900", 1d));
                    stockSimulatorRules.put(1100d, json.optDouble("1100", 0d));
                    stockSimulatorRules.put(1400d, json.optDouble("1400", -1d));
                } catch (Exception e) {
                }
            }
        }

        {//set fb_job_trigger
            // A balance-directory file takes precedence over the bundled resource in the else
            // branch.
            File triggersFile = new File(FileHelper.Companion.balanceDir(context), "fb_job_triggers.json");
            if (triggersFile.exists()) {
                String triggersJson = FileHelper.Companion.readFile(triggersFile);
                try {
                    JSONArray jsonTriggers = new JSONArray(triggersJson);
                    // Only the first array element is used; an empty array leaves both trigger
                    // fields unchanged.
                    JSONObject firstTrigger = jsonTriggers.length() > 0 ? jsonTriggers.getJSONObject(0) : null;
                    if (firstTrigger != null) {
                        // getString and getInt throw when a key is missing. If modifier_id is
                        // present but delay is not, the id is updated and the cycle count keeps
                        // its previous value.
                        this.fbJobTriggerId = firstTrigger.getString("modifier_id");
                        this.fbJobTriggerCycles = firstTrigger.getInt("delay");
                    }
                } catch (Exception e) {
                }
            } else {
                // Used only when the balance directory has no fb_job_triggers.json; it is parsed
                // the same way as the file.
                String triggersJson = JsonSerializer.parse(context, R.raw.fb_job_triggers);
                try {
                    JSONArray jsonTriggers = new JSONArray(triggersJson);
                    JSONObject firstTrigger = jsonTriggers.length() > 0 ? jsonTriggers.getJSONObject(0) : null;
                    if (firstTrigger != null) {
                        this.fbJobTriggerId = firstTrigger.getString("modifier_id");
                        this.fbJobTriggerCycles = firstTrigger.getInt("delay");
                    }
                } catch (Exception e) {
                }
            }
        }

        {//set shop money lots
            File massesFile = new File(FileHelper.Companion.balanceDir(context), "shop_money_lots.json");
            if (massesFile.exists()) {
                String massesJson = FileHelper.Companion.readFile(massesFile);
                try {
                    JSONObject massesObject = new JSONObject(massesJson);
                    // A missing include_sidejob_income key resets the flag to false rather than
                    // keeping its earlier value.
                    this._shopMoneyIncludeSidejob = massesObject.optBoolean("include_sidejob_income", false);
                    JSONArray m = massesObject.optJSONArray("lots_income_multipliers");
                    if (m != null) {
                        // The new array replaces the old one before it is filled. If getDouble
                        // throws partway through, the remaining slots stay 0. An empty JSON array
                        // leaves zero entries, so getShopMoney then returns -1 for every product.
                        this._shopMoneyMultiplies = new double[m.length()];
                        for (int i = 0; i < m.length(); i++) {
                            this._shopMoneyMultiplies[i] = m.getDouble(i);
                        }
                    } else {
                        // With no lots_income_multipliers key, the shared default array is
                        // reassigned.
                        this._shopMoneyMultiplies = SHOP_MONEY_MULTIPLIERS;
                    }
                } catch (Exception e) {
                }
            } else {
                // Fallback to the bundled resource, with the same parsing rules as the file
                // branch.
                String massesJson = JsonSerializer.parse(context, R.raw.shop_money_lots);
                try {
                    JSONObject massesObject = new JSONObject(massesJson);
                    this._shopMoneyIncludeSidejob = massesObject.optBoolean("include_sidejob_income", false);
                    JSONArray m = massesObject.optJSONArray("lots_income_multipliers");
                    if (m != null) {
                        this._shopMoneyMultiplies = new double[m.length()];
                        for (int i = 0; i < m.length(); i++) {
                            this._shopMoneyMultiplies[i] = m.getDouble(i);
                        }
                    } else {
                        this._shopMoneyMultiplies = SHOP_MONEY_MULTIPLIERS;
                    }
                } catch (Exception e) {
                }
            }
        }

        {//set other params
            File paramsFile = new File(FileHelper.Companion.balanceDir(context), "game_params.json");
            if (!paramsFile.exists()) {
                // The general parameters try the balance directory first, then the default
                // parameters path; if neither exists, every parameter keeps its default.
                paramsFile = FileHelper.Companion.defParamsPath(context);
            }
            if (paramsFile.exists()) {
                String paramsJson = FileHelper.Companion.readFile(paramsFile);
                try {
                    // Entries are applied in order, so a later entry with the same stat_identifier
                    // wins. Because the loop is inside the try, one malformed entry stops all
                    // entries after it.
                    JSONArray jsonParams = new JSONArray(paramsJson);
                    for (int i = 0; i < jsonParams.length(); ++i) {
                        setupParameter(jsonParams.getJSONObject(i));
                    }
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Dispatches on stat_identifier. Unknown names are ignored, and a missing stat_identifier
     * throws out of getString into the caller's catch. Most branches fall back to the matching
     * constant when rate is absent.
     */
    private void setupParameter(JSONObject parameter) throws Exception {
        String name = parameter.getString("stat_identifier");

        if ("zalmerio_analytics_enabled".equals(name)) {
            // A rate of 0, or no rate at all, disables analytics (disabledAnalytics = 1); any
            // other number enables them.
            if (parameter.optInt("rate", 0) == 0) {
                disabledAnalytics = 1;
            } else {
                disabledAnalytics = 0;
            }
        } else if ("purchase_money_type".equals(name)) {
            _shopMoneyType = parameter.optInt("rate", SHOP_MONEY_TYPE);
        } else if ("delay_events_after_casino_ads".equals(name)) {
            _delayEventsAfterCasinoAds = parameter.optInt("rate", DELAY_EVENTS_AFTER_CASINO_ADS);
        } else if ("main_free_money_button_type".equals(name)) {
            _mainFreeMoneyButtonType = parameter.optInt("rate", MAIN_FREE_MONEY_BUTTON_TYPE);
        } else if ("reward_ads_multiplier".equals(name)) {
            rewardAdsSalaryMultiplier = parameter.optDouble("rate", REWARD_ADS_SALARY_MULTIPLIER);
        } else if ("interstitial_type".equals(name)) {
            interstitialType = parameter.optInt("rate", INTERSTITIAL_TYPE);
        } else if ("interstitial_after_reward_interval".equals(name)) {
            interstitialAfterAdsInterval = parameter.optInt("rate", INTERSTITIAL_AD_AFTER_REWARD_INTERVAL);
        } else if ("advertising_counter".equals(name)) {
            interstitialAdInterval = parameter.optInt("rate", INTERSTITIAL_AD_INTERVAL);
        } else if ("roulette_age".equals(name)) {
            rouletteEnableAge = parameter.optInt("rate", ROULETTE_ENABLE_AGE);
        } else if ("roulette_demand_lim".equals(name)) {
            // JSON numbers arrive as double and are narrowed to float for the roulette limits and
            // bonuses.
            rouletteLim = Double.valueOf(parameter.optDouble("rate", ROULETTE_LIM)).floatValue();
        } else if ("roulette_demand_lim_first_param".equals(name)) {
            rouletteLim1 = Double.valueOf(parameter.optDouble("rate", ROULETTE_LIM_1)).floatValue();
        } else if ("roulette_demand_lim_second_param".equals(name)) {
            rouletteLim2 = Double.valueOf(parameter.optDouble("rate", ROULETTE_LIM_2)).floatValue();
        } else if ("roulette_education_bonus".equals(name)) {
            casinoBonus = Double.valueOf(parameter.optDouble("rate", CASINO_BONUS)).floatValue();
        } else if ("roulette_education_bonus_prob".equals(name)) {
            casinoProbabilityBonus = Double.valueOf(parameter.optDouble("rate", CASINO_PROBABILITY_BONUS)).floatValue();
        } else if ("sidejob_age".equals(name)) {
            sidejobEnableAge = parameter.optInt("rate", SIDEJOB_ENABLE_AGE);
        } else if ("sidejob_status".equals(name)) {
            sidejobStatus = parameter.optInt("rate", SIDEJOB_STATUS);
        } else if ("trade_age".equals(name)) {
            exchangeEnableAge = parameter.optInt("rate", EXCHANGE_ENABLE_AGE);
        } else if ("trade_profit_multiplier".equals(name)) {
            exchangeProfitMultiplier = parameter.optInt("rate", EXCHANGE_PROFIT_MULTIPLIER);
        } else if ("trading_education_bonus".equals(name)) {
            tradingBonus = Double.valueOf(parameter.optDouble("rate", TRADING_BONUS)).floatValue();
        } else if ("trading_education_bonus_prob".equals(name)) {
            tradingProbabilityBonus = Double.valueOf(parameter.optDouble("rate", TRADING_PROBABILITY_BONUS)).floatValue();
        } else if ("trading_points_val".equals(name)) {
            exchangePoints = parameter.optInt("rate", EXCHANGE_POINTS);
        } else if ("transport_sale_rate".equals(name)) {
            transportSalesPercent = Double.valueOf(parameter.optDouble("rate", TRANSPORT_SALES_PERCENT)).floatValue();
        } else if ("casino_refund_bets".equals(name)) {
            casinoLoseRefundCount = parameter.optInt("rate", CASINO_LOSE_REFUND_COUNT);
        } else if ("casino_refund_wait_bets".equals(name)) {
            casinoLoseReturnWaitCount = parameter.optInt("rate", CASINO_LOSE_REFUND_WAIT_COUNT);
        } else if ("shop_megabonus_interval".equals(name)) {
            // The file gives seconds; for example, a rate of 7200 becomes 7,200,000 milliseconds.
            shopMegabonusInterval = parameter.optLong("rate", SHOP_MEGABONUS_INTERVAL) * 1000;
        } else if ("ignore_adjp".equals(name)) {
            // Writes only the balance-file value; a value set through setAdjustVerificationIgnore
            // still takes precedence.
            adjustVerificationIgnoreBalance = parameter.optInt("rate", 1);
        } else if ("multiapp_enabled".equals(name)) {
            multiappEnabled = parameter.optInt("rate", 0);
        } else if ("casino_type".equals(name)) {
            casino_type = parameter.optInt("rate", CASINO_TYPE);
        } else if ("ad_timer_duration".equals(name)) {
            // -1 marks a missing rate. Only positive values are stored, so zero, negative or
            // missing values leave the previous duration, which is null after reset.
            int adTimerDuration = parameter.optInt("rate", -1);
            if (adTimerDuration > 0) {
                _adTimerDuration = adTimerDuration;
            }
        }

    }

    /**
     * @return true if a positive ad timer duration has been configured
     */
    public boolean isInterstitialByTimer() {
        Integer adTimerDuration = get_adTimerDuration();
        return (adTimerDuration != null) && (adTimerDuration > 0);
    }


    private static GameManager sharedEngine = null;

    /**
     * The first call creates the instance with defaults only; it does not read any files.
     */
    public static GameManager getSharedManager() {
        if (sharedEngine == null) {
            sharedEngine = new GameManager();

        }
        return sharedEngine;
    }

    /**
     * Returns the rule value for the band the balance falls into; a null session returns 0 without
     * loading files. Example: salary 1000 and exchange balance 1500 give diff 1500*100/1000-100 =
     * 50. Key 0 is below 50, so 5 is remembered; key 400 is at least 50, so 5 is returned. Bands
     * include their upper key: diff 0–400 gives 5, above 400 to 600 gives 4. A diff above 1400
     * runs off the end and returns -1.
     */
    public Double favorableProbabilityForType(Context context, SimulatorType type) {
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null) return 0d;
        tryLoadFromFile(context);
        boolean isExchange = (type == SimulatorType.STOCK);
        Map<Double, Double> rules = isExchange ? stockSimulatorRules : rouletteSimulatorRules;

        // Zero salary makes the division below produce infinity or NaN. Neither passes the >=
        // test, so the last key's value is returned.
        double salary = session.getCharacter().income(context);
        Double balance = isExchange ? session.getExchangeNewValue() : session.getRouletteNewValue();
        // intValue truncates the balance first. A null balance, or one not above salary, clamps
        // diff to 0 and yields the value of the lowest key.
        double diff = ((balance != null) ? (balance.intValue() * 100.0 / salary) - 100 : 0);
        if (diff < 0) {
            diff = 0;
        }

        // HashMap keys have no order, so they are sorted ascending before the band search.
        List<Double> list = new ArrayList<>(rules.keySet());
        Collections.sort(list, Double::compareTo);

        Double prevValue = null;

        for (Double min : list) {

            // Updated on every pass, so it ends as the key where the loop stopped: the first key
            // at or above diff, or the largest key when none is.
            if (isExchange) {
                exchangeDiff = min;
            } else {
                rouletteDiff = min;
            }

            if (min >= diff) {
                // prevValue is null only on the first key, so a diff at or below the lowest key
                // returns that key's own value.
                return prevValue == null ? rules.get(min) : prevValue;
            }
            prevValue = rules.get(min);
        }

        return prevValue;
    }

    /**
     * Any type other than CASINO returns the exchange value. Each value is null until
     * favorableProbabilityForType has run for that type.
     */
    public Double diffForType(SimulatorType type) {
        return type == SimulatorType.CASINO ? rouletteDiff : exchangeDiff;
    }

    public int getCasinoLoseRefundCount() {
        return casinoLoseRefundCount;
    }

    public int getCasinoLoseReturnWaitCount() {
        return casinoLoseReturnWaitCount;
    }

    public int getInterstitialAdInterval() {
        return interstitialAdInterval;
    }

    public int getInterstitialAdAfterRewardInterval() {
        return interstitialAfterAdsInterval;
    }

    public float getCasinoProbabilityBonus() {
        return casinoProbabilityBonus;
    }

    public float getTradingProbabilityBonus() {
        return tradingProbabilityBonus;
    }

    public double getRewardAdsSalaryMultiplier() {
        return rewardAdsSalaryMultiplier;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public int getSidejobEnableAge() {
        return sidejobEnableAge;
    }

    public int getRouletteEnableAge() {
        return rouletteEnableAge;
    }

    public float getRouletteLim() {
        return rouletteLim;
    }

    public float getRouletteLim1() {
        return rouletteLim1;
    }

    public float getRouletteLim2() {
        return rouletteLim2;
    }

    /**
     * Returns milliseconds. The Context is used only on the first computation after construction
     * or reset; after that the cached value is returned.
     */
    public long getDayLength(Context context) {
        if (changableDayLength != null) {
            return changableDayLength;
        }
        if (dayLength == 0) {
            dayLength = DAY_LENGTH;
            File paramsFile = new File(FileHelper.Companion.balanceDir(context), "day_length.json");
            if (paramsFile.exists()) {
                String paramsJson = FileHelper.Companion.readFile(paramsFile);
                try {
                    JSONObject j = new JSONObject(paramsJson);
                    // The file holds seconds as a decimal, so a value of 1.3 gives 1300 ms. If
                    // parsing fails, the DAY_LENGTH default set above stays in place.
                    dayLength = (long) (1000 * j.getDouble("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dayLength;
    }

    public int getDelayEventsAfterCasinoAds() {
        return _delayEventsAfterCasinoAds;
    }

    public int getMainFreeMoneyButtonType() {
        return 1;
    }

    public int getShopMoneyType() {
        return _shopMoneyType;
    }

    public boolean getShopMoneyIncludeSidejob() {
        return _shopMoneyIncludeSidejob;
    }

    /**
     * Returns -1 when there is no session or the product index is outside the multiplier array.
     * Income is raised to at least 100 before scaling, so index 0 with income 50 gives 100 × 13 =
     * 1300, and income 200 gives 2600.
     */
    public double getShopMoney(Context context, Product product) {
        final Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session != null) {
            final int index = product.getIndex();
            if ((index >= 0) && (index < _shopMoneyMultiplies.length)) {
                final double multiplier = _shopMoneyMultiplies[index];
                double value = session.getCharacter().income(context);
                // The side-job income is added only when the loaded shop lots enable it; the
                // default is false.
                if (getShopMoneyIncludeSidejob()) {
                    value += session.getCharacter().sidejobIncome(context);
                }
                value = Math.max(100.0D, value);
                value *= multiplier;
                return value;
            }
        }
        return -1.0D;
    }

    public double[] getShopMoneyMultiplies() {
        return _shopMoneyMultiplies;
    }

    public int getSidejobStatus() {
        return sidejobStatus;
    }

    public EVerificationSystem MainVerificationSystem() {
        return EVerificationSystem.Zalmerio;
    }

    /**
     * A value set through setAdjustVerificationIgnore overrides the balance-file ignore_adjp
     * value; only an exact 1 means ignore.
     */
    public boolean isAdjustVerificationIgnore() {
        if (adjustVerificationIgnoreServer == -1) {
            return adjustVerificationIgnoreBalance == 1;
        } else {
            return adjustVerificationIgnoreServer == 1;
        }
    }

    /**
     * Stores 1 or 0, which from then on replaces the balance value in isAdjustVerificationIgnore.
     */
    public void setAdjustVerificationIgnore(boolean value) {
        this.adjustVerificationIgnoreServer = value ? 1 : 0;
    }

    public float getTransportSalesPercent() {
        return transportSalesPercent;
    }

    public int getCasino_type() {
        return casino_type;
    }

    public int getExchangePoints() {
        return exchangePoints;
    }

    public int getExchangeProfitMultiplier() {
        return exchangeProfitMultiplier;
    }

    public int getExchangeEnableAge() {
        return exchangeEnableAge;
    }

    public float getCasinoBonus() {
        return casinoBonus;
    }

    public float getTradingBonus() {
        return tradingBonus;
    }

    public boolean isChristmasEventEnabled() {
        return false;
    }

    /**
     * Already converted to milliseconds when loaded.
     */
    public long getShopMegabonusInterval() {
        return shopMegabonusInterval;
    }

    public int getDisabledAnalytics() {
        return disabledAnalytics;
    }

    public String getFbJobTriggerId() {
        return fbJobTriggerId;
    }

    /**
     * Comes from the delay of the first trigger entry, or FB_JOB_TRIGGER_CYCLES when none was
     * loaded.
     */
    public int getFbJobTriggerCycles() {
        return fbJobTriggerCycles;
    }

    /**
     * Non-zero when the add-on environments may be offered (game_params "multiapp_enabled").
     */
    public int getMultiappEnabled() {
        return multiappEnabled;
    }

    /**
     * Null unless game_params set a positive duration since the last reset.
     */
    public Integer get_adTimerDuration() {
        return _adTimerDuration;
    }

    /**
     * favorableProbabilityForType uses the stock table only for STOCK, while diffForType checks
     * for CASINO; with two constants both tests choose the same table.
     */
    public enum SimulatorType {
        STOCK,
        CASINO
    }

    public enum EVerificationSystem {
        Adjust,
        Zalmerio
    }

}
