package com.zalmerio.zero2hero.engine;

import android.content.Context;

/**
 * Expression calls of the models (goals, events, dependent values); ExpressionParser does the
 * work.
 */
public class Helper {

    public static boolean boolForExpressionWithFormat(Context context, String expression) {
        return ExpressionParser.parseBoolValue(context, expression);
    }

    public static double valueForExpressionWithFormat(Context context, String expression) {
        return ExpressionParser.parseDoubleValue(context, expression);
    }
}
