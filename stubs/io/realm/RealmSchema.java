// Stand-in for the Realm SDK (io.realm): the tables (model class names) a realm file holds.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public boolean contains(String className) {
        return store.hasTable(className);
    }
}
