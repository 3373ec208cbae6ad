/*
 * Static helpers turn engine values into display text: money amounts shortened with K/M/B-style
 * suffixes, an age with a plural word taken from three string resources, modifier prices, date
 * formatters, and the suffix that picks a clothing image from happiness and age. All the money
 * variants call money(), and the description methods put an "<ic_coins>" tag in front of the
 * amounts, which the variants without tag leave out. Also reports network reachability and picks a
 * supported language code. No state is kept between calls, and clothesStatSuffix reads the shared
 * engine's current session.
 */
package com.zalmerio.zero2hero.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.GainerModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess,unused")
public class FormatHelper {
    /**
     * The locale that numbers the engine parses are written in.
     */
    public static Locale enFormatter() {
        return Locale.US;
    }

    public static Double crutchNumber(Integer input) {
        return input.doubleValue();
    }

    /**
     * Signed form: 1500 gives "[+>+ 1.5K]".
     */
    public static String styledMoney(Double amount) {
        return styledMoneyWithSign(amount, true);
    }

    private static String styledMoneyWithSign(Double amount, Boolean withSign) {
        String value = FormatHelper.money(amount);
        Boolean isNegative = false;

        // A negative result from money() starts with an en dash and a space, so the first
        // character tells the sign; a single-character result such as "0" counts as non-negative.
        if (value.length() > 1) {
            isNegative = value.charAt(0) == '\u2013';
        }

        String sign;
        if (withSign) {
            // Negative values already carry their dash, so only non-negative ones get a "+ "
            // prefix.
            sign = String.format("%s%s", isNegative ? "" : "+ ", value);
        } else {
            sign = value;
            // Only ASCII minus, plus and spaces are removed here.
            sign = sign.replace("-", "");
            sign = sign.replace("+", "");
            sign = sign.replace(" ", "");
        }

        // The result is bracketed markup of the form "[sign>text]": -2000 with sign gives "[->–
        // 2K]".
        return String.format("[%s>%s]", isNegative ? "-" : "+", sign);
    }

    /**
     * The amount as money() gives it, with no space after the sign and, with withSign, a "+"
     * before a non-negative amount: 1500 gives "+1.5K", -950 gives "\u2013950".
     */
    public static String moneyWithSignWithoutSpace(Double amount, Boolean withSign) {
        String value = money(amount).replace(" ", "");
        return withSign && amount >= 0 ? "+" + value : value;
    }

    public static String money(Double amount) {
        if (amount == null) return "";

        // Negative amounts are marked with an en dash and a space, not an ASCII minus; the value
        // is handled as a float, so large or precise doubles lose digits.
        String sign = amount.floatValue() < 0 ? "\u2013 " : "";
        Float doubleValue = Math.abs(amount.floatValue());
        Integer thousandCounter = 0;

        List<String> prefixes = new ArrayList<String>() {
            {
                add("");
                add("K");
                add("M");
                add("B");
                add("T");
                add("P");
                add("E");
            }
        };

        String countText;
        // Divides by 1000 until below 1000 and counts the steps to pick the suffix: 2,500,000
        // becomes 2.5 after two steps, giving "2.5M".
        while (doubleValue / 1000 >= 1) {
            doubleValue = doubleValue / 1000;
            thousandCounter++;
        }

        // Amounts under 1000 are rounded to whole units; suffixed ones keep one decimal, written
        // with a dot through the US locale.
        if (thousandCounter == 0) {
            countText = String.format("%.0f", doubleValue);
        } else {
            countText = String.format(enFormatter(), "%.1f", doubleValue);
        }

       // Drops a trailing ".0", so 2000 reads "2K" rather than "2.0K"; rounding happens after the
       // division, so 999,999 comes out as "1000K".
       countText = countText.replace(".0", "");

        // From 10^21 upwards there is no suffix left, so the error is recorded and "0" is
        // returned.
        if (thousandCounter >= prefixes.size()) {
            AppManager.recordError("Too much money");
            return "0";
        }

        return String.format("%s%s%s", sign, countText, prefixes.get(thousandCounter));
    }

    public static boolean hasFractionalPart(Double value) {
        // True when the value has digits after the point: 2.5 gives true, 3.0 gives false.
        return value - value.intValue() != 0;
    }

    /**
     * A new formatter is built on each call, so callers never share an instance; the pattern is an
     * unpadded day, a two-digit month and a two-digit year, separated by dots, in the device
     * locale.
     */
    public static SimpleDateFormat fullDateFormatter() {
        return new SimpleDateFormat("d.MM.yy", Locale.getDefault());
    }

    public static SimpleDateFormat dayMonthDateFormatter() {
        return new SimpleDateFormat("d.MM", Locale.getDefault());
    }

    public static String age(final Context context, Double age) {
        List<String> numberFormat = new ArrayList<String>() {
            {
                add(context.getString(R.string.counting_format_1));
                add(context.getString(R.string.counting_format_2));
                add(context.getString(R.string.counting_format_3));
            }
        };

        // The word form depends on the last two digits: 11 to 19 take the third form; otherwise a
        // last digit of 1 takes the first, 2 to 4 take the second and any other digit takes the
        // third. So 21 gives the first form, 34 the second and 112 the third.
        Integer preparedAge = Integer.valueOf(age.intValue());
        preparedAge %= 100;
        String agePrefix;
        if (preparedAge >= 11 && preparedAge <= 19) {
            agePrefix = numberFormat.get(2);
        } else {
            switch (preparedAge % 10) {
                case 1:
                    agePrefix = numberFormat.get(0);
                    break;
                case 2:
                case 3:
                case 4:
                    agePrefix = numberFormat.get(1);
                    break;
                default:
                    agePrefix = numberFormat.get(2);
                    break;
            }
        }

        // The number is truncated, not rounded: 29.9 prints as 29.
        return String.format("%d %s", age.intValue(), agePrefix);
    }

