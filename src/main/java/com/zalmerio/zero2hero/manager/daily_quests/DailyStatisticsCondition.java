package com.zalmerio.zero2hero.manager.daily_quests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a daily quest waits for in the session statistics: an int value reaching intValue, a
 * string value equal to stringValue, or the entry stringValueEntry, all in the group groupName.
 * A claimed quest's id is kept in completedFinallyGroupName.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyStatisticsCondition {
    @JsonProperty("groupName")
    String groupName;
    @JsonProperty("completedFinallyGroupName")
    String completedFinallyGroupName;
    @JsonProperty("intValueKey")
    String intValueKey;
    @JsonProperty("intValue")
    Integer intValue;
    @JsonProperty("stringValueKey")
    String stringValueKey;
    @JsonProperty("stringValue")
    String stringValue;
    @JsonProperty("stringValueEntry")
    String stringValueEntry;

}
