// Stand-in for CPOrm (za.co.cporm, not on Maven Central): how one Java type is stored in an SQLite column.
package za.co.cporm.model.map;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqlColumnMapping {
    Class<?> getJavaType();

    String getSqlColumnTypeName();

    /** The value as SQLite keeps it (also used for query arguments). */
    Object toSqlType(Object source);

    /** The Java value of a column, or null when the column is NULL. */
    Object getColumnValue(Cursor cursor, int columnIndex);

    void setColumnValue(ContentValues contentValues, String key, Object value);
}
