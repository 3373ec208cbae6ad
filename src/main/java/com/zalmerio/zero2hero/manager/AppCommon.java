/*
 * Static helpers and constants shared across the app. The stat identifier strings are keys for
 * looking up character stats and choosing modifier descriptions, and the enums name social
 * networks, share-offer, bonus, session and revision states. moneyFormat turns an amount into a
 * short magnitude string, and styledMoneyFormatWithSign and the moneyDescription helpers build
 * their text on top of it. clothesStatSuffixForSession maps a session's happiness and age stats to
 * a two-level suffix. The identifier fields are public, static and not final, so any caller can
 * reassign them for the whole app.
 */
package com.zalmerio.zero2hero.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableStatModifier;
import com.zalmerio.zero2hero.engine.model.modifier.GainerStatModifier;
import com.zalmerio.zero2hero.engine.model.modifier.StatModifierProtocol;
import com.zalmerio.zero2hero.engine.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppCommon {
    public enum SocialNetworkType
    {
        SocialNetworkTypeVkontakte,
        SocialNetworkTypeFacebook,
    }

    public enum ShareOfferStatus
    {
        ShareOfferStatusReady,
        ShareOfferStatusEnabled,
        ShareOfferStatusDisabled,
        ShareOfferStatusAcceptedFacebook,
        ShareOfferStatusAcceptedVkontakte
    }

    public enum OtherAppBonusState {
        NONE,
        SKIPPED,
        ACCEPTED,
        COMPLETED
    }

    /**
     * The default status plus three distinct game-over causes: illness, unhappiness and old age.
     */
    public enum SessionStatus {
        SessionStatusDefault,
        SessionStatusGameOverDueToIllness,
        SessionStatusGameOverDueToUnhappiness,
        SessionStatusGameOverDueToEld
    }

    public enum SessionRevision {
        NONE,
        ACTUAL
    }

    public static String AccommodationStatIdentifier = "accommodation_stat";
    public static String ClothesStatIdentifier = "clothes_stat";
    public static String LifeStatIdentifier = "life_stat";
    public static String HealthStatIdentifier = "health_stat";
    public static String AgeStatIdentifier = "age_stat";
    public static String HappinessStatIdentifier = "happiness_stat";
    public static String TransportStatIdentifier ="transport_stat";
    public static String MoneyStatIdentifier ="money_stat";
    public static String FoodStatIdentifier = "food_stat";
    public static String MaritalStatIdentifier = "marital_stat";
    public static String EducationStatIdentifier = "education_stat";
    public static String JobStatIdentifier = "job_stat";

    /**
     * Both identifiers joined by one space, giving "health_stat happiness_stat".
     */
    public static String ElixirStatIdentifiers = HealthStatIdentifier + " " + HappinessStatIdentifier;

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException for null.
     */
    public static Double crutchNumber(String value) {
        return Double.parseDouble(value);
    }

    public static Double crutchNumber(Integer value) {
        return new Double(value);
    }

    public static String styledMoneyFormat(Double value) {
        return styledMoneyFormatWithSign(value, true);
    }

    /**
     * moneyFormat marks negatives with a leading en dash, which is how the sign is detected here.
     * For example, 1500 becomes "1.5K", then "+ 1.5K" with the sign, and finally "[+>+ 1.5K]". For
     * -2000, moneyFormat gives "– 2K" and the result is "[->– 2K]". Without the sign, ASCII
     * hyphens, pluses and spaces are stripped, but the en dash is not.
     */
    public static String styledMoneyFormatWithSign(Double value, Boolean includeSign) {
        String format = moneyFormat(value);
        // moneyFormat returns an empty string for null, and that case counts as non-negative here.
        Boolean isNegativeValue = format.length() > 0 ? format.charAt(0) == '\u2013' : false;
        String formattedString = includeSign ? String.format("%s%s", isNegativeValue ? "" : "+ ", format) : format.replace("-", "").replace("+", "").replace(" ", "");
        formattedString = String.format("[%s>%s]", isNegativeValue ? "-" : "+", formattedString);
        return formattedString;
    }

    /**
     * Works on the absolute value as a float, dividing by 1000 until it is below 1000 and counting
     * the steps to pick the suffix.
     */
    public static String moneyFormat(Double value) {
        if (value == null) {
            return "";
        }

        String negative = "";
        if (value.floatValue() < 0) {
            negative = "\u2013 ";
        }

        Float number = Math.abs(value.floatValue());
        Integer index = 0;
        final List<String> names = new ArrayList<String>() {{
            add("");
            add("K");
            add("M");
            add("B");
            add("T");
            add("P");
            add("E");
        }};

        // Worked values: 1500 gives 1.5 with index 1 ("1.5K"), 2,000,000 gives 2.0 with index 2,
        // and 999 never divides (index 0).
        while ((number / 1000) >= 1) {
            number = number / 1000;
            index += 1;
        }

        // Unscaled amounts are shown as whole numbers, while scaled ones keep one decimal.
        // Locale.US forces "." as the separator, which the next line relies on.
        String formattedNumber = index == 0 ? String.format(Locale.US, "%.0f", number) : String.format(Locale.US, "%.1f", number);
        // Because only one decimal is printed, ".0" can only be a zero fraction, so "2.0" becomes
        // "2" and the M example above reads "2M".
        formattedNumber = formattedNumber.replace(".0", "");

        // This check runs after formatting. A magnitude past "E" (1000^7 or more) is logged and
        // shown as "0".
        if (index >= names.size()) {
            AppManager.recordError("Too much money");
            return "0";
        }

        return String.format("%s%s%s", negative, formattedNumber, names.get(index));
    }

    public static boolean hasFractionalPart(Double value) {
        // intValue truncates toward zero, so -2.5 gives -0.5, which is non-zero. A value outside
        // the int range is clamped, so it also reports a fractional part.
        return (value - value.intValue()) != 0;
    }

    /**
     * A new formatter is built on each call, so callers never share a SimpleDateFormat, which is
     * not thread-safe.
     */
    public static SimpleDateFormat fullDateFormatterWithSeconds() {
        return new SimpleDateFormat("d.MM.yy HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat fullDateFormatter() {
        return new SimpleDateFormat("d.MM.yy", Locale.getDefault());
    }

    public static SimpleDateFormat dayMonthDateFormatter() {
        return new SimpleDateFormat("d.MM", Locale.getDefault());
    }

    /**
     * Picks one of three counting-word resources from the integer age. Ages ending in 11–19 use
     * the third form. Otherwise a last digit of 1 uses the first, 2–4 uses the second, and
     * anything else the third. So 21 gives the first form, 23 the second, 12 and 25 the third.
     */
    public static String ageFormat(final Context context, Double age) {

        final List<String> formats = new ArrayList<String>() {{
            add(context.getString(R.string.counting_format_1));
            add(context.getString(R.string.counting_format_2));
            add(context.getString(R.string.counting_format_3));
        }};

        String format;
        // Fractional ages are truncated before the rule is applied.
        Integer age_ = age.intValue();
        if (age_ % 100 >= 11 && age_ % 100 <= 19) {
            format = formats.get(2);
        } else {
            switch (age_ % 10) {
                case 1:
                    format = formats.get(0);
                    break;
                case 2:
                case 3:
                case 4:
                    format = formats.get(1);
                    break;
                default:
                    format = formats.get(2);
            }
        }

        return String.format("%d %s", age.intValue(), format);
    }

    public static boolean isReachable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Gainer modifiers show their income and disposable ones their one-time cost. Every other
     * modifier is described by its monthly cycle cost, with the wording chosen by stat identifier.
     * Each result is prefixed with the "<ic_coins>" token.
     */
    public static String moneyDescription(Context context, StatModifierProtocol modifier) {

        if (modifier instanceof GainerStatModifier) {
            return String.format("%s %s", "<ic_coins>", AppCommon.moneyFormat(modifier.getIncome()));
        } else if (modifier instanceof DisposableStatModifier) {
            return String.format("%s %s", "<ic_coins>", AppCommon.moneyFormat(modifier.getCost()));
        }

        String perMonth = context.getString(R.string.label_text_per_month);
        String averageMonthlyCost = AppCommon.moneyFormat(modifier.getCycleCost());

        if (modifier.getStatIdentifier().equals(AppCommon.TransportStatIdentifier)) {
            // Transport shows the upfront cost plus the recurring monthly cost.
            return String.format("%s %s + %s %s %s", "<ic_coins>", AppCommon.moneyFormat(modifier.getCost()), "<ic_coins>", averageMonthlyCost, perMonth);
        } else if (modifier.getStatIdentifier().equals(AppCommon.EducationStatIdentifier)) {
            // Education appends the number of cycles, e.g. "<ic_coins> 1.5K <per month> x12".
            return String.format("%s %s %s x%s", "<ic_coins>", averageMonthlyCost, perMonth, modifier.getCycleCount());
        } else {
            return String.format("%s %s %s", "<ic_coins>", averageMonthlyCost, perMonth);
        }
    }

    public static String moneyDescriptionWithoutTag(Context context, StatModifierProtocol modifier) {
        return AppCommon.moneyDescriptionWithoutTagUsingCost(context, modifier, true);
    }

    public static String moneyDescriptionWithoutTagAndCost(Context context, StatModifierProtocol modifier) {
        return AppCommon.moneyDescriptionWithoutTagUsingCost(context, modifier, false);
    }

    /**
     * Same branches as moneyDescription but without the "<ic_coins>" token. useCost only matters
     * for transport, where false drops the upfront cost.
     */
    public static String moneyDescriptionWithoutTagUsingCost(Context context, StatModifierProtocol modifier, Boolean useCost) {

        if (modifier instanceof GainerStatModifier) {
            return AppCommon.moneyFormat(modifier.getIncome());
        } else if (modifier instanceof DisposableStatModifier) {
            return AppCommon.moneyFormat(modifier.getCost());
        }

        String perMonth = context.getString(R.string.label_text_per_month);
        String averageMonthlyCost = AppCommon.moneyFormat(modifier.getCycleCost());

        if (modifier.getStatIdentifier().equals(AppCommon.TransportStatIdentifier)) {
            return useCost ?
                String.format("%s + %s %s", AppCommon.moneyFormat(modifier.getCost()), averageMonthlyCost, perMonth) :
                String.format("%s %s", averageMonthlyCost, perMonth);
        } else if (modifier.getStatIdentifier().equals(AppCommon.EducationStatIdentifier)) {
            return String.format("%s %s x%s", averageMonthlyCost, perMonth, modifier.getCycleCount());
        } else {
            return String.format("%s %s", averageMonthlyCost, perMonth);
        }
    }

    public static String clothesStatSuffix(Context context) {
        // Uses the session held by the shared LifeEngine for this context.
        return AppCommon.clothesStatSuffixForSession(context, LifeEngine.getSharedEngine(context).getSession());
    }

    /**
     * Builds "_h_a" from two levels. Both loops scan ascending thresholds and overwrite on every
     * match, so the highest threshold met decides the level.
     */
    public static String clothesStatSuffixForSession(Context context, Session session) {
        final Stat age = session.getCharacter().getStatWithIdentifier(AppCommon.AgeStatIdentifier);
        final Stat happiness = session.getCharacter().getStatWithIdentifier(AppCommon.HappinessStatIdentifier);

        List<Double> happinessLevels = new ArrayList<Double>() {{
            add((double)0);
            add((double)35);
            add((double)65);
        }};

        int index = 0;
        int happinessLevel = 0;

        for (Double value : happinessLevels) {
            if (happiness.getValue(context) >= value.floatValue()) {
                // Levels run in reverse: happiness of 65 or more gives 1, 35–64 gives 2, 0–34
                // gives 3, and below 0 stays 0.
                happinessLevel = happinessLevels.size() - index;
            }
            index++;
        }

        List<Integer> ageLevels = new ArrayList<Integer>() {{
            add(17);
            add(30);
            add(40);
            add(50);
            add(70);
        }};

        index = 0;
        int ageLevel = 0;

        for (Integer value : ageLevels) {
            if (age.getValue(context) >= value) {
                // Under 17 gives 0, 17–29 gives 1, and so on up to 70 or more giving 5. Age 35
                // with happiness 50 yields "_2_2".
                ageLevel = index + 1;
            }
            index++;
        }

        return String.format("_%d_%d", happinessLevel, ageLevel);
    }

    /**
     * Returns the device's default language when it is in the supported list, and "en" otherwise.
     */
    public static String languageCode() {

        List<String> supportedLanguages = new ArrayList<String>() {{
            add("en");
            add("ru");
            add("de");
            add("fr");
            add("es");
            add("th");
            add("zh");
            add("ja");
        }};

        // Only the part before any "_" is compared.
        String currentLanguage = Locale.getDefault().getLanguage().split("_")[0];

        for (String language : supportedLanguages) {
            if (currentLanguage.equals(language)) {
                return language;
            }
        }

        return "en";
    }
}
