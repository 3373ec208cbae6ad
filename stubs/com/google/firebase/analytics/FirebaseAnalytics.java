// Stand-in for Firebase Analytics: events are accepted and dropped (nothing is sent).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * logEvent drops each event here, unlike Firebase Analytics, which records and uploads events.
     */
    public void logEvent(String name, Bundle params) {
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String JOIN_GROUP = "join_group";
    }

    public static class Param {
        public static final String GROUP_ID = "group_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
    }
}
