/*
 * Loads the game's balance data (stats, stat modifiers, boosters, multipliers, events, goals and
 * tutorial) from JSON and applies a player-parameter file to a session. Most loaders first read an
 * override file from FileHelper's balance directory, fall back to a bundled raw resource when that
 * read yields null, and deserialize with a fresh Jackson ObjectMapper; parse failures are
 * swallowed and become null or an empty collection, depending on the method. Nothing is cached, so
 * each call reparses. modifySession drives the session path: it sets base stat values and the age
 * offset, then calls gainJobExperiencesTo, then gainExperienceOf with the lists built by
 * getParamsMap, and finally updates the character's planned spend.
 */
package com.zalmerio.zero2hero.engine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmerio.zero2hero.IOriginalResourcesInterface;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.model.Goal;
import com.zalmerio.zero2hero.engine.model.JsonSerializer;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.boosters.Booster;
import com.zalmerio.zero2hero.engine.model.event.EventGroup;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.GainerModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.engine.model.modifier.StandardModifier;
import com.zalmerio.zero2hero.engine.model.multiplier.Multiplier;
import com.zalmerio.zero2hero.engine.model.multiplier.SubjectMultiplier;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.EAppEnvironment;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialData;
import com.zalmerio.zero2hero.network.FileHelper;
import com.zalmerio.zero2hero.util.ResourceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static loaders and lookup tables; it has no fields, so callers own every
 * list and map it returns.
 */
public class GameData {

