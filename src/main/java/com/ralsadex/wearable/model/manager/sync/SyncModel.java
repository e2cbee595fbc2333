/*
 * Wraps the sync, survey and reminder HTTP calls behind one lazily created instance that holds the
 * Application given to init. Each request method builds its target address and wraps the caller's
 * HttpCallback in a JSONAdapter bound to the expected response type. It hands both to a static
 * HttpClient method with caching off, so results come back only through the callback. init must
 * run before getInstance, which otherwise throws.
 */
package com.ralsadex.wearable.model.manager.sync;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.NoMoreSurveyRequest;
import com.ralsadex.wearable.model.entity.response.sync.SyncDataResponse;
import com.ralsadex.wearable.model.entity.response.sync.SynckeyListResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;

public class SyncModel extends BaseModel
{
    /**
     * Filled once by init; getInstance throws while it is still null.
     */
    public static SyncModel instance;
    private Application application;
    
    /**
     * Later calls return the first instance and ignore their argument, so the first Application
     * passed in is the one kept.
     */
    public static SyncModel init(Application application)
    {
        if (instance == null)
        {
            instance = new SyncModel(application);
        }
        return instance;
    }
    
    public static SyncModel getInstance()
    {
        if (instance == null)
        {
            throw new UnsupportedOperationException("Didn't finish the "
                    + LogHelper.__FILE__() + " init");
        }
        return instance;
    }
    
    /**
     * A null application is only logged: the object is still built with application left null, and
     * init still stores it as the instance.
     */
    private SyncModel(Application application)
    {
        if (application == null)
        {
            LogHelper.e("invalid parameter");
            return ;
        }
        this.application = application;
    }
    
    /**
     * 获取同步密钥
     * @param callback 回调
     */
    public void syncInit(HttpCallback callback)
    {
        // A null callback ends the call after a log line, because the reply would have nowhere to
        // go.
        if (callback == null)
        {
            LogHelper.e("invalid parameter");
            return ;
        }
        
        LogHelper.d();
        String url = "https://im.vendor.example/v1.0/im/init";
        // The empty braces create an anonymous subclass, so the SynckeyListResponse type argument
        // is recorded in its generic superclass, where reflection can read it.
        HttpClient.http_post(url, new JSONAdapter<SynckeyListResponse>(application, callback)
        {
        }, CacheMode.NO_CACHE);
    }
    
    /**
     * 请求同步
     * @param syncKeyJson 密钥
     * @param callback 回调
     */
    public void checkAndSync(final String syncKeyJson, HttpCallback callback)
    {
        // An empty or null key string is rejected too, since it is sent as the request body.
        if (callback == null || TextUtils.isEmpty(syncKeyJson))
        {
            LogHelper.e("invalid parameter");
            return ;
        }
        
        LogHelper.d("syncKeyJson", syncKeyJson);
        String url = "https://im.vendor.example/v1.0/im/check_sync";
        HttpClient.post_json(url, syncKeyJson, new JSONAdapter<SyncDataResponse>(
                application, callback)
        {
        }, CacheMode.NO_CACHE);
    }
    /**
     * 不参加调查问卷
     */
    public void noSurvey(NoMoreSurveyRequest noMoreSurveyRequest, HttpCallback callback)
    {
        if (callback == null)
        {
            LogHelper.e("invalid parameter");
            return;
        }
        String url = "https://api.vendor.example/v1.0/nps/user/option";
        // The request object is turned into JSON to become the PUT body.
        final String json = JsonUtil.toJson(noMoreSurveyRequest);
        HttpClient.put_json(url, json, new JSONAdapter<BaseResponse>(application, callback)
        {
        }, CacheMode.NO_CACHE);
    }

    /**
     * 查询调查问卷
     */
    public void checkSurvey(HttpCallback callback)
    {
        // Unlike the methods above, this and checkReminder do not test callback for null before
        // building the adapter.
        String url = "https://api.vendor.example/v1.0/nps/survey";
        HttpClient.http_get(url, new SurveyAdapter(application, callback), CacheMode.NO_CACHE);
    }

    /**
     * 查询升级和提醒
     */
    public void checkReminder(HttpCallback callback)
    {
        String url = "https://api.vendor.example/v1.0/nps/reminder";
        HttpClient.http_get(url, new ReminderAdapter(application, callback), CacheMode.NO_CACHE);
    }
}
