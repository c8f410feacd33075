// Stand-in for LitePal: only the members this app calls, written from its callers.
package org.litepal;

import android.content.Context;
import android.database.Cursor;

import org.litepal.crud.Mapper;

import java.util.List;

/**
 * Entry to the database described by assets/litepal.xml; {@link #initialize} must run first
 * (from the Application).
 */
public class LitePal {

    public static void initialize(Context context) {
        Mapper.initialize(context);
    }

    /** conditions: a where clause with ? placeholders, then their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Mapper.find(modelClass, null, null);
    }

    public static int count(Class<?> modelClass) {
        try (Cursor cursor = Mapper.database().rawQuery("SELECT COUNT(*) FROM " + Mapper.tableName(modelClass), null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The largest value of the column, 0 when the table is empty. */
    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor cursor = Mapper.database().rawQuery("SELECT IFNULL(MAX(" + columnName + "), 0) FROM " + Mapper.tableName(modelClass), null)) {
            cursor.moveToFirst();
            return (T) Mapper.read(cursor, 0, columnType);
        }
    }

    /** Deletes the rows matching the conditions (all rows without them); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return Mapper.database().delete(Mapper.tableName(modelClass), where, Mapper.arguments(conditions));
    }
}
