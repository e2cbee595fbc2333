// Stand-in for CPOrm (za.co.cporm, not on Maven Central): the column mappings of the field types the entities use.
package za.co.cporm.model.map;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

/**
 * Manifest meta-data MAPPING_FACTORY may name a subclass with mappings of its own.
 */
public class SqlColumnMappingFactory {

    /**
     * Only these five types are mapped, so findColumnMapping throws for any other field type, such
     * as double. CPOrm's own factory maps more types than these.
     */
    private static final List<SqlColumnMapping> MAPPINGS = Arrays.<SqlColumnMapping>asList(
            new DefaultMapping(String.class, "TEXT"),
            new DefaultMapping(Integer.class, "INTEGER"),
            new DefaultMapping(Long.class, "INTEGER"),
            new DefaultMapping(Boolean.class, "INTEGER"),
            new DefaultMapping(Float.class, "REAL"));

    public SqlColumnMapping findColumnMapping(Class<?> fieldClass) {
        Class<?> type = fieldClass == int.class ? Integer.class
                : fieldClass == long.class ? Long.class
                : fieldClass == boolean.class ? Boolean.class
                : fieldClass == float.class ? Float.class
                : fieldClass;
        for (SqlColumnMapping mapping : MAPPINGS) {
            if (mapping.getJavaType() == type) {
                return mapping;
            }
        }
        throw new IllegalArgumentException("No column mapping for " + fieldClass.getName());
    }

    private static class DefaultMapping implements SqlColumnMapping {
        private final Class<?> javaType;
        private final String sqlColumnTypeName;

        DefaultMapping(Class<?> javaType, String sqlColumnTypeName) {
            this.javaType = javaType;
            this.sqlColumnTypeName = sqlColumnTypeName;
        }

        @Override
        public Class<?> getJavaType() {
            return javaType;
        }

        @Override
        public String getSqlColumnTypeName() {
            return sqlColumnTypeName;
        }

        @Override
        public Object toSqlType(Object source) {
            // booleans are kept as 1 and 0
            return source instanceof Boolean ? ((Boolean) source ? 1 : 0) : source;
        }

        @Override
        public Object getColumnValue(Cursor cursor, int columnIndex) {
            if (cursor.isNull(columnIndex)) {
                return null;
            }
            if (javaType == String.class) {
                return cursor.getString(columnIndex);
            } else if (javaType == Integer.class) {
                return cursor.getInt(columnIndex);
            } else if (javaType == Long.class) {
                return cursor.getLong(columnIndex);
            } else if (javaType == Boolean.class) {
                return cursor.getInt(columnIndex) != 0;
            }
            return cursor.getFloat(columnIndex);
        }

        @Override
        public void setColumnValue(ContentValues contentValues, String key, Object value) {
            Object sqlValue = toSqlType(value);
            if (sqlValue == null) {
                contentValues.putNull(key);
            } else if (sqlValue instanceof String) {
                contentValues.put(key, (String) sqlValue);
            } else if (sqlValue instanceof Integer) {
                contentValues.put(key, (Integer) sqlValue);
            } else if (sqlValue instanceof Long) {
                contentValues.put(key, (Long) sqlValue);
            } else {
                contentValues.put(key, (Float) sqlValue);
            }
        }
    }
}
