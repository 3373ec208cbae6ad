/*
 * Gson model of an answer whose data object holds uk, country_code and di; getUk expects that
 * object to have been present, since otherwise data stays null.
 */
package com.zalmerio.zero2hero.network.model;

import com.google.gson.annotations.SerializedName;

public class CharUpdate {
    private Data data;

    public String getUk() {
        return data.uk;
    }

    class Data {
        private String uk;
        @SerializedName("country_code")
        private String countryCode;
        private String di;
    }
}
