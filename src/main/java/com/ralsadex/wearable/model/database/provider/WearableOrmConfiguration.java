/*
 * Tells the ORM how to set up the wearable app's database: the file name, the entity classes that
 * become tables, the schema version, whether queries are logged and how upgrades are handled.
 */
package com.ralsadex.wearable.model.database.provider;

import com.ralsadex.wearable.model.database.model.AchievementDBEntity;
import com.ralsadex.wearable.model.database.model.ChatCurrAccountDBEntity;
import com.ralsadex.wearable.model.database.model.ChatGroupDBEntity;
import com.ralsadex.wearable.model.database.model.ContactDBEntity;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.database.model.SleepDetailDBEntity;
import com.ralsadex.wearable.model.database.model.SleepFlagDBEntity;
import com.ralsadex.wearable.model.database.model.SportsDetailDBEntity;

import java.util.ArrayList;
import java.util.List;

import za.co.cporm.model.CPOrmConfiguration;

public class WearableOrmConfiguration  implements CPOrmConfiguration {

    /**
     * Static and not final, so getDatabaseName returns whatever value the field holds when it is
     * called.
     */
    public static String DB_NAME = "wearableData.db";

    @Override
    public String getDatabaseName() {
        return DB_NAME;
    }

    @Override
    public List<Class<?>> getDataModelObjects() {
        // A new list is built on each call, so changes a caller makes to the returned list do not
        // affect later calls.
        List<Class<?>> modelClassList = new ArrayList<>();
        modelClassList.add(AchievementDBEntity.class);
        modelClassList.add(SportsDetailDBEntity.class);
        modelClassList.add(SleepDetailDBEntity.class);
        modelClassList.add(SleepFlagDBEntity.class);

        modelClassList.add(ContactDBEntity.class);
        modelClassList.add(ChatCurrAccountDBEntity.class);
        modelClassList.add(ChatGroupDBEntity.class);
        modelClassList.add(MessageDBEntity.class);
        return modelClassList;
    }

    @Override
    public int getDatabaseVersion() {
        // The version is a constant, so every run reports the same schema version to the ORM.
        return 1;
    }

    @Override
    public boolean isQueryLoggingEnabled() {
        return true;
    }

    @Override
    public boolean recreateDatabaseOnFailedUpgrade() {
        return true;
    }

    @Override
    public String upgradeResourceDirectory() {
        // Directory name handed to the ORM for its upgrade resources.
        return "db.upgrade";
    }
}
