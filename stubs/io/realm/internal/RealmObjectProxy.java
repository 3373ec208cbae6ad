// Stand-in for the Realm SDK (io.realm.internal): the interface of Realm's generated proxies.
// This store uses the model classes themselves, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
