// Stand-in for CPOrm (za.co.cporm, not on Maven Central): the provider that keeps the @Table classes in SQLite.
package za.co.cporm.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.cporm.model.CPOrm;
import za.co.cporm.model.CPOrmConfiguration;
import za.co.cporm.model.TableDetails;

/**
 * content://<authority>/<table> is the table, content://<authority>/<table>/<_id> one row of it.
 */
public class CPOrmContentProvider extends ContentProvider {

    private final Map<String, TableDetails> tables = new HashMap<>();
    private SQLiteOpenHelper openHelper;
    private boolean queryLogging;

    @Override
    public boolean onCreate() {
        final CPOrmConfiguration configuration = CPOrm.getConfiguration(getContext());
        for (Class<?> modelClass : configuration.getDataModelObjects()) {
            TableDetails tableDetails = CPOrm.findTableDetails(getContext(), modelClass);
            tables.put(tableDetails.getTableName(), tableDetails);
        }
        queryLogging = configuration.isQueryLoggingEnabled();
        openHelper = new SQLiteOpenHelper(getContext(), configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (TableDetails tableDetails : tables.values()) {
                    db.execSQL(tableDetails.createTableStatement());
                    for (String statement : tableDetails.createIndexStatements()) {
                        db.execSQL(statement);
                    }
                }
            }

            // Unlike CPOrm, which first runs the scripts in upgradeResourceDirectory and recreates
            // the tables only when they fail, this stub never reads that directory.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // no upgrade scripts ship with the app: the tables are made anew, if the configuration allows it
                if (!configuration.recreateDatabaseOnFailedUpgrade()) {
                    throw new SQLiteException("No upgrade from version " + oldVersion + " to " + newVersion);
                }
                for (String table : tables.keySet()) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
                onCreate(db);
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        log("query", uri, selection, selectionArgs);
        return openHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        log("insert", uri, null, null);
        long id = openHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return ContentUris.withAppendedId(tables.get(table(uri)).getTableUri(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        log("update", uri, selection, selectionArgs);
        return openHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        log("delete", uri, selection, selectionArgs);
        return openHelper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return (isItem(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table(uri);
    }

    private String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    private void log(String operation, Uri uri, String selection, String[] selectionArgs) {
        if (queryLogging) {
            Log.d("CPOrm", operation + " " + uri + " where " + selection + " " + Arrays.toString(selectionArgs));
        }
    }
}
