/*
 * Evaluates formula strings whose bracketed placeholders name a stat and one of its properties,
 * giving either a number or a boolean. Both public methods first pass the text through
 * formatExpression, which resolves each placeholder by reading the stat from the shared engine's
 * current session. That pass then turns whole-word AND and OR into the evaluator's operators. Only
 * then is the remaining text handed to the EvalEx Expression class.
 */
package com.zalmerio.zero2hero.engine;

import android.content.Context;
import android.text.TextUtils;

import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ExpressionParser {

    // Null, empty or blank input after substitution gives 0. Evaluation errors from the library
    // are not caught here and reach the caller.
    public static double parseDoubleValue(Context context, String expression) {
        expression = formatExpression(context, expression);
        if (expression == null || TextUtils.isEmpty(expression.trim())) {
            return 0;
        }

        return new Expression(expression.trim()).eval().doubleValue();
    }

    // Any nonzero result counts as true, so "2 > 1" evaluates to 1 and gives true. Blank input and
    // evaluator exceptions both give false.
    public static boolean parseBoolValue(Context context, String expression) {
        expression = formatExpression(context, expression);
        if (expression == null || TextUtils.isEmpty(expression.trim())) {
            return false;
        }

        try {
            BigDecimal value = new Expression(expression).eval();
            return value.compareTo(BigDecimal.ZERO) != 0;
        } catch (Expression.ExpressionException e) {
            return false;
        }
    }

    // Returns null for empty input, which both callers treat as the blank case.
    private static String formatExpression(Context context, String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }

        // The pattern is recompiled and the text rescanned from the start after each substitution,
        // because replace returns a new string with shifted offsets. Each pass removes the matched
        // placeholder, so the loop ends once none remain or replace throws.
        while (true) {
            Matcher matcher = Pattern.compile("\\[[^\\]]+\\]").matcher(expression);
            if (!matcher.find()) {
                break;
            } else {
                expression = replace(context, expression, matcher.start(), matcher.end());
            }
        }

        // This runs after placeholders are resolved and rewrites AND and OR only where they stand
        // as whole words, so function names containing those letters are left intact.
        return expression.replaceAll("(?<![A-Za-z_])AND(?![A-Za-z_])", "&&").replaceAll("(?<![A-Za-z_])OR(?![A-Za-z_])", "||");
    }

    // A key such as [hp.value] splits into stat key "hp" and property "value", and any middle
    // segments are ignored. String.replace rewrites every copy of the same placeholder in one
    // pass.
    private static String replace(Context context, String expression, int start, int end) {

        String replaceStr = expression.substring(start, end);
        String replaceKey = replaceStr.substring(1, replaceStr.length() - 1);
        String[] split = replaceKey.split("\\.");
        String statKey = split[0];
        Session session = LifeEngine.getSharedEngine(context).getSession();
        Stat stat = session.getStat(statKey);
        String replacementPart = split[split.length - 1];
        String replacement;
        String newValue = null;

        switch (replacementPart) {
            case "cycleCost":
                newValue = expression.replace(replaceStr, String.valueOf(stat.cycleCost(context)));
                break;
            case "value":
                newValue = expression.replace(replaceStr, String.valueOf(stat.getValue(context)));
                break;
            case "income":
                newValue = expression.replace(replaceStr, String.valueOf(stat.income(context)));
                break;
            // When the stat's id is non-empty and the text holds "[k.mId] == <id>", that whole
            // comparison becomes TRUE. Otherwise the span from the placeholder through the next
            // quoted string becomes FALSE. For example, "[k.mId] == 'a' AND x" gives "FALSE AND
            // x".
            case "mId":
                replacement = stat.experienceId();
                if (replacement != null) {
                    if (!TextUtils.isEmpty(replacement) && expression.contains(String.format("%s == %s", replaceStr, replacement))) {
                        newValue = expression.replace(String.format("%s == %s", replaceStr, replacement), "TRUE");
                    } else {
                        // Replace from the placeholder up to the closing quote of the first quoted id
                        int openingQuoteIndex = expression.indexOf('\'', end);
                        int closingQuoteIndex = openingQuoteIndex < 0 ? -1 : expression.indexOf('\'', openingQuoteIndex + 1);
                        replacement = closingQuoteIndex < 0 ? replaceStr : expression.substring(start, closingQuoteIndex + 1);
                        newValue = expression.replace(replacement, "FALSE");
                    }
                }
                break;
            // Follows the mId rule, using the stat's extra id.
            case "emId":
                replacement = stat.extraExperienceId();
                if (replacement != null) {
                    if (!TextUtils.isEmpty(replacement) && expression.contains(String.format("%s == %s", replaceStr, replacement))) {
                        newValue = expression.replace(String.format("%s == %s", replaceStr, replacement), "TRUE");
                    } else {
                        // Replace from the placeholder up to the closing quote of the first quoted id
                        int openingQuoteIndex = expression.indexOf('\'', end);
                        int closingQuoteIndex = openingQuoteIndex < 0 ? -1 : expression.indexOf('\'', openingQuoteIndex + 1);
                        replacement = closingQuoteIndex < 0 ? replaceStr : expression.substring(start, closingQuoteIndex + 1);
                        newValue = expression.replace(replacement, "FALSE");
                    }
                }
                break;
        }

        // Reached for an unrecognised property, or for a null id in the mId and emId branches, so
        // the whole parse fails.
        if (newValue == null) {
            throw new RuntimeException("NOT IMPLEMENTED YET: not value: " + replacementPart);
        }

        return newValue;
    }
}
