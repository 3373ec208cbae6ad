/*
 * One entry in a conditional value list: a number given either as a literal or as a formatted
 * expression, guarded by an optional boolean clause, plus an opaque extra value. Jackson fills it
 * through its fields, because getters and setters are hidden from detection and unknown keys are
 * ignored.
 */
package com.zalmerio.zero2hero.engine.model.modifier;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalmerio.zero2hero.engine.Helper;
import com.zalmerio.zero2hero.manager.AppManager;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DependentValue {
    private Double value;
    @JsonProperty("value_expression")
    private String valueExpression;
    private String clause;
    @JsonProperty("extra_value")
    private Object extraValue;

    public double getValue(Context context) {
        // A literal value takes precedence; the expression is evaluated only when value is absent.
        if (value != null) return value;
        return Helper.valueForExpressionWithFormat(context, valueExpression);
    }

    public boolean isSatisfy(Context context) {
        try {
            return clause == null || Helper.boolForExpressionWithFormat(context, clause);
        } catch (Exception e) {
            AppManager.recordError(e.getMessage());
            return false;
        }
    }

    public Object getExtraValue() {
        return extraValue;
    }
}
