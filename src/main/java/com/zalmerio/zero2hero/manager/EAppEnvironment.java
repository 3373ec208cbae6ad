/*
 * Names the app variant, each constant carrying a short code used for analytics event values and
 * for balance key prefixes.
 */
package com.zalmerio.zero2hero.manager;

public enum EAppEnvironment {
    UNKNOWN("unknown"),
    ZTH("zth"),
    COMMI("commi"),
    IDLE_GUY("idle");

    private String value;

    EAppEnvironment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String eventValue() {
        if (this == COMMI) {
            return "communist";
        } else {
            return "original";
        }
    }

    /**
     * ZTH gets no prefix, while the other variants get their code plus an underscore, e.g.
     * "commi_".
     */
    public String getBalancePrefix() {
        if (this == ZTH) {
            return "";
        } else {
            return value + "_";
        }
    }
}
