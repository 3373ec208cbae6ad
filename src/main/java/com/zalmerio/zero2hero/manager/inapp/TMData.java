/*
 * Realm-stored record keyed by checkIn that holds a list of TimingObject entries. The realmGet$
 * and realmSet$ methods satisfy the proxy interface by reading and writing the two public fields
 * directly. The constructor injects the object context only when the instance is a Realm proxy.
 */
package com.zalmerio.zero2hero.manager.inapp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zalmerio_zero2hero_manager_inapp_TMDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TMData extends RealmObject implements com_zalmerio_zero2hero_manager_inapp_TMDataRealmProxyInterface {

    @PrimaryKey
    public Long checkIn;
    public RealmList<TimingObject> timingObjectSet;

    public TMData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Long realmGet$checkIn() {
        return checkIn;
    }

    @Override
    public RealmList realmGet$timingObjectSet() {
        return timingObjectSet;
    }

    @Override
    public void realmSet$checkIn(Long checkIn) {
        this.checkIn = checkIn;
    }

    @Override
    public void realmSet$timingObjectSet(RealmList timingObjectSet) {
        this.timingObjectSet = timingObjectSet;
    }
}
