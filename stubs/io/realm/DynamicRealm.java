// Stand-in for the Realm SDK (io.realm): opens a realm file without the model classes, to look at
// which tables it holds.
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {
    private final RealmSchema schema;
    private boolean closed;

    private DynamicRealm(RealmStore store) {
        schema = new RealmSchema(store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.of(configuration.getFile()));
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
