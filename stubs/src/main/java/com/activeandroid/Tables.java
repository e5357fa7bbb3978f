// Stand-in for ActiveAndroid's table mapping, written for this project: the SQL behind Model, Select
// and Delete, on Android's own android.database.sqlite classes.
package com.activeandroid;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps {@link Model} classes to tables. A table is created ({@code CREATE TABLE IF NOT EXISTS},
 * plus any column missing from an older file) the first time its class is used, after the tables
 * its foreign keys point to. Values are stored as: String and enums (constant name) as TEXT;
 * integers, booleans (1/0), dates (epoch ms) and models (the referenced row's id) as INTEGER;
 * float/double as REAL. Loaded references are read eagerly, so {@code player.team.name} works.
 * A row has one object while anyone holds it: a select hands back that same object, so code that
 * keeps a row across an asynchronous call and saves it after does not write back stale copies of
 * the fields others saved meanwhile.
 * Public members are internal to this stand-in (used by the query package), not library API.
 */
public final class Tables {

    private static final String TAG = "ActiveAndroid";
    private static final Map<Class<?>, Info> INFOS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();
    /** The object in use for each row ("table:id"), as long as something holds it. */
    private static final Map<String, WeakReference<Model>> LIVE = new HashMap<>();

    private Tables() {
    }

    /** A model class's table: name, id column and {@code @Column} fields. */
    private static final class Info {
        final Class<?> type;
        final String name;
        final String id;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();

        Info(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new IllegalArgumentException(type.getName() + " has no @Table");
            }
            this.type = type;
            name = table.name();
            id = table.id();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Column column = f.getAnnotation(Column.class);
                    if (column != null && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                        columns.add(column.name().isEmpty() ? f.getName() : column.name());
                    }
                }
            }
        }
    }

    private static Info info(Class<?> type) {
        Info info = INFOS.get(type);
        if (info == null) {
            info = new Info(type);
            INFOS.put(type, info);
        }
        return info;
    }

    static String tableName(Class<?> type) {
        return info(type).name;
    }

    /** Forgets the created tables; called when a (new) database is opened. */
    static synchronized void reset() {
        CREATED.clear();
        synchronized (LIVE) {
            LIVE.clear();
        }
    }

    /** The object in use for the row, or null. */
    private static Model live(String key) {
        synchronized (LIVE) {
            WeakReference<Model> reference = LIVE.get(key);
            return reference == null ? null : reference.get();
        }
    }

    private static void remember(Info info, Model model) {
        synchronized (LIVE) {
            LIVE.put(info.name + ":" + model.getId(), new WeakReference<>(model));
        }
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    /** The database with {@code info}'s table (and those it references) in place. */
    private static synchronized SQLiteDatabase db(Info info) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ensure(db, info);
        return db;
    }

    private static void ensure(SQLiteDatabase db, Info info) {
        if (!CREATED.add(info.type)) {
            return;
        }
        for (Field f : info.fields) {
            if (Model.class.isAssignableFrom(f.getType())) {
                ensure(db, info(f.getType()));
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(info.name))
                .append(" (").append(q(info.id)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < info.fields.size(); i++) {
            sql.append(", ").append(columnDefinition(info, i, true));
        }
        db.execSQL(sql.append(")").toString());
        // A database file from an older build may lack newer columns: add them (without UNIQUE,
        // which ALTER TABLE can't add).
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + q(info.name) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < info.fields.size(); i++) {
            if (!existing.contains(info.columns.get(i).toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + q(info.name) + " ADD COLUMN " + columnDefinition(info, i, false));
            }
        }
    }

    private static String columnDefinition(Info info, int i, boolean withUnique) {
        Field f = info.fields.get(i);
        Column column = f.getAnnotation(Column.class);
        Class<?> t = f.getType();
        String type;
        if (t == String.class || t.isEnum()) {
            type = "TEXT";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            type = "REAL";
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class || Model.class.isAssignableFrom(t)) {
            type = "INTEGER";
        } else {
            throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of " + f);
        }
        StringBuilder def = new StringBuilder(q(info.columns.get(i))).append(' ').append(type);
        if (withUnique && column.unique()) {
            def.append(" UNIQUE");
        }
        if (Model.class.isAssignableFrom(t)) {
            Info parent = info(t);
            def.append(" REFERENCES ").append(q(parent.name)).append('(').append(q(parent.id)).append(')')
                    .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                    .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
        }
        return def.toString();
    }

    /** A Java value as SQLite stores it: Long, Double, String or null. */
    private static Object toSql(Object v) {
        if (v == null || v instanceof String || v instanceof Long || v instanceof Double) {
            return v;
        } else if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        } else if (v instanceof Date) {
            return ((Date) v).getTime();
        } else if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        } else if (v instanceof Model) {
            return ((Model) v).getId();
        } else if (v instanceof Float) {
            return ((Float) v).doubleValue();
        } else if (v instanceof Integer) {
            return ((Number) v).longValue();
        }
        return v.toString();
    }

    private static void bind(SQLiteProgram program, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            Object v = toSql(values[i]);
            if (v == null) {
                program.bindNull(i + 1);
            } else if (v instanceof Long) {
                program.bindLong(i + 1, (Long) v);
            } else if (v instanceof Double) {
                program.bindDouble(i + 1, (Double) v);
            } else {
                program.bindString(i + 1, (String) v);
            }
        }
    }

    /** Rows of {@code type} matching {@code where} (may be null), at most {@code limit} if positive. */
    public static <T extends Model> List<T> select(Class<T> type, String where, final Object[] args, String orderBy, int limit) {
        Info info = info(type);
        String sql = "SELECT * FROM " + q(info.name) + (where != null ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "") + (limit > 0 ? " LIMIT " + limit : "");
        return query(db(info), info, sql, args, new HashMap<String, Model>());
    }

    /** Deletes the rows of {@code type} matching {@code where}, or all of them when it is null. */
    public static void delete(Class<? extends Model> type, String where, Object[] args) {
        Info info = info(type);
        SQLiteStatement statement = db(info).compileStatement("DELETE FROM " + q(info.name) + (where != null ? " WHERE " + where : ""));
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    static <T extends Model> List<T> getMany(Model parent, Class<T> type) {
        Info info = info(type);
        for (int i = 0; i < info.fields.size(); i++) {
            Class<?> t = info.fields.get(i).getType();
            if (Model.class.isAssignableFrom(t) && t.isAssignableFrom(parent.getClass())) {
                if (parent.getId() == null) {
                    return new ArrayList<>();
                }
                return select(type, q(info.columns.get(i)) + " = ?", new Object[]{parent.getId()}, null, 0);
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no column referencing " + parent.getClass().getName());
    }

    /** Updates the row with the model's id; inserts when there is no id or no such row any more. */
    static void save(Model model) {
        Info info = info(model.getClass());
        SQLiteDatabase db = db(info);
        Long id = model.getId();
        List<Object> values = new ArrayList<>();
        StringBuilder names = new StringBuilder(q(info.id));
        StringBuilder marks = new StringBuilder("?");
        StringBuilder set = new StringBuilder(q(info.id)).append(" = ?");
        values.add(id);
        try {
            for (int i = 0; i < info.fields.size(); i++) {
                values.add(info.fields.get(i).get(model));
                names.append(", ").append(q(info.columns.get(i)));
                marks.append(", ?");
                set.append(", ").append(q(info.columns.get(i))).append(" = ?");
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        try {
            if (id != null) {
                List<Object> updateValues = new ArrayList<>(values);
                updateValues.add(id);
                if (run(db, "UPDATE " + q(info.name) + " SET " + set + " WHERE " + q(info.id) + " = ?",
                        updateValues.toArray(), false) > 0) {
                    return;
                }
            }
            // A null id binds NULL to the INTEGER PRIMARY KEY, so SQLite picks the next id.
            long rowId = run(db, "INSERT INTO " + q(info.name) + " (" + names + ") VALUES (" + marks + ")",
                    values.toArray(), true);
            if (id == null) {
                model.setId(rowId);
                remember(info, model);
            }
        } catch (SQLException e) {
            // As SQLiteDatabase.insert does: a rejected row (e.g. a UNIQUE clash) is logged, not thrown.
            Log.e(TAG, "Could not save " + model, e);
        }
    }

    private static long run(SQLiteDatabase db, String sql, Object[] values, boolean insert) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, values);
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    static void delete(Model model) {
        if (model.getId() != null) {
            Info info = info(model.getClass());
            run(db(info), "DELETE FROM " + q(info.name) + " WHERE " + q(info.id) + " = ?", new Object[]{model.getId()}, false);
        }
    }

    /** Runs {@code sql} with typed arguments; {@code loaded} shares referenced rows within one query. */
    private static <T extends Model> List<T> query(SQLiteDatabase db, Info info, String sql, final Object[] args, Map<String, Model> loaded) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQueryWithFactory((database, driver, editTable, program) -> {
            bind(program, args);
            return new SQLiteCursor(driver, editTable, program);
        }, sql, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(readRow(db, info, cursor, loaded));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Model> T readRow(SQLiteDatabase db, Info info, Cursor cursor, Map<String, Model> loaded) {
        Long id = cursor.getLong(cursor.getColumnIndexOrThrow(info.id));
        String key = info.name + ":" + id;
        T model = (T) loaded.get(key);
        if (model == null) {
            model = (T) live(key);
        }
        if (model != null) {
            return model;
        }
        try {
            model = (T) info.type.getDeclaredConstructor().newInstance();
            model.setId(id);
            remember(info, model);
            loaded.put(key, model);
            for (int i = 0; i < info.fields.size(); i++) {
                int index = cursor.getColumnIndex(info.columns.get(i));
                Field f = info.fields.get(i);
                Object value = index < 0 || cursor.isNull(index) ? null : read(db, cursor, index, f.getType(), loaded);
                if (value != null || !f.getType().isPrimitive()) {
                    f.set(model, value);
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + info.type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(SQLiteDatabase db, Cursor c, int i, Class<?> t, Map<String, Model> loaded) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        } else if (t.isEnum()) {
            try {
                return Enum.valueOf((Class<Enum>) t, c.getString(i));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        Info parent = info(t);
        List<Model> rows = query(db, parent, "SELECT * FROM " + q(parent.name) + " WHERE " + q(parent.id) + " = ?",
                new Object[]{c.getLong(i)}, loaded);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
