// Stand-in for CPOrm (za.co.cporm, not on Maven Central): the app's database settings, named by meta-data CPORM_CONFIG.
package za.co.cporm.model;

import java.util.List;

public interface CPOrmConfiguration {
    String getDatabaseName();

    int getDatabaseVersion();

    boolean isQueryLoggingEnabled();

    boolean recreateDatabaseOnFailedUpgrade();

    String upgradeResourceDirectory();

    List<Class<?>> getDataModelObjects();
}
