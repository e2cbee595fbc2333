/*
 * Maps java.util.Date values to SQLite INTEGER columns holding epoch milliseconds, and back again;
 * null stays null in both directions.
 */
package com.ralsadex.wearable.model.database.provider;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

import za.co.cporm.model.map.SqlColumnMapping;

/**
 * Keeps a java.util.Date column as its milliseconds.
 */
public class OrmColumnMapping implements SqlColumnMapping {

    @Override
    public Class<?> getJavaType() {
        return Date.class;
    }

    @Override
    public String getSqlColumnTypeName() {
        return "INTEGER";
    }

    @Override
    public Object toSqlType(Object source) {
        // For example, a Date 1500 ms after the epoch is stored as 1500.
        return source == null ? null : ((Date) source).getTime();
    }

    @Override
    public Object getColumnValue(Cursor cursor, int columnIndex) {
        // isNull is checked first because getLong has no null result, so a NULL cell would
        // otherwise come back as a Date.
        return cursor.isNull(columnIndex) ? null : new Date(cursor.getLong(columnIndex));
    }

    @Override
    public void setColumnValue(ContentValues contentValues, String key, Object value) {
        if (value == null) {
            contentValues.putNull(key);
        } else {
            contentValues.put(key, ((Date) value).getTime());
        }
    }
}
