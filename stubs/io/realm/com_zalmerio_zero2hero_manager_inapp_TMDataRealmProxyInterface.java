// Stand-in for the accessor interface that Realm's annotation processor generates for
// manager.inapp.TMData (the processor does not run in this build).
package io.realm;

public interface com_zalmerio_zero2hero_manager_inapp_TMDataRealmProxyInterface {
    Long realmGet$checkIn();

    RealmList realmGet$timingObjectSet();

    void realmSet$checkIn(Long checkIn);

    void realmSet$timingObjectSet(RealmList timingObjectSet);
}
