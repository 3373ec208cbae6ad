// Stand-in for the Realm SDK (io.realm): Realm's native library does not load on this JVM, so the
// store is a small file-backed JSON store (RealmStore). RealmObject is the plain base of the models.
package io.realm;

public abstract class RealmObject {
}
