// Stand-in for the Realm SDK (io.realm): a to-many field of a model; a plain list in this store.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