    /**
     * Builds the sidejob stat from an inline JSON literal whose value is 0 and whose title key is
     * the first sidejob modifier title; returns null if Jackson cannot parse it.
     */
    public static Stat defaultSidejobStat() {
        try {
            return new ObjectMapper().readValue("{\n" +
                    "    \"identifier\" : \"sidejob_stat\",\n" +
                    "    \"value\" : 0,\n" +
                    "    \"title_key\" : \"sidejob_stat_modifier_0\"\n" +
                    "  }", new TypeReference<Stat>() {
            });
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads only the bundled default_stats resource, with no override file, and returns null
     * rather than an empty list when parsing fails.
     */
    public static List<Stat> getDefaultStats(Context context) {
        List<Stat> model = null;
        try {
            String jsonString = JsonSerializer.parse(context, R.raw.default_stats);
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<Stat>>() {
            });
        } catch (IOException e) {
        }

        return model;
    }

    /**
     * Returns the default modifiers keyed by the stat each one targets, which gives at most one
     * modifier per stat.
     */
    static Map<String, Modifier> getDefaultStatModifiers(Context context) {
        List<DisposableModifier> model = null;
        String jsonString = null;

        File file = new File(FileHelper.Companion.balanceDir(context), "default_modifiers.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }
        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.default_stat_modifiers);
        }

        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<DisposableModifier>>() {
            });
        } catch (IOException e) {
        }

        // A missing or unparsable source gives an empty map rather than null, so callers can look
        // up stats without a null check.
        if (model == null) return Collections.emptyMap();

        Map<String, Modifier> answer = new HashMap<>();
        // When two entries name the same stat identifier, the later one in the file replaces the
        // earlier in the map.
        for (DisposableModifier disposableModifier : model) {
            answer.put(disposableModifier.getStatIdentifier(), disposableModifier);
        }
        return answer;
    }

    /**
     * Prepends seasonal modifiers to the per-stat lists already in result, and does so only when
     * the shared GameManager reports its Christmas event enabled. It is called from
     * getStatModifiers(Context) after the regular lists are loaded, so it edits those lists in
     * place.
     */
    private static void loadSpecialModifiers(Context context, Map<String, List<Modifier>> result) {
        GameManager manager = GameManager.getSharedManager();

        if (!manager.isChristmasEventEnabled()) return;

        // Pairs each modifier file key with the stat identifier it feeds; the same ten pairs
        // appear in both getStatModifiers overloads.
        Map<String, String> keyToStat = new HashMap<String, String>() {{
            put("happiness_stat_modifiers", "happiness_stat");
            put("health_stat_modifiers", "health_stat");
            put("accommodation_stat_modifiers", "accommodation_stat");
            put("clothes_stat_modifiers", "clothes_stat");
            put("food_stat_modifiers", "food_stat");
            put("job_stat_modifiers", "job_stat");
            put("transport_stat_modifiers", "transport_stat");
            put("education_stat_modifiers", "education_stat");
            put("marital_stat_modifiers", "marital_stat");
            put("sidejob_stat_modifiers", "sidejob_stat");
        }};

        // Chooses the concrete modifier subclass each file is read as, so that happiness and
        // health entries become disposable modifiers, job entries become gainers and sidejob
        // entries become sidejob modifiers.
        Map<String, Class> keyToClass = new HashMap<String, Class>() {{
            put("happiness_stat_modifiers", DisposableModifier.class);
            put("health_stat_modifiers", DisposableModifier.class);
            put("accommodation_stat_modifiers", StandardModifier.class);
            put("clothes_stat_modifiers", StandardModifier.class);
            put("food_stat_modifiers", StandardModifier.class);
            put("job_stat_modifiers", GainerModifier.class);
            put("transport_stat_modifiers", StandardModifier.class);
            put("education_stat_modifiers", StandardModifier.class);
            put("marital_stat_modifiers", StandardModifier.class);
            put("sidejob_stat_modifiers", SidejobModifier.class);
        }};

        File dir = FileHelper.Companion.balanceDir(context);

        for (String key : keyToStat.keySet()) {
            List<? extends Modifier> model = null;
            String jsonString = null;
            // Seasonal data uses the regular key with a "christmas_" prefix, both for the override
            // file name and for the raw resource name.
            String resourceKey = "christmas_" + key;
            File file = new File(dir, resourceKey + ".json");

            if (file.exists()) {
                jsonString = FileHelper.Companion.readFile(file);
            }

            if (jsonString == null) {
                try {
                    // Any failure to find or read the raw resource is swallowed, so a stat with no
                    // seasonal file is simply skipped by the continue below.
                    jsonString = JsonSerializer.parse(context, ResourceHelper.getRawResource(context, resourceKey));
                } catch (Exception ignored) {
                }
            }

            if (jsonString == null) continue;

            Class clazz = keyToClass.get(key);

            try {
                ObjectMapper mapper = new ObjectMapper();
                // The collection type is built at runtime from the class chosen above, because a
                // TypeReference literal cannot carry a class that varies per key.
                model = mapper.readValue(jsonString, mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
            } catch (IOException e) {
            }

            if (model == null) continue;

            List<Modifier> answer = result.get(keyToStat.get(key));
            // Stats whose regular list is absent or failed to parse (a null entry) get no seasonal
            // modifiers.
            if (answer == null) continue;

            // Inserting at index 0 while walking backwards keeps the file order at the front. For
            // model [A, B] and an existing list [X], B is inserted to give [B, X], then A to give
            // [A, B, X]. Each prepended modifier is also flagged showFirst.
            for (int i = model.size() - 1; i >= 0; i--) {
                Modifier modifier = model.get(i);
                modifier.showFirst = true;

                answer.add(0, modifier);
            }
        }
    }

    /**
     * Loads the modifier list for one stat from the balance directory of the given environment
     * instead of the current one. It returns an empty list for a stat identifier absent from the
     * table, and null when the JSON fails to parse. Unlike the map overload, it adds no seasonal
     * modifiers.
     */
    public static List<Modifier> getStatModifiers(Context context, EAppEnvironment environment, String statIdentifier) {
        Map<String, String> keyToStat = new HashMap<String, String>() {{
            put("happiness_stat_modifiers", "happiness_stat");
            put("health_stat_modifiers", "health_stat");
            put("accommodation_stat_modifiers", "accommodation_stat");
            put("clothes_stat_modifiers", "clothes_stat");
            put("food_stat_modifiers", "food_stat");
            put("job_stat_modifiers", "job_stat");
            put("transport_stat_modifiers", "transport_stat");
            put("education_stat_modifiers", "education_stat");
            put("marital_stat_modifiers", "marital_stat");
            put("sidejob_stat_modifiers", "sidejob_stat");
        }};

        Map<String, Class> keyToClass = new HashMap<String, Class>() {{
            put("happiness_stat_modifiers", DisposableModifier.class);
            put("health_stat_modifiers", DisposableModifier.class);
            put("accommodation_stat_modifiers", StandardModifier.class);
            put("clothes_stat_modifiers", StandardModifier.class);
            put("food_stat_modifiers", StandardModifier.class);
            put("job_stat_modifiers", GainerModifier.class);
            put("transport_stat_modifiers", StandardModifier.class);
            put("education_stat_modifiers", StandardModifier.class);
            put("marital_stat_modifiers", StandardModifier.class);
            put("sidejob_stat_modifiers", SidejobModifier.class);
        }};

        List<Modifier> answer = null;
        String jsonString = null;

        File dir = FileHelper.Companion.balanceDir(context, environment);

        Resources resources = context.getResources();
        // A context that implements IOriginalResourcesInterface supplies its own Resources, and
        // these are used for the raw-resource fallback instead of context.getResources().
        if (context instanceof IOriginalResourcesInterface) {
            resources = ((IOriginalResourcesInterface) context).originlResources();
        }

        String key = null;
        // Reverse lookup from stat identifier to file key. Because the values are unique, at most
        // one key matches.
        for (String aKey : keyToStat.keySet()) {
            if (Objects.equals(keyToStat.get(aKey), statIdentifier)) {
                key = aKey;
                break;
            }
        }

        if (key == null) return new ArrayList<>();

        File file = new File(dir, key + ".json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(resources, ResourceHelper.getRawResource(resources, key));
        }

        Class clazz = keyToClass.get(key);

        try {
            ObjectMapper mapper = new ObjectMapper();
            answer = mapper.readValue(jsonString, mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
        } catch (IOException e) {
        }

        return answer;
    }

    /**
     * Loads every stat's modifier list into a map keyed by stat identifier (for example "job_stat"
     * maps to the GainerModifier list), then prepends seasonal entries. A file that fails to parse
     * leaves a null value under its stat rather than removing the key.
     */
    public static Map<String, List<Modifier>> getStatModifiers(Context context) {
        Map<String, String> keyToStat = new HashMap<String, String>() {{
            put("happiness_stat_modifiers", "happiness_stat");
            put("health_stat_modifiers", "health_stat");
            put("accommodation_stat_modifiers", "accommodation_stat");
            put("clothes_stat_modifiers", "clothes_stat");
            put("food_stat_modifiers", "food_stat");
            put("job_stat_modifiers", "job_stat");
            put("transport_stat_modifiers", "transport_stat");
            put("education_stat_modifiers", "education_stat");
            put("marital_stat_modifiers", "marital_stat");
            put("sidejob_stat_modifiers", "sidejob_stat");
        }};

        Map<String, Class> keyToClass = new HashMap<String, Class>() {{
            put("happiness_stat_modifiers", DisposableModifier.class);
            put("health_stat_modifiers", DisposableModifier.class);
            put("accommodation_stat_modifiers", StandardModifier.class);
            put("clothes_stat_modifiers", StandardModifier.class);
            put("food_stat_modifiers", StandardModifier.class);
            put("job_stat_modifiers", GainerModifier.class);
            put("transport_stat_modifiers", StandardModifier.class);
            put("education_stat_modifiers", StandardModifier.class);
            put("marital_stat_modifiers", StandardModifier.class);
            put("sidejob_stat_modifiers", SidejobModifier.class);
        }};

        Map<String, List<Modifier>> answer = new HashMap<>();

        File dir = FileHelper.Companion.balanceDir(context);

        for (String key : keyToStat.keySet()) {
            List<Modifier> model = null;
            String jsonString = null;
            File file = new File(dir, key + ".json");
            if (file.exists()) {
                jsonString = FileHelper.Companion.readFile(file);
            }

            if (jsonString == null) {
                jsonString = JsonSerializer.parse(context, ResourceHelper.getRawResource(context, key));
            }

            Class clazz = keyToClass.get(key);

            try {
                ObjectMapper mapper = new ObjectMapper();
                model = mapper.readValue(jsonString, mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
            } catch (IOException e) {
            }

            // The list is stored even when it is null, so a key being present does not mean a
            // usable list.
            answer.put(keyToStat.get(key), model);
        }

        loadSpecialModifiers(context, answer);

        return answer;
    }

    /**
     * Boosters come from boosters.json or the bundled resource; any parse failure gives an
     * immutable empty list.
     */
    public static List<Booster> getBoosters(Context context) {
        List<Booster> model = null;
        String jsonString = null;

        File file = new File(FileHelper.Companion.balanceDir(context), "boosters.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.boosters);
        }
        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<Booster>>() {
            });
        } catch (IOException e) {
        }
        if (model == null) {
            return Collections.emptyList();
        } else {
            return model;
        }
    }

    /**
     * Same override-then-resource pattern for value_multipliers.json, with an immutable empty list
     * on failure.
     */
    static List<Multiplier> getHappinessMultipliers(Context context) {
        List<Multiplier> model = null;
        String jsonString = null;

        File file = new File(FileHelper.Companion.balanceDir(context), "value_multipliers.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.value_multipliers);
        }
        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<Multiplier>>() {
            });
        } catch (IOException e) {
        }
        if (model == null) {
            return Collections.emptyList();
        } else {
            return model;
        }
    }

    /**
     * Same pattern for subject_multipliers.json; here a parse failure is also logged under the
     * "PARSER" tag before the empty list is returned.
     */
    static List<SubjectMultiplier> getHappinessSubjectMultipliers(Context context) {
        List<SubjectMultiplier> model = null;
        String jsonString = null;

        File file = new File(FileHelper.Companion.balanceDir(context), "subject_multipliers.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.subject_multipliers);
        }
        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<SubjectMultiplier>>() {
            });
        } catch (IOException e) {
            Log.e("PARSER", e.getMessage());
        }
        if (model == null) {
            return Collections.emptyList();
        } else {
            return model;
        }
    }

    /**
     * Loads event groups from events.json or the bundled resource; unlike the booster and
     * multiplier loaders, a parse failure returns null.
     */
    static List<EventGroup> getStatEvents(Context context) {
        List<EventGroup> model = null;
        String jsonString = null;

        File file = new File(FileHelper.Companion.balanceDir(context), "events.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.events);
        }
        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<EventGroup>>() {
            });
        } catch (IOException e) {
        }
        return model;
    }


    /**
     * Resumes a saved tutorial unless startFromBegin is true, in which case the save is deleted
     * first. Otherwise it takes the balance-dir tutorial_rev_2.json or the bundled resource. Any
     * source other than the save is written back to the save path, so the next call without
     * startFromBegin resumes from it. Returns null if the chosen JSON does not parse.
     */
    public static TutorialData getTutorialData(Context context, boolean startFromBegin) {
        TutorialData model = null;
        String jsonString = null;
        boolean isReadFromSave = false;
        File file = FileHelper.Companion.tutorialPath(context);
        if (file.exists()) {
            if (!startFromBegin) {
                jsonString = FileHelper.Companion.readFile(file);
                // The flag is set even if readFile returns null. In that case the fallback JSON is
                // loaded below but is not written back over the existing save.
                isReadFromSave = true;
            } else {
                try {
                    file.delete();
                } catch (Exception ignore) {
                }
            }
        }

        if (jsonString == null) {
            File file2 = new File(FileHelper.Companion.balanceDir(context), "tutorial_rev_2.json");
            if (file2.exists()) {
                jsonString = FileHelper.Companion.readFile(file2);
            }
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.tutorial_rev_2);
        }

        if (!isReadFromSave) {
            FileHelper.Companion.saveFile(jsonString, file);
        }

        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<TutorialData>() {
            });
        } catch (IOException ignore) {
        }
        return model;
    }


    /**
     * Goals follow the override-then-resource pattern, and parse failure returns null.
     */
    public static List<Goal> getGoals(Context context) {
        List<Goal> model = null;
        String jsonString = null;
        File file = new File(FileHelper.Companion.balanceDir(context), "goals_actual.json");
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.goals_actual);
        }
        try {
            model = new ObjectMapper().readValue(jsonString, new TypeReference<ArrayList<Goal>>() {
            });
        } catch (IOException ignore) {
            return null;
        }
        return model;
    }

    /**
     * Display order of the ten main stats. Money, age and sidejob are not in this list.
     */
    public static List<String> getSortedStatIdentifiers() {
        return new ArrayList<String>() {{
            add("life_stat");
            add("happiness_stat");
            add("health_stat");
            add("job_stat");
            add("food_stat");
            add("clothes_stat");
            add("accommodation_stat");
            add("marital_stat");
            add("transport_stat");
            add("education_stat");
        }};
    }

    /**
     * Exactly the last six entries of getSortedStatIdentifiers, reversed. getParamsMap also uses
     * this list to choose which stats read a list of modifier identifiers from the params file.
     */
    public static List<String> getSortedStatIdentifiersToDecrease() {
        return new ArrayList<String>() {{
            add("education_stat");
            add("transport_stat");
            add("marital_stat");
            add("accommodation_stat");
            add("clothes_stat");
            add("food_stat");
        }};
    }

    /**
     * Returns the title at index modifierNum, or "" when the index is past the end; for example,
     * index 7 gives "" outside the IDLE_GUY build, where only seven titles exist. A negative index
     * is not guarded and makes list.get throw.
     */
    public static String getJobModifierTitles(Context context, int modifierNum) {
        List<String> list = getJobModifierTitles(context);
        return list.size() > modifierNum ? list.get(modifierNum) : "";
    }

    /**
     * The IDLE_GUY app type yields eleven titles through ResourceHelper.getLocalizedString. Other
     * types yield seven through getStringId and context.getString. The whole list is rebuilt on
     * every call.
     */
    public static List<String> getJobModifierTitles(Context context) {

        return AppConfigurator.currentAppType() == AppConfigurator.EAppType.IDLE_GUY ?
                new ArrayList<String>() {{
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_1"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_2"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_3"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_4"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_5"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_6"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_7"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_8"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_9"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_10"));
                    add(ResourceHelper.getLocalizedString(context, "job_stat_modifier_title_11"));
                }} :
                new ArrayList<String>() {{
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_1")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_2")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_3")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_4")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_5")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_6")));
                    add(context.getString(ResourceHelper.getStringId(context, "job_stat_modifier_title_7")));
                }};
    }

    /**
     * Maps a stat identifier to its icon name, falling back to "ic_happiness" for an unknown or
     * null identifier.
     */
    public static String getImageForStatWithIdentifier(String identifier) {
        String answer = new HashMap<String, String>() {{
            put("age_stat", "ic_age");
            put("marital_stat", "ic_marital");
            put("education_stat", "ic_education");
            put("transport_stat", "ic_transport");
            put("food_stat", "ic_food");
            put("accommodation_stat", "ic_accommodation");
            put("clothes_stat", "ic_clothes");
            put("happiness_stat", "ic_happiness");
            put("health_stat", "ic_health");
            put("life_stat", "ic_life");
            put("money_stat", "ic_coins");
            put("job_stat", "ic_job");
            put("sidejob_stat", "ic_sidejob");
        }}.get(identifier);
        return answer != null ? answer : "ic_happiness";
    }

    /**
     * Same table as getImageForStatWithIdentifier, but returns null for an unknown identifier
     * instead of a fallback.
     */
    public static String getImageNameForStatWithIdentifier(String identifier) {
        String answer = new HashMap<String, String>() {{
            put("age_stat", "ic_age");
            put("marital_stat", "ic_marital");
            put("education_stat", "ic_education");
            put("transport_stat", "ic_transport");
            put("food_stat", "ic_food");
            put("accommodation_stat", "ic_accommodation");
            put("clothes_stat", "ic_clothes");
            put("happiness_stat", "ic_happiness");
            put("health_stat", "ic_health");
            put("life_stat", "ic_life");
            put("money_stat", "ic_coins");
            put("job_stat", "ic_job");
            put("sidejob_stat", "ic_sidejob");
        }}.get(identifier);
        return answer;
    }

    /**
     * Gives the localized key shown when a stat has run out. Only six stats and money_stat have
     * one; any other identifier yields null.
     */
    static String getLocalizedKeyForDecreasedStatModifier(String identifier) {
        return new HashMap<String, String>() {{
            put("marital_stat", "character_stat_marital_deprivation");
            put("education_stat", "character_stat_education_deprivation");
            put("transport_stat", "character_stat_transport_deprivation");
            put("food_stat", "character_stat_food_deprivation");
            put("accommodation_stat", "character_stat_accommodation_deprivation");
            put("clothes_stat", "character_stat_clothes_deprivation");
            put("money_stat", "character_stat_money_zero");
        }}.get(identifier);
    }

    /**
     * Rebuilds the job stat's experience list so that it runs up to the chosen job. Modifiers are
     * walked in ascending value order, and each one becomes an experience. Each job passed before
     * the chosen one gets cycle 5 and, if its value is whole, is grouped by that integer value.
     * The loop stops at the chosen job. If no modifier matches identifier, the stat is left
     * untouched, but the sidejob reset and broadcast still happen.
     */
    public static void gainJobExperiencesTo(final Context context, String identifier, Session session) {
        List<Modifier> gainerModifiers = GameData.getStatModifiers(context).get("job_stat");
        if (gainerModifiers == null) return;

        // The sort mutates the freshly loaded list. Ascending order is what makes each group in
        // sortedList hold only jobs below the chosen one.
        Collections.sort(gainerModifiers, (modifier1, modifier2) -> Double.compare(modifier1.getValue(context), modifier2.getValue(context)));

        Stat stat = session.getStat("job_stat");

        List<ModifierExperience> newList = new ArrayList<>();
        Map<Integer, List<ModifierExperience>> sortedList = new HashMap<>();

        for (Modifier modifier: gainerModifiers) {
            ModifierExperience modifierExperience = new ModifierExperience(modifier, context);
            newList.add(modifierExperience);

            if (!modifier.getIdentifier().equals(identifier)) {
                modifierExperience.setCurrentCycle(5);

                if (!FormatHelper.hasFractionalPart(modifier.getValue(context))) {
                    List<ModifierExperience> experienceList = sortedList.get(modifier.getValueInt(context));
                    if (experienceList == null) {
                        experienceList = new ArrayList<>();
                        sortedList.put(modifier.getValueInt(context), experienceList);
                    }
                    experienceList.add(modifierExperience);
                }
            } else {
                // A chosen job with a fractional value, such as 2.5, becomes the extra experience.
                // If the stat's integer value, read after that call, differs from 2, the last
                // whole-valued job with integer value 2 seen so far (for example 2.0) becomes the
                // main experience. A whole-valued choice becomes the main experience and clears
                // the extra one.
                if (FormatHelper.hasFractionalPart(modifier.getValue(context))) {
                    stat.setExtraExperience(context, modifierExperience);
                    if (stat.getValueInt(context) != modifier.getValueInt(context)) {
                        List<ModifierExperience> experienceList = sortedList.get(modifier.getValueInt(context));
                        if (experienceList != null && experienceList.size() > 0) {
                            stat.setExperience(context, experienceList.get(experienceList.size() - 1));
                        }
                    }
                } else {
                    stat.setExtraExperience(context, null);
                    stat.setExperience(context, modifierExperience);
                }
                // newList holds only the modifiers up to and including the chosen one, because the
                // loop breaks right after this.
                stat.setModifierExperiencesList(newList);
                stat.setValue(context, modifier.getValue(context));
                break;
            }
        }

        // Sidejobs are flagged for reset, and receivers in the same process are told through a
        // local broadcast to reload them.
        session.getSettings().setNeedResetSidejobs(true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("lbn_need_reload_sidjob"));
    }

    /**
     * For each stat key in modifierMap, marks the listed modifier identifiers as fully gained by
     * setting their cycle to 100. The stat's existing experience entry is reused when one exists;
     * otherwise a new entry is added. Then the stat's current experience and value are recomputed.
     * Keys with no loaded modifiers, or a null identifier list, change only the ordering of the
     * existing experiences.
     */
    public static void gainExperienceOf(Context context, Map<String,List<String>> modifierMap, Session session) {
        Map<String, List<Modifier>> statModifiers = getStatModifiers(context);
        for (String key: modifierMap.keySet()) {
            List<String> identifiers = modifierMap.get(key);
            List<Modifier> modifiers = statModifiers.get(key);
            List<ModifierExperience> experiences = new ArrayList<>();

            Stat stat = session.getStat(key);

            // Captured before any change, so the new highest experience can be compared with what
            // the stat had before this call.
            ModifierExperience currentExperience = stat.highestModifierExperience(context);

            if (stat.getModifierExperiencesList() != null) {
                // The stat's own list is edited in place when it exists, so the entries added
                // below reach the stat even before setModifierExperiencesList is called.
                experiences = stat.getModifierExperiencesList();
            }

            for (Modifier modifier: modifiers != null ? modifiers : Collections.<Modifier>emptyList()) {
                if (identifiers != null && identifiers.contains(modifier.getIdentifier())) {
                    ModifierExperience experience = null;
                    for (ModifierExperience exp: experiences) {
                        if (exp.getIdentifier().equals(modifier.getIdentifier())) {
                            experience = exp;
                            break;
                        }
                    }

                    if (experience != null) {
                        experience.setCurrentCycle(100);
                    } else {
                        experience = new ModifierExperience(modifier, context);
                        experience.setCurrentCycle(100);
                        experiences.add(experience);
                    }
                }
            }

            // Sorts by value ascending; on equal values a non-donate modifier comes before a
            // donate one, because Boolean.compare orders false first. The last element is
            // therefore the highest value, with donate winning a tie.
            Collections.sort(experiences, (object1, object2) -> {
                int result = Double.compare(object1.getValue(context), object2.getValue(context));
                if (result == 0) {
                    result = Boolean.compare(object1.getModifier(context).getDonate(), object2.getModifier(context).getDonate());
                }
                return result;
            });

            stat.setModifierExperiencesList(experiences);

            if (! key.equals("education_stat")) {

                ModifierExperience newCurrentExperience = null;
                if (experiences.size() > 0) {
                    newCurrentExperience = experiences.get(experiences.size() - 1);
                }

                if (newCurrentExperience != null) {
                    // The comparison uses integer values. If the previous highest was 3 and the
                    // new top is 3.5, both compare as 3, so the previous experience and its value
                    // are kept.
                    if (currentExperience != null && newCurrentExperience.getValueInt(context) <= currentExperience.getValueInt(context)) {
                        stat.setExperience(context, currentExperience);
                        stat.setValue(context, currentExperience.getValue(context));
                    } else {
                        stat.setExperience(context, newCurrentExperience);
                        stat.setValue(context, newCurrentExperience.getValue(context));
                    }
                }
            } else {
                // Education works differently: a current experience whose list entry has reached
                // cycle 100 is cleared instead of being replaced.
                ModifierExperience currentEducationExperience = stat.getExperience();
                if (currentEducationExperience != null) {
                    ModifierExperience e = stat.getModifierExperience(currentEducationExperience.getIdentifier());
                    if (e != null && e.getCurrentCycle() >= 100) {
                        stat.setExperience(context, null);
                    }
                }

                ModifierExperience currentExtraEducationExperience = stat.getExtraExperience();
                if (currentExtraEducationExperience != null) {
                    ModifierExperience e = stat.getModifierExperience(currentExtraEducationExperience.getIdentifier());
                    // For the extra experience, the cycle is read from the stat's extra experience
                    // object itself; the list lookup only confirms that its identifier is present.
                    if (e != null && currentExtraEducationExperience.getCurrentCycle() >= 100) {
                        stat.setExtraExperience(context, null);
                    }
                }

                currentExperience = stat.highestModifierExperience(context);

                // highestModifierExperience is assumed non-null here. With no experiences at all,
                // this call would throw a NullPointerException.
                stat.setValue(context,  currentExperience.getValue(context));
            }
        }
    }

    /**
     * Applies player_params.json, or the bundled test_player resource when that file yields null,
     * to the session. If the JSON does not parse, the session is left unchanged.
     */
    static void modifySession(Context context, Session session) {
        File file = new File(FileHelper.Companion.balanceDir(context), "player_params.json");
        String jsonString = null;
        if (file.exists()) {
            jsonString = FileHelper.Companion.readFile(file);
        }

        if (jsonString == null) {
            jsonString = JsonSerializer.parse(context, R.raw.test_player);
        }

        JSONObject params;
        try {
            params = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Only these five stats are read as plain numbers. The job stat is read as a string, and
        // the six deprivable stats are read as identifier lists by getParamsMap.
        for (String key: new ArrayList<String>() {{
            add("money_stat");
            add("age_stat");
            add("happiness_stat");
            add("health_stat");
            add("life_stat");
        }}) {
            // the params file stores the age stat under "age"
            String correspondingKey = key.equals("age_stat") ? "age" : key;
            Double value = null;
            try {
                // A missing key, or a value that is neither a number nor a string, is logged and
                // that stat is skipped without stopping the others.
                Object object = params.get(correspondingKey);
                if (object instanceof Number) {
                    value = ((Number) object).doubleValue();
                } else if (object instanceof Double) {
                    value = ((Double) object);
                } else {
                    value = Double.parseDouble(((String) object));
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
                continue;
            }

            if (value != null) {
                // The age is not stored as a stat value; its integer part becomes the character's
                // age offset, so 30.7 gives an offset of 30.
                if (key.equalsIgnoreCase("age_stat")) {
                    session.getCharacter().setAgeOffset(value.intValue());
                    continue;
                }
            }

            session.getStat(key).setValue(context, value);
        }

        try {
            // The job choice is a single modifier identifier. It is applied before
            // gainExperienceOf, so job experience exists before the other stats are processed. A
            // missing job key is logged and the remaining steps still run.
            String jobChoice = params.getString("job_stat");
            gainJobExperiencesTo(context, jobChoice, session);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gainExperienceOf(context, getParamsMap(jsonString), session);
        // Planned spend is recomputed last, after every stat and experience has been set.
        session.getCharacter().updatePlannedSpend(context);
    }

    /**
     * Re-parses the params JSON with Gson and collects, for each deprivable stat present, its
     * array of modifier identifiers. For example, {"food_stat":["a","b"]} gives food_stat mapped
     * to [a, b]. A stat whose value is not a string array is skipped. Parsing assumes the root is
     * a JSON object.
     */
    private static Map<String,List<String>> getParamsMap(String jsonString) {
        JsonParser parser = new JsonParser();
        JsonObject model = (JsonObject) parser.parse(jsonString);

        List<String> statIdentifiers = getSortedStatIdentifiersToDecrease();
        Map<String,List<String>> answer = new HashMap<>();

        for (String statIdentifier: statIdentifiers) {
            JsonElement jsonElement = model.get(statIdentifier);
            if (jsonElement == null) continue;
            try {
                // Each element is re-serialized with toString and read back by Jackson, because
                // the Gson JsonElement has to become a Java list of strings.
                List<String> list = new ObjectMapper().readValue(jsonElement.toString(), new TypeReference<ArrayList<String>>() {});
                answer.put(statIdentifier, list);
            } catch (IOException ignore) {
                continue;
            }
        }

        return answer;
    }
}
