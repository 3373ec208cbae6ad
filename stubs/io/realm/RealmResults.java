// Stand-in for the Realm SDK (io.realm): the rows a RealmQuery found (a snapshot in this store).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> type;
    private final List<E> rows;

    RealmResults(RealmStore store, Class<E> type, List<E> rows) {
        this.store = store;
        this.type = type;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) return false;
        store.remove(type, new ArrayList<>(rows));
        rows.clear();
        return true;
    }
}
