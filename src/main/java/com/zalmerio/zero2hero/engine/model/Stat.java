/*
 * Holds one character stat: a numeric value kept within optional bounds, the list of modifier
 * experiences acquired for it, and two active slots, a main experience and an extra one. Modifiers
 * enter through addModifier, which records the experience, fills a slot and sets the value from
 * the slots. handleModifiers runs one cycle over the filled slots, moving money or the target stat
 * and ending slots that reach their cycle count. The stop and decrease methods clear slots and
 * recompute the value. Changes made through the setters notify registered listeners and send local
 * broadcasts, and the session, goals and analytics are updated along the way.
 */
package com.zalmerio.zero2hero.engine.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.GainerModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.engine.model.modifier.StandardModifier;
import com.zalmerio.zero2hero.manager.Analytics;
import com.zalmerio.zero2hero.manager.social.ShareOfferStatus;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Jackson reads and writes the fields directly, private ones included, and ignores getters and
 * setters. Renaming a field therefore changes the saved format unless it carries a JsonProperty
 * name. Unknown keys in stored data are skipped rather than failing the load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Stat {

    /**
     * Key of the localized title, resolved by localizedTitle.
     */
    @JsonProperty("title_key")
    private String titleKey;

    /**
     * Stored value, null until first set. getValue and getInstantValue read null as 0, and
     * setValue keeps the value within minValue and maxValue when those are present.
     */
    private Double value;
    /**
     * Optional lower bound; null means setValue applies no lower clamp.
     */
    @JsonProperty("min_value")
    private Double minValue;
    /**
     * Optional upper bound; null means setValue applies no upper clamp.
     */
    @JsonProperty("max_value")
    private Double maxValue;
    /**
     * Compared against the AppCommon identifiers throughout to choose stat-specific behaviour for
     * money, job, education, transport, health and happiness. It must be non-null, since equals is
     * called on it.
     */
    private String identifier;
    /**
     * Optional suffix that formattedValue appends.
     */
    private String unit;

    /**
     * Main active slot. For stats other than education it takes modifiers whose value has no
     * fractional part; for education it is filled first.
     */
    private ModifierExperience experience;
    /**
     * Second active slot. It holds fractional-valued modifiers for non-education stats, or the
     * next education modifier once the main slot is taken. The stat's value is derived from
     * whichever slots are filled, using the larger value when both are.
     */
    private ModifierExperience extraExperience;
    /**
     * Every experience added through addModifier, in insertion order, created lazily by
     * getModifierExperiences. Entries stay after their slot is cleared, except when
     * removeModifierWithIdentifier drops a non-transport entry.
     */
    private List<ModifierExperience> modifierExperiencesList;

    /**
     * The listener sets are transient, so they are left out of the saved state. A HashSet holds
     * each listener once and gives no notification order.
     */
    private transient Set<ValueListener> valueListeners = new HashSet<>();
    private transient Set<ExperienceListener> experienceListeners = new HashSet<>();
    private transient Set<ExtraExperienceListener> extraExperienceListeners = new HashSet<>();

    /**
     * Stores the main slot, where null clears it, and then tells experience listeners. For the job
     * stat it also broadcasts the change with extra_added and writes a log line to the current
     * session when one exists.
     */
    public void setExperience(Context c, ModifierExperience experienceObj) {
        this.experience = experienceObj;

        for (ExperienceListener listener : experienceListeners) {
            if (listener != null)
                listener.onExperienceChange(this, experienceObj);
        }

        sendExperienceChangedNotification(c, "com.zalmerio.zero2hero.ACTION_CHANGE_EXPERIENCE");
        // Session logging runs only for the job stat and only while the engine has a session; a
        // null slot is logged as a decrease.
        if (this.identifier.equals(AppCommon.JobStatIdentifier) && LifeEngine.getSharedEngine(c).getSession() != null) {
            String msg = experienceObj != null
                    ? String.format("identifier = %s | lvl = %s", experienceObj.getIdentifier(), experienceObj.getValue(c))
                    : "nil (decrease)";

            LifeEngine engine = LifeEngine.getSharedEngine(c);
            engine.getSession().logMessage(msg, "- SETTER [job_stat | extra]");
        }
    }

    /**
     * Mirrors setExperience for the extra slot with its own broadcast action, and logs under the
     * same tag.
     */
    public void setExtraExperience(Context c, ModifierExperience extraExperienceObj) {
        this.extraExperience = extraExperienceObj;

        for (ExtraExperienceListener listener : extraExperienceListeners) {
            if (listener != null)
                listener.onExtraExperienceChange(this, extraExperienceObj);
        }

        sendExperienceChangedNotification(c, "com.zalmerio.zero2hero.ACTION_CHANGE_EXTRA_EXPERIENCE");
        if (this.identifier.equals(AppCommon.JobStatIdentifier) && LifeEngine.getSharedEngine(c).getSession() != null) {
            String msg = extraExperienceObj != null
                    ? String.format("identifier = %s | lvl = %s", extraExperienceObj.getIdentifier(), extraExperienceObj.getValue(c))
                    : "nil (decrease)";

            LifeEngine engine = LifeEngine.getSharedEngine(c);
            engine.getSession().logMessage(msg, "- SETTER [job_stat | extra]");
        }
    }

    /**
     * Clamps the requested value into the optional bounds, stores it, then notifies value
     * listeners and broadcasts. In every branch the listeners receive the requested value, while
     * the field and the broadcast carry the stored one. Example: with minValue 0 and maxValue 100,
     * setValue(130) stores 100 but listeners get 130.
     */
    public void setValue(Context c, Double value) {
        // For money, analytics look at the new total, not the change. Setting 12000 logs the 10K
        // event, 60000 logs only the 50K event, and every such call logs again.
        if (this.identifier.equals(AppCommon.MoneyStatIdentifier)) {
            if (value >= 50000) {
                Analytics.logEvent(c, Analytics.AnalyticsEvent.SINGLE_EARN_50_K_PER_SESSION);
            } else if (value >= 10000) {
                Analytics.logEvent(c, Analytics.AnalyticsEvent.SINGLE_EARN_10_K_PER_SESSION);
            }
        }

        // Below the lower bound the stored value becomes the bound, and the method returns before
        // the plain assignment.
        if (this.minValue != null && (value < this.minValue)) {
            this.value = this.minValue;

            for (ValueListener listener : valueListeners) {
                if (listener != null)
                    listener.onValueChange(this, value);
            }

            sendValueChangedNotification(c);

            return;
        }

        // Above the upper bound the stored value becomes the bound, again returning early.
        if (this.maxValue != null && (value > this.maxValue)) {
            this.value = this.maxValue;

            for (ValueListener listener : valueListeners) {
                if (listener != null)
                    listener.onValueChange(this, value);
            }

            sendValueChangedNotification(c);

            return;
        }

        this.value = value;

        for (ValueListener listener : valueListeners) {
            if (listener != null)
                listener.onValueChange(this, value);
        }

        sendValueChangedNotification(c);
    }

    /**
     * Education returns a level derived from its acquired experiences rather than the stored
     * field. Every other stat returns the stored value, writing 0 into the field when it is null
     * without notifying anyone.
     */
    public double getValue(Context context) {
        if (this.identifier.equals(AppCommon.EducationStatIdentifier)) {
            if (getModifierExperiences() == null) return 0;

            // Sorts a descending copy, so the acquired list keeps its order. With values 3, 2 and
            // 1, an empty main slot gives 3 and a filled one gives 2. A single entry with a filled
            // main slot gives 0.
            List<ModifierExperience> exps = new ArrayList<>(getModifierExperiences());

            Collections.sort(exps, new Comparator<ModifierExperience>() {
                @Override
                public int compare(ModifierExperience obj1, ModifierExperience obj2) {
                    return obj2.getValue(context).compareTo(obj1.getValue(context));
                }
            });

            if (experience == null && !exps.isEmpty())
                return exps.get(0).getValue(context);

            if (exps.size() > 1)
                return exps.get(1).getValue(context);

            return 0;
        }

        if (value == null) value = 0d;
        return value;
    }

    /**
     * Tells the screens about the stored value: ACTION_CHANGE_VALUE for every stat, and the stat's
     * own action for health, happiness, money and job. Both carry extra_id and extra_value.
     */
    private void sendValueChangedNotification(Context c) {
        String ownAction = null;
        if (this.identifier.equals(AppCommon.HealthStatIdentifier)) ownAction = "com.zalmerio.zero2hero.ACTION_CHANGE_HEALTH";
        else if (this.identifier.equals(AppCommon.HappinessStatIdentifier)) ownAction = "com.zalmerio.zero2hero.ACTION_CHANGE_HAPPINESS";
        else if (this.identifier.equals(AppCommon.MoneyStatIdentifier)) ownAction = "com.zalmerio.zero2hero.ACTION_CHANGE_MONEY";
        else if (this.identifier.equals(AppCommon.JobStatIdentifier)) ownAction = "com.zalmerio.zero2hero.ACTION_CHANGE_JOB";

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(c);
        // For stats without an own action, the null entry is skipped, so they send only the
        // general broadcast. extra_value is the stored, clamped value.
        for (String action : new String[]{"com.zalmerio.zero2hero.ACTION_CHANGE_VALUE", ownAction}) {
            if (action == null) continue;
            Intent intent = new Intent(action);
            intent.putExtra("extra_id", this.identifier);
            intent.putExtra("extra_value", this.value);
            manager.sendBroadcast(intent);
        }
    }

    /**
     * For the job stat only: extra_added is true when the character is left without any job.
     */
    private void sendExperienceChangedNotification(Context c, String action) {
        if (!this.identifier.equals(AppCommon.JobStatIdentifier)) return;

        Intent intent = new Intent(action);
        // Read after the slot field was assigned, so it reflects the state after the change.
        intent.putExtra("extra_added", this.experience == null && this.extraExperience == null);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    ////////////////////////////////////////////////////////////////////////
    //  Modifying Methods
    ////////////////////////////////////////////////////////////////////////

    public ModifierExperience modifierExperienceWithIdentifier(String identifier) {
        // Linear search by identifier over the acquired list; returns the first match, or null
        // when there is none.
        for (ModifierExperience obj : getModifierExperiences()) {
            if (obj.getIdentifier().equals(identifier))
                return obj;
        }

        return null;
    }

    /**
     * Works on the live acquired list and looks at its last entry in insertion order, so the list
     * must be non-empty. A whole-valued last entry is returned, or null when returnLast is true. A
     * fractional last entry is returned as is when returnLast is true. Otherwise the result is the
     * last entry on the same whole level: entries 3 then 3.5 give level 3, filter to [3, 3.5], and
     * return 3.5.
     */
    public ModifierExperience highestJobModifierExperience(Context context, Boolean returnLast) {
        final List<ModifierExperience> objsCopy = getModifierExperiences();

        Integer lastLvl;
        if (AppCommon.hasFractionalPart(objsCopy.get(objsCopy.size() - 1).getValue(context))) lastLvl = objsCopy.get(objsCopy.size() - 1).getValue(context).intValue();
            else return returnLast ? null : objsCopy.get(objsCopy.size() - 1);

        List<ModifierExperience> filteredObjs = new ArrayList<>();

        for (ModifierExperience obj : objsCopy) {
            if (obj.getValue(context).intValue() == lastLvl) filteredObjs.add(obj);
        }

        return returnLast ? objsCopy.get(objsCopy.size() - 1) : filteredObjs.get(filteredObjs.size() - 1);
    }

    /**
     * Returns the last acquired entry by insertion order, not by value; null on an empty list.
     */
    public ModifierExperience highestModifierExperience() {
        if (getModifierExperiences().size() > 0) return getModifierExperiences().get(getModifierExperiences().size() - 1);
            else return null;
    }

    /**
     * Returns the highest-valued entry whose isCompleted holds, searched on a descending copy;
     * null when none is completed.
     */
    public ModifierExperience highestCompletedModifierExperience(Context context) {
        List<ModifierExperience> sortedObjs = new ArrayList<>(getModifierExperiences());

        Collections.sort(sortedObjs, new Comparator<ModifierExperience>() {
            @Override
            public int compare(ModifierExperience obj1, ModifierExperience obj2) {
                return obj2.getValue(context).compareTo(obj1.getValue(context));
            }
        });

        for (ModifierExperience obj : sortedObjs) {
            if (obj.isCompleted(context))
                return obj;
        }

        return null;
    }

    /**
     * Reports whether any experience was acquired. Only when doIt is true does it reapply one
     * through addModifier with wantSetToHappiness false, so no renewal, transport sale or
     * investment message happens. For jobs, a fractional last entry applies the highest-valued
     * entry on that entry's whole level and then the last entry itself; a whole last entry is
     * applied alone. Other stats apply their highest-valued entry.
     */
    public boolean canApplyHighestModifierExperience(final Context context, Boolean doIt) {
        if (getModifierExperiences() == null || getModifierExperiences().size() == 0) return false;

        List<ModifierExperience> objsCopy = getModifierExperiences();

        if (doIt) {
            if (this.identifier.equals(AppCommon.JobStatIdentifier)) {
                if (AppCommon.hasFractionalPart(objsCopy.get(objsCopy.size() - 1).getValue(context))) {
                    Integer lastLvl = objsCopy.get(objsCopy.size() - 1).getValue(context).intValue();

                    List<ModifierExperience> filteredObjs = new ArrayList<>();
                    for (ModifierExperience obj : objsCopy) {
                        if (obj.getValue(context).intValue() == lastLvl) filteredObjs.add(obj);
                    }

                    // The ascending sort puts the highest value on that level at the end.
                    Collections.sort(filteredObjs, new Comparator<ModifierExperience>() {
                        @Override
                        public int compare(ModifierExperience obj1, ModifierExperience obj2) {
                            return obj1.getValue(context).compareTo(obj2.getValue(context));
                        }
                    });

                    addModifier(context, filteredObjs.get(filteredObjs.size() - 1).getModifier(context), false);
                    addModifier(context, objsCopy.get(objsCopy.size() - 1).getModifier(context), false);
                } else {
                    addModifier(context, objsCopy.get(objsCopy.size() - 1).getModifier(context), false);
                }
            } else {
                List<ModifierExperience> sortedObjs = new ArrayList<>(objsCopy);

                Collections.sort(sortedObjs, new Comparator<ModifierExperience>() {
                    @Override
                    public int compare(ModifierExperience obj1, ModifierExperience obj2) {
                        return obj2.getValue(context).compareTo(obj1.getValue(context));
                    }
                });

                addModifier(context, sortedObjs.get(0).getModifier(context), false);
            }
        }

        return true;
    }

    /**
     * True only when an entry with that identifier exists and reports completed.
     */
    public boolean hasCompletedModifier(Context context, String modifierIdentifier) {
        for (ModifierExperience obj : getModifierExperiences()) {
            if (obj.getIdentifier().equals(modifierIdentifier) && obj.isCompleted(context))
                return true;
        }

        return false;
    }

    /**
     * Adds a delta through setValue, so clamping, listeners and broadcasts all apply. A null delta
     * counts as 0, and a null stored value is first set to 0, which fires the notifications an
     * extra time. Example: value 40 with delta -15 calls setValue(25).
     */
    public void updateValueWithValue(final Context context, Double valDouble) {
        if (valDouble == null) valDouble = 0d;
        if (value == null) setValue(context, 0d);

        setValue(context, this.value + valDouble);

        // The check uses the delta after it has already been applied; the error is only recorded
        // and the change stays.
        if (this.identifier.equals(AppCommon.MoneyStatIdentifier) && valDouble > 15000000d) {
            AppManager.recordError("Too much money tranche");
        }

        Log.i("Stat", String.format("Stat \"%s\" changed by \"%f\". Now it equals \"%f\"", this.identifier, valDouble, this.value));
    }

    /**
     * Creates the list on first use, so callers get a non-null live list, and changes to it change
     * the stat.
     */
    public List<ModifierExperience> getModifierExperiences() {
        if (modifierExperiencesList == null) modifierExperiencesList = new ArrayList<>();
        return modifierExperiencesList;
    }

    /**
     * Adding from outside counts as a new application: renewal, transport sale and the job
     * investment message all run.
     */
    public void addModifier(Context context, Modifier modifier) {
        addModifier(context, modifier, true);
    }

    /**
     * Records the modifier as an experience, once per identifier, and optionally renews it. It
     * then fills a slot, recomputes the value, refreshes the session's happiness descriptions and
     * checks goals. A null modifier does nothing.
     */
    public void addModifier(Context context, Modifier modifier, boolean wantSetToHappiness) {
        if (modifier == null) return;

        // An existing entry is reused, so the same experience object stays in the list and in any
        // slot.
        ModifierExperience experienceObj = modifierExperienceWithIdentifier(modifier.getIdentifier());

        if (experienceObj == null) {
            experienceObj = new ModifierExperience(modifier, context);
            getModifierExperiences().add(experienceObj);

            // Job analytics fire only when a given job modifier is added for the first time.
            if (this.identifier.equals(AppCommon.JobStatIdentifier)) {
                Analytics.logEvent(context,
                        Analytics.AnalyticsEvent.NEW_JOB_FOUND, modifier.getValue(context),
                        modifier.getIdentifier());

                if (modifier.getIdentifier().equals("job_stat_modifier_1_1")) {
                    Analytics.logEvent(context,
                        Analytics.AnalyticsEvent.FIRST_JOB_FOUND_PER_SESSION);
                }
            }
        }

        // Buying transport sells the one in use first (30% back), before the new slot is set.
        if (this.identifier.equals(AppCommon.TransportStatIdentifier) && wantSetToHappiness && this.experience != null) {
            // Runs after the new entry is in the list but before the slots change, so the old
            // transport is refunded and stopped while it still occupies the main slot.
            removeModifierWithIdentifier(context, this.experience.getIdentifier());

            String message = String.format("<%s> %s",
                    GameData.getImageNameForStatWithIdentifier(AppCommon.TransportStatIdentifier),
                    ResourceHelper.getLocalizedString(context, "character_stat_transport_sold"));

            Message msgObj = new Message(context, message);
            LifeEngine.getSharedEngine(context).getSession().addEventMessage(msgObj);
        }

        // A new application starts the renewed cycle count again. Character.applyModifier charges
        // the cost; a job's investment is told here.
        if (wantSetToHappiness) experienceObj.renew();
        if (wantSetToHappiness
                && (this.identifier.equals(AppCommon.TransportStatIdentifier)
                || this.identifier.equals(AppCommon.JobStatIdentifier))) {
            if (this.identifier.equals(AppCommon.JobStatIdentifier)
                    && modifier.getCost() > 0) {
                String message = String.format("<ic_job> %s",
                        String.format(context.getString(R.string.job_stat_modifier_invest_message_format), AppCommon.moneyFormat(modifier.getCost())));

                Message msgObj = new Message(context, message);
                LifeEngine.getSharedEngine(context).getSession().addEventMessage(msgObj);
            }
        }

        // Education fills the main slot first and then the extra slot, replacing whatever the
        // extra slot held.
        if (this.identifier.equals(AppCommon.EducationStatIdentifier)) {
            if (this.experience == null) setExperience(context, experienceObj);
                else setExtraExperience(context, experienceObj);
        } else {
            // When the modifier's whole level differs from the stat's current whole value, both
            // slots are cleared first, and listeners see each clearing. Example: value 2 with main
            // slot 2. Adding 2.5 keeps the main slot, puts 2.5 in the extra slot, and sets the
            // value to max(2, 2.5) = 2.5. Adding 3 instead clears both slots and fills the main
            // slot with 3.
            if ((int) modifier.getValue(context) != this.value.intValue()) {
                setExperience(context, null);
                setExtraExperience(context, null);
            }

            if (AppCommon.hasFractionalPart(modifier.getValue(context))) setExtraExperience(context, experienceObj);
                else setExperience(context, experienceObj);
        }
        // Disposable modifiers leave the stored value alone; handleModifiers applies their amount
        // each cycle. Other modifiers set the value from the filled slots, using the larger when
        // both are filled.
        if (!(modifier instanceof DisposableModifier)) {
            if (this.experience == null) setValue(context, extraExperience.getValue(context));
                else if (this.extraExperience == null) setValue(context, experience.getValue(context));
                    else setValue(context, Math.max(extraExperience.getValue(context), experience.getValue(context)));
        }

        // Happiness descriptions are refreshed for every stat; goals are checked only for stats
        // that Goal tracks on set.
        LifeEngine.getSharedEngine(context).getSession().updateHappinessMultiplierSubjectDescriptions(context);

        if (Goal.getStatIdentifierIsTrackedOnSet(this.identifier))
            LifeEngine.getSharedEngine(context).getSession().checkGoalsForStat(context, this.identifier, false);
    }

    /**
     * Runs one cycle for the active slots and returns at once when both are empty. Each slot's
     * cycle is advanced before its modifier acts. A slot whose renewed cycle reaches the
     * modifier's cycle count is then stopped, not silently.
     */
    public void handleModifiers(final Context context) {
        if (this.experience == null && this.extraExperience == null) return;

        // Only the main slot is rechecked here. If its object is not in the acquired list, it is
        // swapped for the listed entry with the same identifier, or kept if there is none, so the
        // cycle below advances on the listed object.
        if (this.experience != null && !getModifierExperiences().contains(this.experience)) {
            ModifierExperience obj = modifierExperienceWithIdentifier(this.experience.getIdentifier 
            ());
            setExperience(context, obj == null ? this.experience : obj);
        }
        
        List<ModifierExperience> expSet = new ArrayList<ModifierExperience>();
        
        // The main slot runs before the extra slot, so money moves in that order.
        if (this.experience != null && this.extraExperience != null) {
            expSet = new ArrayList<ModifierExperience>() {{
                add(experience);
                add(extraExperience);
            }};
        } else if (this.experience != null) {
            expSet = new ArrayList<ModifierExperience>() {{
                add(experience);
            }};
        } else if (this.extraExperience != null) {
            expSet = new ArrayList<ModifierExperience>() {{
                add(extraExperience);
            }};
        }

        // Allows at most one share offer per call, set for the first gainer that is in its first
        // cycle.
        Boolean shareSet = false;

        for (ModifierExperience obj : expSet) {
            obj.incrementCycle();
            
            String moneyUpdatedStatIdentifier = obj.getStatIdentifier();
            Modifier modifier = obj.getModifier(context);
            Stat moneyStat = LifeEngine.getSharedEngine(context).getSession().getCharacter().getStatWithIdentifier(AppCommon.MoneyStatIdentifier);
            
            // Standard modifiers charge their cycle cost to money, sidejobs handle their own
            // cycle, and gainers pay their income into money.
            if (modifier instanceof StandardModifier) {
                moneyStat.updateValueWithValue(context, (-1) * modifier.getCycleCost());
            } else if (modifier instanceof SidejobModifier) {
                ((SidejobModifier) modifier).handleCycle(context, obj);
            } else if (modifier instanceof GainerModifier) {
                Double income = modifier.getIncome();

                // The purchase bonus for the job stat scales the income, and null or zero leaves
                // it unchanged. Example: income 1000 with bonus 1.5 adds 1500.
                Double multiplierVal = PurchaseManager.getSharedManager(context).bonusValueForStat(AppCommon.JobStatIdentifier);

                if (multiplierVal != null && multiplierVal != 0.0f) {
                    income = income * multiplierVal;
                }

                moneyStat.updateValueWithValue(context, income);

                if (!shareSet && obj.getCurrentCycle() == 1) {
                    shareSet = true;
                    LifeEngine.getSharedEngine(context).getSession().setShareOfferStatus(context, ShareOfferStatus.READY);
                }
            } else if (modifier instanceof DisposableModifier) {
                // A disposable modifier adds its value to the stat named by the experience, which
                // may differ from this stat.
                Double value = obj.getValue(context);
                Double multiplierValue = null;

                // On the happiness stat the session's happiness multiplier scales the amount; for
                // example, 10 with multiplier 2 adds 20.
                if (this.identifier.equals(AppCommon.HappinessStatIdentifier)) {
                    multiplierValue = LifeEngine.getSharedEngine(context).getSession().happinessMultiplierValue(context);
                }

                if (multiplierValue != null && multiplierValue != 0.0f) {
                    value = value * multiplierValue;
                    Log.i("Stat", String.format("Stat \"%s\" has multiplier \"%s\"", moneyUpdatedStatIdentifier, multiplierValue));
                }

                // ElixirStatIdentifiers is a space-separated list. For those stats the amount is
                // divided by the purchase bonus; for example, 20 with bonus 2 adds 10.
                if (Arrays.asList(AppCommon.ElixirStatIdentifiers.split(" ")).contains(this.identifier)) {
                    Double bonusValue = PurchaseManager.getSharedManager(context).bonusValueForStat(AppCommon.ElixirStatIdentifiers);

                    if (bonusValue != 0.0d) {
                        value = value / bonusValue;
                    }
                }

                LifeEngine engine = LifeEngine.getSharedEngine(context);
                Stat stat = engine.getSession().getCharacter().getStatWithIdentifier(moneyUpdatedStatIdentifier);

                stat.updateValueWithValue(context, value);
            }
            
            // The slot stops on the cycle where the renewed count equals the modifier's cycle
            // count, and stopping may post the final usage message.
            if (modifier.getCycleCount() == obj.getRenewedCycle()) {
                stopModifyWithModifierIdentifier(context, modifier.getIdentifier());
            }
        }

        // Goals tracked on cycle count are checked once, after all slots have run.
        if (Goal.getStatIdentifierIsTrackedOnCycleCount(this.identifier, false)) {
            LifeEngine.getSharedEngine(context).getSession().checkGoalsForStat(context, this.identifier, false);
        }
    }

    /**
     * Clears every slot whose value exactly equals one of the given levels and returns the last
     * matched level, or null when none matched. Whether a slot held a disposable modifier is
     * decided before clearing, since the slots may be empty afterwards. For non-disposable slots
     * the value is then recomputed, with 0 when both are empty. Example: slots 3 and 3.5 with
     * levels [3.5] clear the extra slot, set the value to 3 and return 3.5.
     */
    public Double stopModifyWithPossibleLevels(final Context context, List<Double> levels) {
        Double showLvl = null;
        boolean disposable = (this.experience != null && this.experience.getModifier(context) instanceof DisposableModifier)
                || (this.extraExperience != null && this.extraExperience.getModifier(context) instanceof DisposableModifier);

        for (Double modifierLvl : levels) {
            if (this.experience != null && this.experience.getValue(context).equals(modifierLvl)) {
                setExperience(context, null);
                showLvl = modifierLvl;
            }

            if (this.extraExperience != null && this.extraExperience.getValue(context).equals(modifierLvl)) {
                setExtraExperience(context, null);
                showLvl = modifierLvl;
            }
        }

        if (!disposable) {
            if (this.experience == null && this.extraExperience == null) setValue(context, 0d);
            else if (this.experience == null) setValue(context, extraExperience.getValue(context));
            else if (this.extraExperience == null) setValue(context, experience.getValue(context));
            else setValue(context, Math.max(extraExperience.getValue(context), experience.getValue(context)));
        }

        // Engine stat events are refreshed even when nothing matched.
        LifeEngine engine = LifeEngine.getSharedEngine(context);
        engine.updateStatEvents(context, this.identifier);

        return showLvl;
    }

    /**
     * The public form always passes false for silent, so a final usage message may be shown.
     */
    public void stopModifyWithModifierIdentifier(final Context context, String modifierIdentifier) {
        stopModifyWithModifierIdentifier(context, modifierIdentifier, false);
    }

    /**
     * Stops both slots silently, the main slot first. The first stop sets the value from the extra
     * slot; the second leaves both slots empty, so the value becomes 0 unless the modifier is
     * disposable.
     */
    public void stopModify(Context context) {
        if (this.experience != null) {
            stopModifyWithModifierIdentifier(context, this.experience.getIdentifier(), true);
        }

        if (this.extraExperience != null) {
            stopModifyWithModifierIdentifier(context, this.extraExperience.getIdentifier(), true);
        }
    }

    /**
     * The identifier must belong to an acquired entry, because the lookup result is used without a
     * null check. Cycle-count goals are checked for an already completed modifier before the slot
     * match, so that check runs even when neither slot holds the modifier.
     */
    private void stopModifyWithModifierIdentifier(final Context context, String modifierIdentifier, Boolean silent) {
        if (modifierIdentifier == null) return;

        Modifier m = modifierExperienceWithIdentifier(modifierIdentifier).getModifier(context);

        if (Goal.getStatIdentifierIsTrackedOnCycleCount(this.identifier, true)
                && m.alreadyCompleted(context)) {
            LifeEngine.getSharedEngine(context).getSession().checkGoalsForStat(context, this.identifier, true);
        }

        if (this.experience != null && this.experience.getIdentifier().equals(modifierIdentifier)) {
            setExperience(context, null);
        } else if (this.extraExperience != null && this.extraExperience.getIdentifier().equals(modifierIdentifier)) {
            setExtraExperience(context, null);
        } else {
            // When neither slot holds the modifier, there is no message, no value change and no
            // stat event refresh.
            return;
        }

        if (!silent && m.getFinalUsageDescriptionKey() != null) {
            Message msgObj = new Message(context, ResourceHelper.getLocalizedString(context, m.getFinalUsageDescriptionKey()), Message.MessageType.POSITIVE);
            LifeEngine.getSharedEngine(context).getSession().addEventMessage(msgObj);
        }

        // Recomputes the value as addModifier does: the remaining slot's value, the larger of two,
        // or 0 when both are empty. Disposable modifiers skip this.
        if (!(m instanceof DisposableModifier)) {
            if (this.experience != null && this.extraExperience == null) {
                setValue(context, experience.getValue(context));
            } else if (this.extraExperience != null && this.experience == null) {
                setValue(context, extraExperience.getValue(context));
            } else if (this.extraExperience != null && this.experience != null) {
                setValue(context, Math.max(extraExperience.getValue(context), experience.getValue(context)));
            } else {
                setValue(context, 0d);
            }
        }

        LifeEngine engine = LifeEngine.getSharedEngine(context);
        engine.updateStatEvents(context, this.identifier);
    }

    /**
     * Non-transport entries are removed from the acquired list, while transport entries stay in
     * it. The slot holding the modifier is then stopped, not silently.
     */
    private void removeModifierWithIdentifier(Context context, String modifierIdentifier) {
        ModifierExperience experienceObj = modifierExperienceWithIdentifier(modifierIdentifier);
        Modifier m = experienceObj.getModifier(context);

        // Selling transport refunds 30% of its cost
        if (m.getStatIdentifier().equals(AppCommon.TransportStatIdentifier)) {
            // For example, a cost of 10000 adds 3000 to money through updateValueWithValue, so
            // money's clamping and notifications apply.
            LifeEngine.getSharedEngine(context).getSession().getCharacter()
                    .getStatWithIdentifier(AppCommon.MoneyStatIdentifier)
                    .updateValueWithValue(context, m.getCost() * 30d / 100d);
        }

        if (!experienceObj.getStatIdentifier().equals(AppCommon.TransportStatIdentifier)) {
            getModifierExperiences().remove(experienceObj);
        }

        stopModifyWithModifierIdentifier(context, modifierIdentifier);
    }

    /**
     * Steps the stat down by one modifier. Education drops the slot with the higher cycle cost, or
     * the main slot on a tie, silently. Transport sells the main slot, which must be filled. Other
     * stats move to a lower acquired entry when one lies in the chosen range, and otherwise stop
     * their slots.
     */
    public void decreaseModifier(Context context) {
        if (this.identifier.equals(AppCommon.EducationStatIdentifier)) {
            if (this.experience == null && this.extraExperience == null) return;

            ModifierExperience obj;
            if (this.experience != null && this.extraExperience != null) {
                Boolean cond = this.experience.getModifier(context).getCycleCost() >= this.extraExperience.getModifier(context).getCycleCost();
                obj = cond ? experience : extraExperience;
            } else if (this.experience != null) {
                obj = experience;
            } else {
                obj = extraExperience;
            }

            stopModifyWithModifierIdentifier(context, obj.getIdentifier(), true);
            return;
        }

        // Descending copy, so entries after the main slot's position have lower or equal value.
        List<ModifierExperience> sortedObjs = new ArrayList<>(getModifierExperiences());

        Collections.sort(sortedObjs, new Comparator<ModifierExperience>() {
            @Override
            public int compare(ModifierExperience obj1, ModifierExperience obj2) {
                return obj2.getValue(context).compareTo(obj1.getValue(context));
            }
        });

        List<ModifierExperience> betweenObjs = null;
        if (sortedObjs.size() > 1) {
            // The range starts just after the main slot; when the main slot is not in the list,
            // indexOf gives -1 and the range starts at 0. Example: four entries with the main slot
            // at index 0 give indexes 1 and 2, and the entry at index 1 becomes the new modifier.
            // A range with fewer than two entries leaves newModifier null.
            Integer firstIndex = sortedObjs.indexOf(experience) + 1;

            betweenObjs = sortedObjs.subList(firstIndex, Math.max(firstIndex, sortedObjs.size() - firstIndex));
        }

        Modifier newModifier;

        if (this.identifier.equals(AppCommon.TransportStatIdentifier)) {
            removeModifierWithIdentifier(context, experience.getIdentifier());
            newModifier = null;
        } else if (betweenObjs != null && betweenObjs.size() > 1) {
            newModifier = betweenObjs.get(0).getModifier(context);
        } else {
            newModifier = null;
            stopModifyWithModifierIdentifier(context, this.experience.getIdentifier());
        }

        // A new modifier goes through the public addModifier, so it is renewed and, for a job with
        // a cost, announces the investment. Otherwise the remaining slot is stopped, the extra
        // slot first; when both slots are already empty, the null identifier returns at once.
        if (newModifier != null) addModifier(context, newModifier);
            else stopModifyWithModifierIdentifier(context, this.extraExperience != null ? this.extraExperience.getIdentifier()
                    : this.experience != null ? this.experience.getIdentifier() : null);
    }

    /**
     * Sums the cycle costs of both active slots; an empty slot, or one whose modifier resolves to
     * null, adds nothing.
     */
    public double getModifierCycleCost(Context context) {
        double cost = 0;

        if (this.experience != null) {
            Modifier m = this.experience.getModifier(context);
            
            if (m != null) {
                cost += m.getCycleCost();
            }
        }

        if (this.extraExperience != null) {
            Modifier m = this.extraExperience.getModifier(context);

            if (m != null) {
                cost += m.getCycleCost();
            }
        }

        return cost;
    }

    /**
     * Sums income the same way; the purchase bonus that handleModifiers applies is not applied
     * here.
     */
    public double getIncome(Context context) {
        double income = 0;

        if (this.experience != null) {
            Modifier m = this.experience.getModifier(context);

            if (m != null) {
                income += m.getIncome();
            }
        }

        if (this.extraExperience != null) {
            Modifier m = this.extraExperience.getModifier(context);

            if (m != null) {
                income += m.getIncome();
            }
        }

        return income;
    }

    /**
     * Counts only the main slot's cycle cost, unlike getModifierCycleCost, which adds the extra
     * slot.
     */
    public double getCycleCost(Context context) {
        if (this.experience == null) return 0;
            else return experience.getModifier(context).getCycleCost();
    }

    /**
     * Returns the current cycle of the first entry with that identifier, or 0 when there is none.
     */
    public int getCyclesCountForModifierWithIdentifier(String modifierIdentifier) {
        for (ModifierExperience obj : getModifierExperiences()) {
            if (obj.getIdentifier().equals(modifierIdentifier)) {
                return obj.getCurrentCycle();
            }
        }
        
        return 0;
    }

    ////////////////////////////////////////////////////////////////////////
    //  Helpers and Utils Methods
    ////////////////////////////////////////////////////////////////////////

    public String localizedTitle(Context context) {
        return ResourceHelper.getLocalizedString(context, titleKey);
    }

    /**
     * Title from the main slot's identifier, else the extra slot's, else null.
     */
    public String localizedModifierTitle(Context context) {
        return this.experience != null ? ResourceHelper.getLocalizedString(context, this.experience.getIdentifier())
                : this.extraExperience != null ? ResourceHelper.getLocalizedString(context, this.extraExperience.getIdentifier())
                : null;
    }

    /**
     * Uses Double.toString, so 12 prints as 12.0; the unit follows after a space when set.
     */
    public String formattedValue() {
        String fv = value.toString();
        return unit != null ? String.format("%s %s", fv, unit) : fv;
    }

    /**
     * Main slot identifier in single quotes, e.g. 'job_stat_modifier_1_1', or an empty string when
     * the slot is empty.
     */
    public String mId() {
        if (experience == null) {
            return "";
        }
        return String.format("'%s'", experience.getIdentifier());
    }

    /**
     * Same format for the extra slot.
     */
    public String emId() {
        if (extraExperience == null) {
            return "";
        }
        return String.format("'%s'", extraExperience.getIdentifier());
    }

    /*
     * Registers the listener in a set and immediately notifies it with the current state.
     */
    public void addValueListener(ExperienceListener listener) {
        this.experienceListeners.add(listener);
        // The first call happens even when the slot is null, so listeners must accept null.
        listener.onExperienceChange(this, this.experience);
    }

    public void addValueListener(ExtraExperienceListener listener) {
        this.extraExperienceListeners.add(listener);
        listener.onExtraExperienceChange(this, this.extraExperience);
    }

    public void removeListener(ValueListener listener) {
        this.valueListeners.remove(listener);
    }

    ////////////////////////////////////////////////////////////////////////
    //  Getters & Setters
    ////////////////////////////////////////////////////////////////////////

    public Double getMaxValue() {
        return maxValue;
    }

    public void addValueListener(ValueListener listener) {
        this.valueListeners.add(listener);
        // Called at once with the stored value, which may still be null.
        listener.onValueChange(this, this.value);
    }

    public String getIdentifier() {
        return identifier;
    }

    public ModifierExperience getExperience() {
        return experience;
    }

    public ModifierExperience getExtraExperience() {
        return extraExperience;
    }

    /**
     * Keeps the given list by reference; a null list is replaced by an empty one on the next read.
     */
    public void setModifierExperiences(List<ModifierExperience> exps) {
        this.modifierExperiencesList = exps;
    }

    ////////////////////////////////////////////////////////////////////////
    //  Names the engine, the session and the screens call
    ////////////////////////////////////////////////////////////////////////

    public void updateValue(Context context, double value) { updateValueWithValue(context, value); }
    public ModifierExperience getModifierExperience(String identifier) { return modifierExperienceWithIdentifier(identifier); }
    public int getExperienceCycleCount(String identifier) { return getCyclesCountForModifierWithIdentifier(identifier); }
    public void stopModification(Context context) { stopModify(context); }
    public void stopModification(Context context, String identifier) { stopModifyWithModifierIdentifier(context, identifier); }
    public void stopModification(Context context, String identifier, boolean silent) { stopModifyWithModifierIdentifier(context, identifier, silent); }
    public double income(Context context) { return getIncome(context); }
    public double cycleCost(Context context) { return getCycleCost(context); }
    /**
     * Boxes the primitive sum.
     */
    public Double modifierCycleCost(Context context) { return getModifierCycleCost(context); }
    public String experienceId() { return mId(); }
    public String extraExperienceId() { return emId(); }
    public List<ModifierExperience> getModifierExperiencesList() { return getModifierExperiences(); }
    public void setModifierExperiencesList(List<ModifierExperience> exps) { setModifierExperiences(exps); }
    /**
     * The context is ignored.
     */
    public ModifierExperience highestModifierExperience(Context context) { return highestModifierExperience(); }
    /**
     * Truncates toward zero, so 3.9 becomes 3; for education this truncates the derived level.
     */
    public int getValueInt(Context context) { return (int) getValue(context); }

    /**
     * Title of the stat with that identifier, e.g. "Health" for health_stat.
     */
    public static String nameForIdentifier(Context context, String identifier) {
        return ResourceHelper.getLocalizedString(context, identifier);
    }

    /**
     * Icon tag of the stat with that identifier, e.g. "<ic_health>".
     */
    public static String imageTagForIdentifier(String identifier) {
        return String.format("<%s>", GameData.getImageForStatWithIdentifier(identifier));
    }

    /**
     * The stored value as it is, without the education rule of getValue; 0 when unset.
     */
    public double getInstantValue() { return value == null ? 0 : value; }

    /**
     * A stat whose acquired list is empty gets its active slots back into that list.
     */
    public void restoreExperience(Context context) {
        // Entries are appended without a duplicate check.
        if (experience != null) getModifierExperiences().add(experience);
        // The extra slot is skipped only when it is the very same object as the main slot.
        if (extraExperience != null && extraExperience != experience) getModifierExperiences().add(extraExperience);
    }

    ////////////////////////////////////////////////////////////////////////
    //  Listeners Interface
    ////////////////////////////////////////////////////////////////////////

    public interface ValueListener {
        /**
         * value is the value passed to setValue, which can lie outside the bounds.
         */
        void onValueChange(Stat sender, Double value);
    }

    public interface ExperienceListener {
        /**
         * Receives the new main slot, null when it is cleared.
         */
        void onExperienceChange(Stat sender, ModifierExperience lifeSituation);
    }

    public interface ExtraExperienceListener {
        /**
         * Receives the new extra slot, null when it is cleared.
         */
        void onExtraExperienceChange(Stat sender, ModifierExperience lifeSituation);
    }
}
