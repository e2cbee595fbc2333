// Stand-in for CPOrm (za.co.cporm, not on Maven Central): the table of one @Table class, its columns and its rows.
package za.co.cporm.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Index;
import za.co.cporm.model.annotation.Indices;
import za.co.cporm.model.map.SqlColumnMappingFactory;

/**
 * Table name: the class's simple name. Columns: the @Column fields, camelCase names in snake_case
 * (fromWhere -> from_where), after the "_id" key of CPDefaultRecord.
 */
public class TableDetails {

    private final Class<?> modelClass;
    private final String tableName;
    private final Uri tableUri;
    private final SqlColumnMappingFactory mappingFactory;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    TableDetails(Class<?> modelClass, String authority, SqlColumnMappingFactory mappingFactory) {
        this.modelClass = modelClass;
        this.tableName = modelClass.getSimpleName();
        this.tableUri = new Uri.Builder().scheme("content").authority(authority).appendPath(tableName).build();
        this.mappingFactory = mappingFactory;
        for (Class<?> type = modelClass; type != CPDefaultRecord.class && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    columns.put(field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US), field);
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Uri getTableUri() {
        return tableUri;
    }

    public String createTableStatement() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ')
                    .append(mappingFactory.findColumnMapping(column.getValue().getType()).getSqlColumnTypeName());
            if (column.getValue().getAnnotation(Column.class).required()) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')').toString();
    }

    public List<String> createIndexStatements() {
        List<String> statements = new ArrayList<>();
        Indices indices = modelClass.getAnnotation(Indices.class);
        if (indices != null) {
            for (Index index : indices.indices()) {
                // index names are global in SQLite, several tables use the same one
                statements.add("CREATE INDEX " + tableName + "_" + index.indexName() + " ON " + tableName
                        + " (" + TextUtils.join(", ", index.indexColumns()) + ")");
            }
        }
        return statements;
    }

    /** A query argument: the value as its type's column mapping stores it. */
    public String toSqlArgument(Object value) {
        return String.valueOf(mappingFactory.findColumnMapping(value.getClass()).toSqlType(value));
    }

    ContentValues toContentValues(CPDefaultRecord<?> record) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                mappingFactory.findColumnMapping(field.getType()).setColumnValue(values, column.getKey(), field.get(record));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T fromCursor(Cursor cursor) {
        try {
            CPDefaultRecord<?> record = (CPDefaultRecord<?>) modelClass.getDeclaredConstructor().newInstance();
            record._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                Object value = mappingFactory.findColumnMapping(field.getType())
                        .getColumnValue(cursor, cursor.getColumnIndexOrThrow(column.getKey()));
                if (value != null) {
                    field.set(record, value);
                }
            }
            return (T) record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a " + modelClass.getName(), e);
        }
    }
}
