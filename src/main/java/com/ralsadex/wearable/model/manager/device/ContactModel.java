/*
 * Sends contact requests for one device to the watch cloud HTTP API: listing its contacts, adding,
 * updating or deleting one, and looking up the contact type of a phone number. The add, update and
 * delete calls are private and reached only through EventInterface, which picks one by request
 * code and casts the payload to a ContactsRequest; the two lookups are called directly. Each call
 * checks its inputs, logs and returns without a request if one is missing, builds the URL around
 * the device id, and hands HttpClient a JSONAdapter typed to the expected response plus the
 * caller's callback, with caching off. init must run once before getInstance.
 */
package com.ralsadex.wearable.model.manager.device;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.contact.ContactsRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactListResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactTypeResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;

import java.util.Locale;

public class ContactModel extends BaseModel {
    /**
     * Context passed to every JSONAdapter; it stays null if the constructor received null.
     */
    private Application application;

    /**
     * Runs the base handler first, then dispatches by request code to add, set or delete; the
     * payload must be a ContactsRequest or the cast throws ClassCastException. An unknown code is
     * only logged, so no HTTP request is sent from here.
     */
    @Override
    public synchronized void EventInterface(int requestCode, Object object, HttpCallback httpCallBack) {
        super.EventInterface(requestCode, object, httpCallBack);
        switch (requestCode) {
            case 10526726:
                ContactsRequest addContactsRequest = (ContactsRequest) object;
                addContact(addContactsRequest, httpCallBack);
                break;
            case 10485766:
                ContactsRequest setContactsRequest = (ContactsRequest) object;
                setContact(setContactsRequest, httpCallBack);
                break;
            case 10514438:
                ContactsRequest delContactsRequest = (ContactsRequest) object;
                deleteContact(delContactsRequest, httpCallBack);
                break;
            default:
                LogHelper.e("key", requestCode + "", "invalid parameter");
                break;
        }
    }

    /**
     * Shared instance, null until init runs.
     */
    public static ContactModel instance;

    /**
     * Creates the instance on the first call only; later calls return it and ignore their
     * argument.
     */
    public static ContactModel init(Application application) {
        if (instance == null) {
            instance = new ContactModel(application);
        }
        return instance;
    }

    /**
     * Throws UnsupportedOperationException when init has not run yet.
     */
    public static ContactModel getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    private ContactModel(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * Get contacts of the device
     *
     * @param deviceId
     */
    public void getContacts(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // Device id "d1" gives .../device/d1/contacts; the id is placed in the path as given.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/contacts", deviceId);
        // The empty braces make an anonymous subclass, whose generic superclass keeps the
        // ContactListResponse type argument readable at runtime.
        HttpClient.http_get(api, new JSONAdapter<ContactListResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * add a contact to the device
     *
     * @param addContactsRequest
     */
    private void addContact(ContactsRequest addContactsRequest, HttpCallback httpCallback) {
        if (addContactsRequest == null || httpCallback == null
                || TextUtils.isEmpty(addContactsRequest.device_id)
                || addContactsRequest.contactRequest == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // Only the nested contactRequest is serialized as the body; device_id travels in the URL
        // path.
        String json = JsonUtil.toJson(addContactsRequest.contactRequest);
        LogHelper.d("device_id", addContactsRequest.device_id, "json", json);
        // POST to the singular /contact adds a contact, while update and delete address
        // /contact/{uid}.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/contact",
                addContactsRequest.device_id);
        HttpClient.post_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * set the contact attribution
     *
     * @param setContactsRequest
     */
    private void setContact(ContactsRequest setContactsRequest, HttpCallback httpCallback) {
        // Unlike add, an update also needs uid, which picks the contact in the path.
        if (setContactsRequest == null || httpCallback == null
                || TextUtils.isEmpty(setContactsRequest.device_id)
                || TextUtils.isEmpty(setContactsRequest.uid)
                || setContactsRequest.contactRequest == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        String json = JsonUtil.toJson(setContactsRequest.contactRequest);
        LogHelper.d("device_id", setContactsRequest.device_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/contact/%s",
                setContactsRequest.device_id, setContactsRequest.uid);
        HttpClient.put_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * delete contact from the device
     *
     * @param delContactsRequest
     */
    private void deleteContact(ContactsRequest delContactsRequest, HttpCallback httpCallback) {
        // A delete sends no body, so contactRequest is not checked here.
        if (delContactsRequest == null || httpCallback == null
                || TextUtils.isEmpty(delContactsRequest.device_id)
                || TextUtils.isEmpty(delContactsRequest.uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", delContactsRequest.device_id);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/contact/%s",
                delContactsRequest.device_id, delContactsRequest.uid);
        HttpClient.http_delete(api, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * get the type of the contact
     *
     * @param deviceId
     * @param phone
     */
    public void getContactType(String deviceId, String phone, HttpCallback httpCallback) {
        if (httpCallback == null || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(phone)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("device_id", deviceId);

        // Uri.encode percent-encodes the phone number so characters such as '+' or a space survive
        // in the query: "+1 555" becomes "%2B1%20555".
        String api = String.format(Locale.US,
                "https://www.watch-cloud.example/v1.0/device/%s/contact/type?phone=%s", deviceId, Uri.encode(phone));
        HttpClient.http_get(api, new JSONAdapter<ContactTypeResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }
}
