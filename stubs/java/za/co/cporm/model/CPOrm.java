// Stand-in for CPOrm (za.co.cporm, not on Maven Central): reads the manifest meta-data and describes the tables.
package za.co.cporm.model;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import za.co.cporm.model.map.SqlColumnMappingFactory;

/**
 * Application meta-data: CPORM_CONFIG (a CPOrmConfiguration class), AUTHORITY (of CPOrmContentProvider)
 * and, optionally, MAPPING_FACTORY (a SqlColumnMappingFactory class).
 */
public class CPOrm {

    private static Context applicationContext;
    private static final Map<Class<?>, TableDetails> TABLE_DETAILS = new HashMap<>();

    public static void initialize(Application application) {
        applicationContext = application;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized TableDetails findTableDetails(Context context, Class<?> modelClass) {
        TableDetails tableDetails = TABLE_DETAILS.get(modelClass);
        if (tableDetails == null) {
            String factoryClass = metaData(context).getString("MAPPING_FACTORY");
            SqlColumnMappingFactory mappingFactory = factoryClass == null ? new SqlColumnMappingFactory()
                    : (SqlColumnMappingFactory) newInstance(factoryClass);
            tableDetails = new TableDetails(modelClass, metaData(context).getString("AUTHORITY"), mappingFactory);
            TABLE_DETAILS.put(modelClass, tableDetails);
        }
        return tableDetails;
    }

    public static CPOrmConfiguration getConfiguration(Context context) {
        return (CPOrmConfiguration) newInstance(metaData(context).getString("CPORM_CONFIG"));
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
