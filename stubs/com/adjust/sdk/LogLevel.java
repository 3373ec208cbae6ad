// Stand-in for the Adjust SDK: log levels for AdjustConfig.setLogLevel.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