    public static boolean isReachable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // No active network yields false; a connection still being set up counts as reachable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static String moneyDescription(Context context, Modifier modifier) {
        // Gainer and one-off modifiers show a single amount (income or cost); all others are
        // priced per month, with transport adding its up-front cost and education its number of
        // cycles.
        if (modifier instanceof GainerModifier) {
            return String.format("%s %s", "<ic_coins>", money(modifier.getIncome()));
        } else if (modifier instanceof DisposableModifier) {
            return String.format("%s %s", "<ic_coins>", money(modifier.getCost()));
        }

        String perMonth = context.getString(R.string.label_text_per_month);
        String monthString = money(modifier.getCycleCost());

        if (modifier.getStatIdentifier().equals("transport_stat")) {
            return String.format("%s %s + %s %s %s", "<ic_coins>", money(modifier.getCost()),
                    "<ic_coins>", monthString, perMonth);
        } else if (modifier.getStatIdentifier().equals("education_stat")) {
            return String.format("%s %s %s x%s", "<ic_coins>", monthString, perMonth, modifier.getCycleCount());
        } else {
            return String.format("%s %s %s", "<ic_coins>", monthString, perMonth);
        }
    }

    public static String moneyDescriptionWithoutTag(Context context, Modifier modifier) {
        return moneyDescriptionWithoutTagUsingCost(context, modifier, true);
    }

    public static String moneyDescriptionWithoutTagAndCost(Context context, Modifier modifier) {
        return moneyDescriptionWithoutTagUsingCost(context, modifier, false);
    }

    /**
     * The cost flag matters only for transport, where false drops the up-front cost and leaves
     * just the monthly price.
     */
    private static String moneyDescriptionWithoutTagUsingCost(Context context, Modifier modifier, Boolean cost) {
        if (modifier instanceof GainerModifier) {
            return money(modifier.getIncome());
        } else if (modifier instanceof DisposableModifier) {
            return money(modifier.getCost());
        }

        String perMonth = context.getString(R.string.label_text_per_month);
        String monthString = money(modifier.getCycleCost());

        String count;
        switch (modifier.getStatIdentifier()) {
            case "transport_stat":
                if (cost) {
                    count = String.format("%s + %s %s", money(modifier.getCost()), monthString, perMonth);
                } else {
                    count = String.format("%s %s", monthString, perMonth);
                }

                break;
            case "education_stat":
                count = String.format("%s %s x%s", monthString, perMonth, modifier.getCycleCount());
                break;
            default:
                count = String.format("%s %s", monthString, perMonth);
                break;
        }

        return count;
    }

    public static String clothesStatSuffix(Context context) {
        return clothesStatSuffixForSession(context, LifeEngine.getSharedEngine(context).getSession());
    }

    public static String clothesStatSuffixForSession(Context context, Session session) {
        // Without a character, the first happiness stage and the first age stage are assumed.
        if (session.getCharacter() == null) {
            return String.format("_%d_%d", 1, 1);
        }

        Stat ageStat = session.getStat("age_stat");
        Stat happyStat = session.getStat("happiness_stat");

        List<Double> happyStages = new ArrayList<Double>() {
            {
                add(0d);
                add(35d);
                add(65d);
            }
        };

        Integer happyStage = 0;
        // Thresholds are checked in rising order and the last one reached wins, so higher
        // happiness maps to a lower number: 70 gives 1, 50 gives 2, 10 gives 3, and below 0 gives
        // 0.
        for (int i = 0; i < happyStages.size(); i++) {
            Double stageValue = happyStages.get(i);
            if (happyStat.getValue(context) >= stageValue.floatValue()) {
                happyStage = happyStages.size() - i;
            }
        }

        List<Integer> ageStages = new ArrayList<Integer>() {
            {
                add(17);
                add(30);
                add(40);
                add(50);
                add(70);
            }
        };

        Integer ageStage = 0;
        // The age stage is the number of thresholds reached: 16 gives 0, 35 gives 2, 75 gives 5.
        for (int i = 0; i < ageStages.size(); i++) {
            Integer stageValue = ageStages.get(i);
            if (ageStat.getValue(context) >= stageValue) {
                ageStage = i + 1;
            }
        }

        // Happiness 50 and age 35 give "_2_2".
        return String.format("_%d_%d", happyStage, ageStage);
    }

    public static String languageCode() {
        List<String> possibleLanguages = new ArrayList<String>() {
            {
                add("en");
                add("ru");
                add("de");
                add("fr");
                add("es");
                add("th");
                add("zh");
                add("ja");
            }
        };

        String fallbackCode = "en";
        // Only the language part of the default locale is compared, so "de_DE" matches "de"; any
        // language not in the list falls back to "en".
        String systemLanguage = Locale.getDefault().toString().split("_")[0];

        for (String language : possibleLanguages) {
            if (systemLanguage.equals(language)) {
                return language;
            }
        }

        return fallbackCode;
    }
}
