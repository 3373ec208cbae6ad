// Stand-in for the Realm SDK (io.realm): Realm's native library does not load on this JVM; this
// Realm reads and writes the small file-backed store in RealmStore.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

public class Realm implements Closeable {
    private static File baseDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        baseDir = context.getFilesDir();
        RealmStore.reset();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File baseDir() {
        if (baseDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return baseDir;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm(RealmStore.of(configuration.getFile()));
    }

    /**
     * Forgets the store even with instances still open; Realm throws then.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.getFile());
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    /** Runs the transaction and saves; if it throws, the changes are dropped and it rethrows. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            try {
                transaction.execute(this);
                store.save();
            } catch (RuntimeException e) {
                store.reload();
                throw e;
            }
        }
    }

    /**
     * Stores the given object itself, not a managed copy, without checking for a transaction or
     * primary key; Realm throws when either is missing.
     */
    public <E> E copyToRealmOrUpdate(E object) {
        return store.insertOrUpdate(object);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
