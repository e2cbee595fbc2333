/*
 * Sends and deletes chat messages on the service through one shared object that init creates and
 * getInstance returns. Requests arrive either by direct calls or through EventInterface, which
 * casts argv0 to the type the matching method expects. A single deletion sends an HTTP DELETE with
 * the message ID in the path, while a bulk deletion sends a JSON body to a separate endpoint.
 * Every reply is parsed by a JSONAdapter typed to its response class.
 */
package com.ralsadex.wearable.model.manager.message;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.message.MessageRequest;
import com.ralsadex.wearable.model.entity.request.message.MutipleMessageRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.message.MutipleMessageResponse;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.util.Locale;

public class MessageModel extends BaseModel {

    /**
     * Stays null until init runs, and getInstance throws UnsupportedOperationException while it is
     * null.
     */
    public static MessageModel instance = null;

    private Application application;

    public static MessageModel init(Application application) {
        if (instance == null) {
            instance = new MessageModel(application);
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int EventID, Object argv0, HttpCallback httpCallback) {
        super.EventInterface(EventID, argv0, httpCallback);
        // The two delete IDs pick different overloads: one casts argv0 to String and the other to
        // MutipleMessageRequest, and an argument of the wrong type throws ClassCastException.
        switch(EventID) {
            case 11534337:
                sendMessage((MessageRequest) argv0, httpCallback);
                break;
            case 11563009:
                deleteMessage((String) argv0, httpCallback);
                break;
            case 11563010:
                deleteMessage((MutipleMessageRequest) argv0, httpCallback);
                break;
            default:
                LogHelper.e("invalid parameter");
                break;
        }
    }

    public static MessageModel getInstance() {
        if(instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        } else {
            return instance;
        }
    }

    /**
     * A null Application is logged and left unset, but init still stores and returns the object.
     */
    private MessageModel(Application application) {
        if(application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    public void sendMessage(MessageRequest request, HttpCallback httpCallback) {
        if (httpCallback == null || request == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String strMetaInfo= "https://www.service.example/v1.0/im/message";
        String json = JsonUtil.toJson(request);
        // The log shows request.toString(), which need not match the JSON body that is actually
        // sent.
        LogHelper.d("MessageRequest:", request.toString());
        HttpClient.post_json(strMetaInfo, json, new JSONAdapter<MessageResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void deleteMessage(String msg_id, HttpCallback httpCallback) {
        if (httpCallback == null || msg_id == null || TextUtil.isEmpty(msg_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("deleteMessage msg_id:", msg_id);
        // For msg_id m1 the DELETE goes to a URL ending in /im/message/m1.
        String strMetaInfo=String.format(Locale.US, "https://www.service.example/v1.0/im/message/%s", msg_id);
        HttpClient.http_delete(strMetaInfo, new JSONAdapter<BaseResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void deleteMessage(MutipleMessageRequest request, HttpCallback httpCallback) {
        if (httpCallback == null || request == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        String strMetaInfo = "https://www.service.example/v1.0/im/messages";
        String json =JsonUtil.toJson(request);
        LogHelper.d("deleteMessage msg_ids:", json);
        // delete_json carries the serialized request as the body of the delete request to
        // /im/messages.
        HttpClient.delete_json(strMetaInfo, json, new JSONAdapter<MutipleMessageResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }
}
