// Stand-in for the Realm SDK (io.realm): filters and sorts the rows of one model class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final RealmStore store;
    private final Class<E> type;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(type, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(type, fieldName);
        Comparator<E> comparator = Comparator.comparing(row -> (Comparable) RealmStore.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    /**
     * Results hold the store's own row objects, so changing their fields needs no transaction and
     * is written by the next saved transaction; Realm's managed objects throw outside one.
     */
    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (E row : store.table(type)) {
                if (matches(row)) rows.add(row);
            }
        }
        if (order != null) rows.sort(order);
        return new RealmResults<>(store, type, rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(RealmStore.read(fields.get(i), row), values.get(i))) return false;
        }
        return true;
    }
}
