/*
 * Base-model subclass whose command entry point runs the inherited EventInterface and then logs an
 * invalid-parameter error for every command, while holding the instance lock.
 */
package com.ralsadex.wearable.model.manager;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.http.HttpCallback;

public class ModelManager extends BaseModel {
    public static ModelManager instance=null;

    @Override
    public synchronized void EventInterface(int cmd, Object o, HttpCallback callback) {
        super.EventInterface(cmd, o, callback);
        LogHelper.e("invalid parameter");
    }
}
