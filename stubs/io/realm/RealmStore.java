// Stand-in for the Realm SDK (io.realm): the storage behind Realm and DynamicRealm. One store per
// realm file, kept in memory and written to the file as JSON (one array of rows per model class,
// named by the class's simple name) at the end of each transaction.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final File file;
    private final Gson gson = new Gson();
    /** Rows as read from the file, for the tables not yet read as model classes. */
    private JsonObject raw;
    private final Map<String, List<Object>> tables = new HashMap<>();

    private RealmStore(File file) {
        this.file = file;
    }

    static synchronized RealmStore of(File file) {
        return STORES.computeIfAbsent(file.getAbsolutePath(), path -> new RealmStore(file));
    }

    /** Forgets the open stores (Realm.init with a new context). */
    static synchronized void reset() {
        STORES.clear();
    }

    static synchronized boolean delete(File file) {
        STORES.remove(file.getAbsolutePath());
        return !file.exists() || file.delete();
    }

    private JsonObject raw() {
        if (raw == null) {
            raw = new JsonObject();
            if (file.exists()) {
                try {
                    raw = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException | RuntimeException e) {
                    throw new IllegalStateException("Cannot read realm file " + file, e);
                }
            }
        }
        return raw;
    }

    synchronized boolean hasTable(String name) {
        return tables.containsKey(name) || raw().has(name);
    }

    /** The live rows of a model class. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> table(Class<E> type) {
        String name = type.getSimpleName();
        List<Object> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            JsonElement stored = raw().remove(name);
            if (stored != null) {
                for (JsonElement row : stored.getAsJsonArray()) {
                    rows.add(gson.fromJson(row, type));
                }
            }
            tables.put(name, rows);
        }
        return (List<E>) rows;
    }

    /** Inserts the object, or replaces the row that is the same object or has its primary key. */
    synchronized <E> E insertOrUpdate(E object) {
        @SuppressWarnings("unchecked")
        List<E> rows = (List<E>) table(object.getClass());
        Field key = primaryKey(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            E row = rows.get(i);
            if (row == object || (key != null && Objects.equals(read(key, row), read(key, object)))) {
                rows.set(i, object);
                return object;
            }
        }
        rows.add(object);
        return object;
    }

    synchronized void remove(Class<?> type, List<?> objects) {
        List<?> rows = table(type);
        for (Object object : objects) {
            rows.removeIf(row -> row == object);
        }
    }

    synchronized void save() {
        JsonObject out = raw().deepCopy();
        for (Map.Entry<String, List<Object>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object row : table.getValue()) {
                rows.add(gson.toJsonTree(row, row.getClass()));
            }
            out.add(table.getKey(), rows);
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write realm file " + file, e);
        }
    }

    /** Drops what was changed since the last save (a failed transaction). */
    synchronized void reload() {
        raw = null;
        tables.clear();
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + type.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
