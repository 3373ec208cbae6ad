package com.zalmerio.zero2hero.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One saved life in Realm: the session's JSON (written by LifeEngine.saveSession with Jackson),
 * keyed by the session identifier and sorted by its creation timestamp.
 */
public class SessionDataModel extends RealmObject {

    @PrimaryKey
    private String identifier;
    private long creationTimestamp;
    private String sessionData;

    public SessionDataModel() {
    }

    public SessionDataModel(String identifier, long creationTimestamp, String sessionData) {
        this.identifier = identifier;
        this.creationTimestamp = creationTimestamp;
        this.sessionData = sessionData;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public String getSessionData() {
        return sessionData;
    }
}
