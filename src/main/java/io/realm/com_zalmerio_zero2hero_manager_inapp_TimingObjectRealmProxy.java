/*
 * Maps the TimingObject model onto a Realm table row with four nullable columns: one boolean, one
 * string and two integers. Column positions are resolved per schema into TimingObjectColumnInfo
 * and handed to each proxy through the object context that realm$injectObjectContext reads; after
 * that the realmGet$ and realmSet$ accessors read and write the row directly. Static helpers bring
 * data in from JSON objects, JSON streams and unmanaged instances, or write native table cells in
 * bulk without building proxies, while createDetachedCopy goes the other way. The caches passed to
 * these helpers record source objects already handled, so copyOrUpdate, copy and the iterator
 * inserts skip them. Equality and hashing use the row's location, not its field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.zalmerio.zero2hero.manager.inapp.TimingObject;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxy extends TimingObject
    implements RealmObjectProxy, com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface {

    /**
     * Holds the column index of each of the four persisted fields, as resolved against one
     * concrete schema, so accessors never look columns up by name.
     */
    static final class TimingObjectColumnInfo extends ColumnInfo {
        long nonConsumableIndex;
        long identifierIndex;
        long valueIndex;
        long absoluteTimeEndIndex;

        /**
         * The capacity of 4 matches the four addColumnDetails calls below; each call looks up the
         * named property in the TimingObject schema and returns its column index.
         */
        TimingObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TimingObject");
            this.nonConsumableIndex = addColumnDetails("nonConsumable", "nonConsumable", objectSchemaInfo);
            this.identifierIndex = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.absoluteTimeEndIndex = addColumnDetails("absoluteTimeEnd", "absoluteTimeEnd", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing column info, with the mutable flag passed to the base
         * class. The copy(src, this) call then transfers the four indices, which the base
         * constructor does not know about.
         */
        TimingObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new TimingObjectColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be TimingObjectColumnInfo instances, or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TimingObjectColumnInfo src = (TimingObjectColumnInfo) rawSrc;
            final TimingObjectColumnInfo dst = (TimingObjectColumnInfo) rawDst;
            dst.nonConsumableIndex = src.nonConsumableIndex;
            dst.identifierIndex = src.identifierIndex;
            dst.valueIndex = src.valueIndex;
            dst.absoluteTimeEndIndex = src.absoluteTimeEndIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences them
     * without a check.
     */
    private TimingObjectColumnInfo columnInfo;
    private ProxyState<TimingObject> proxyState;

    /**
     * proxyState must already be non-null when this body runs, or the call throws a
     * NullPointerException. Marking construction finished switches the setters from default-value
     * mode to normal writes.
     */
    com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Takes the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context. It must run before any accessor is used.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes a second call a no-op, so an already-bound proxy is never rebound to another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TimingObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public Boolean realmGet$nonConsumable() {
        // checkIfValid throws if the Realm is closed or used from a thread other than its own, so
        // a stale proxy fails here rather than reading native memory.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so a null cell is reported as null instead of being unboxed from
        // getBoolean.
        if (proxyState.getRow$realm().isNull(columnInfo.nonConsumableIndex)) {
            return null;
        }
        return (Boolean) proxyState.getRow$realm().getBoolean(columnInfo.nonConsumableIndex);
    }

    @Override
    public void realmSet$nonConsumable(Boolean value) {
        // While the object is still under construction, writes come from the model's own
        // initialisation. They are applied only when the creating call asked for default values.
        if (proxyState.isUnderConstruction()) {
            // When defaults are refused, the value is silently dropped and the column keeps what
            // the row already holds. copy relies on this before it sets every field itself.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Writes through the table with the trailing true flag, which marks the write as a
                // default value rather than a normal user change.
                row.getTable().setNull(columnInfo.nonConsumableIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.nonConsumableIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path after construction: the Realm must be valid, and a null argument clears the
        // cell instead of being unboxed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nonConsumableIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.nonConsumableIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$identifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.identifierIndex);
    }

    @Override
    public void realmSet$identifier(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.identifierIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.identifierIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.identifierIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.identifierIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.valueIndex)) {
            return null;
        }
        return (Long) proxyState.getRow$realm().getLong(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$value(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.valueIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.valueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.valueIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.valueIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$absoluteTimeEnd() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.absoluteTimeEndIndex)) {
            return null;
        }
        return (Long) proxyState.getRow$realm().getLong(columnInfo.absoluteTimeEndIndex);
    }

    @Override
    public void realmSet$absoluteTimeEnd(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.absoluteTimeEndIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.absoluteTimeEndIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.absoluteTimeEndIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.absoluteTimeEndIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: class name TimingObject, room for four persisted
     * properties and no computed ones.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TimingObject", 4, 0);
        // The three false flags mean not a primary key, not indexed and not required, so all four
        // properties accept null, matching the boxed getters.
        builder.addPersistedProperty("nonConsumable", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("identifier", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("value", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("absoluteTimeEnd", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves this class's column indices against the given schema. The result is what
     * realm$injectObjectContext later casts context.getColumnInfo() to.
     */
    public static TimingObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TimingObjectColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "TimingObject";
    }

    /**
     * Exposes the table name as a compile-time constant, equal to what getSimpleClassName returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "TimingObject";
    }

    /**
     * Creates a managed object first and then applies JSON keys one by one. A key missing from the
     * JSON leaves that field untouched, while a key present with JSON null stores null.
     */
    @SuppressWarnings("cast")
    public static TimingObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passing true accepts default values, so fields set by the model's own initialisation are
        // written before the JSON overrides them. The empty list excludes no fields.
        TimingObject obj = realm.createObjectInternal(TimingObject.class, true, Collections.<String> emptyList());
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objProxy = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) obj;
        // has is checked before isNull because isNull also reports true for an absent key, which
        // would wrongly clear the field.
        if (json.has("nonConsumable")) {
            if (json.isNull("nonConsumable")) {
                objProxy.realmSet$nonConsumable(null);
            } else {
                objProxy.realmSet$nonConsumable((boolean) json.getBoolean("nonConsumable"));
            }
        }
        if (json.has("identifier")) {
            if (json.isNull("identifier")) {
                objProxy.realmSet$identifier(null);
            } else {
                objProxy.realmSet$identifier((String) json.getString("identifier"));
            }
        }
        if (json.has("value")) {
            if (json.isNull("value")) {
                objProxy.realmSet$value(null);
            } else {
                // getLong throws JSONException if the value cannot be read as a number, which
                // aborts the whole method.
                objProxy.realmSet$value((long) json.getLong("value"));
            }
        }
        if (json.has("absoluteTimeEnd")) {
            if (json.isNull("absoluteTimeEnd")) {
                objProxy.realmSet$absoluteTimeEnd(null);
            } else {
                objProxy.realmSet$absoluteTimeEnd((long) json.getLong("absoluteTimeEnd"));
            }
        }
        return obj;
    }

    /**
     * Reads the stream into an unmanaged TimingObject and only copies it into the Realm at the
     * end. A parse error therefore leaves no half-filled managed object behind.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static TimingObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        TimingObject obj = new TimingObject();
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objProxy = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("nonConsumable")) {
                // A JSON null token must still be consumed with skipValue, or the reader would
                // stay on it and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nonConsumable((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nonConsumable(null);
                }
            } else if (name.equals("identifier")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$identifier((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$identifier(null);
                }
            } else if (name.equals("value")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$value((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$value(null);
                }
            } else if (name.equals("absoluteTimeEnd")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$absoluteTimeEnd((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$absoluteTimeEnd(null);
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // fields in the input are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm turns the filled plain object into a managed one and returns the managed
        // instance, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the argument itself when it already belongs to a Realm at the same path. Otherwise a
     * copy made earlier in this operation is reused from the cache, or a fresh copy is made.
     */
    public static TimingObject copyOrUpdate(Realm realm, TimingObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Objects bound to a Realm instance on another thread are rejected before anything
                // else, even if the path matches.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path and same thread means the object already lives here, so no copy is
                // needed.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Looking the object up in the cache makes an object reached twice in one copy operation
        // map to a single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TimingObject) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    public static TimingObject copy(Realm realm, TimingObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TimingObject) cachedRealmObject;
        }

        // Default values are rejected; every field is copied from the source object below.
        TimingObject realmObject = realm.createObjectInternal(TimingObject.class, false, Collections.<String>emptyList());
        // The cache entry is stored before the fields are copied, so later lookups for the same
        // source find this copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface realmObjectSource = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) newObject;
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface realmObjectCopy = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) realmObject;
        // Each getter on the source reads either plain fields or a row, depending on what the
        // source is. Each setter here goes through the normal path, because default values were
        // refused.
        realmObjectCopy.realmSet$nonConsumable(realmObjectSource.realmGet$nonConsumable());
        realmObjectCopy.realmSet$identifier(realmObjectSource.realmGet$identifier());
        realmObjectCopy.realmSet$value(realmObjectSource.realmGet$value());
        realmObjectCopy.realmSet$absoluteTimeEnd(realmObjectSource.realmGet$absoluteTimeEnd());
        return realmObject;
    }

    /**
     * Writes one object straight into native table cells and returns its row index, without
     * creating a proxy. An object already managed by a Realm at the same path returns its existing
     * row index and nothing is written.
     */
    public static long insert(Realm realm, TimingObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(TimingObject.class);
        long tableNativePtr = table.getNativePtr();
        TimingObjectColumnInfo columnInfo = (TimingObjectColumnInfo) realm.getSchema().getColumnInfo(TimingObject.class);
        // Each call creates a new row; there is no lookup for an existing matching row, since the
        // table has no primary key.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objectRef = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) object;
        Boolean nonConsumable = objectRef.realmGet$nonConsumable();
        // A null field is not written at all, so that cell keeps whatever the new row holds. The
        // trailing false marks each write as a normal value, not a default.
        if (nonConsumable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, nonConsumable, false);
        }
        String identifier = objectRef.realmGet$identifier();
        if (identifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
        }
        Long value = objectRef.realmGet$value();
        if (value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, value, false);
        }
        Long absoluteTimeEnd = objectRef.realmGet$absoluteTimeEnd();
        if (absoluteTimeEnd != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, absoluteTimeEnd, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. Table, pointer and column info are fetched once for the whole iterator
     * rather than once per object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TimingObject.class);
        long tableNativePtr = table.getNativePtr();
        TimingObjectColumnInfo columnInfo = (TimingObjectColumnInfo) realm.getSchema().getColumnInfo(TimingObject.class);
        TimingObject object = null;
        while (objects.hasNext()) {
            object = (TimingObject) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator produces only one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                // An object already managed at the same path gets its existing row index cached
                // and is not written again.
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objectRef = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) object;
            Boolean nonConsumable = objectRef.realmGet$nonConsumable();
            if (nonConsumable != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, nonConsumable, false);
            }
            String identifier = objectRef.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
            }
            Long value = objectRef.realmGet$value();
            if (value != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, value, false);
            }
            Long absoluteTimeEnd = objectRef.realmGet$absoluteTimeEnd();
            if (absoluteTimeEnd != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, absoluteTimeEnd, false);
            }
        }
    }

    /**
     * Same as the single-object insert, except that null fields are explicitly written as null
     * instead of being skipped. It still always creates a new row for an object that is not
     * already managed here.
     */
    public static long insertOrUpdate(Realm realm, TimingObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(TimingObject.class);
        long tableNativePtr = table.getNativePtr();
        TimingObjectColumnInfo columnInfo = (TimingObjectColumnInfo) realm.getSchema().getColumnInfo(TimingObject.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objectRef = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) object;
        Boolean nonConsumable = objectRef.realmGet$nonConsumable();
        if (nonConsumable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, nonConsumable, false);
        } else {
            // Explicitly nulling the cell makes the stored value follow the source object exactly,
            // whatever the new row held before.
            Table.nativeSetNull(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, false);
        }
        String identifier = objectRef.realmGet$identifier();
        if (identifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
        }
        Long value = objectRef.realmGet$value();
        if (value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
        }
        Long absoluteTimeEnd = objectRef.realmGet$absoluteTimeEnd();
        if (absoluteTimeEnd != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, absoluteTimeEnd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache skipping and the same handling of
     * already-managed objects as the bulk insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TimingObject.class);
        long tableNativePtr = table.getNativePtr();
        TimingObjectColumnInfo columnInfo = (TimingObjectColumnInfo) realm.getSchema().getColumnInfo(TimingObject.class);
        TimingObject object = null;
        while (objects.hasNext()) {
            object = (TimingObject) objects.next();
            // Skipping cached objects keeps a duplicate in the iterator from creating a second
            // row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface objectRef = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) object;
            Boolean nonConsumable = objectRef.realmGet$nonConsumable();
            if (nonConsumable != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, nonConsumable, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nonConsumableIndex, rowIndex, false);
            }
            String identifier = objectRef.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.identifierIndex, rowIndex, identifier, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.identifierIndex, rowIndex, false);
            }
            Long value = objectRef.realmGet$value();
            if (value != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, value, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
            }
            Long absoluteTimeEnd = objectRef.realmGet$absoluteTimeEnd();
            if (absoluteTimeEnd != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, absoluteTimeEnd, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.absoluteTimeEndIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds an unmanaged snapshot of a managed object. Depth beyond maxDepth, or a null input,
     * yields null. The cache records, for each source, the shallowest depth at which it was
     * copied.
     */
    public static TimingObject createDetachedCopy(TimingObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TimingObject unmanagedObject;
        // First visit: the new snapshot is cached with the current depth before its fields are
        // filled.
        if (cachedObject == null) {
            unmanagedObject = new TimingObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, with a cached minDepth of 1, a visit at depth 2 returns the
                // existing copy unchanged. A visit at depth 0 falls through and refills it,
                // setting minDepth to 0.
                return (TimingObject) cachedObject.object;
            }
            unmanagedObject = (TimingObject) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // All four fields are scalars, so a refill copies the same values again; depth affects
        // only whether the copy is made.
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface unmanagedCopy = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) unmanagedObject;
        final com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface realmSource = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$nonConsumable(realmSource.realmGet$nonConsumable());
        unmanagedCopy.realmSet$identifier(realmSource.realmGet$identifier());
        unmanagedCopy.realmSet$value(realmSource.realmGet$value());
        unmanagedCopy.realmSet$absoluteTimeEnd(realmSource.realmGet$absoluteTimeEnd());

        return unmanagedObject;
    }

    /**
     * Gives a fixed layout, for example TimingObject =
     * proxy[{nonConsumable:true},{identifier:null},{value:5},{absoluteTimeEnd:null}]. An object
     * whose RealmObject.isValid check fails prints only Invalid object.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TimingObject = proxy[");
        stringBuilder.append("{nonConsumable:");
        // Each getter is called twice, once for the null test and once for the value, so each call
        // repeats the validity check.
        stringBuilder.append(realmGet$nonConsumable() != null ? realmGet$nonConsumable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier() != null ? realmGet$identifier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{absoluteTimeEnd:");
        stringBuilder.append(realmGet$absoluteTimeEnd() != null ? realmGet$absoluteTimeEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and row index with the usual 31-multiplier scheme, so two
     * proxies for the same row hash alike whatever their field values are.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. For example, index 5 gives 5, while index
        // 4294967297 (2^32 + 1) gives (2^32 + 1) XOR 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class, Realm path, table name and row
     * index, matching what hashCode combines.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxy aTimingObject = (com_zalmerio_zero2hero_manager_inapp_TimingObjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTimingObject.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while one null and one non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTimingObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table already equal, the row index alone decides whether both proxies
        // point at the same row.
        if (proxyState.getRow$realm().getIndex() != aTimingObject.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
