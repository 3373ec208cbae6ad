package com.zalmerio.zero2hero;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zalmerio.zero2hero";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "vanilla";
    public static final long VERSION_CODE = 6513L;
    public static final String VERSION_NAME = "1.8.8";
    public static final boolean DEBUG_SERVER = false;
    public static final boolean QA_BUILD = false;
    public static final boolean FB_EVENT_TEST = false;
}
