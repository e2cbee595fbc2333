/*
 * Keeps an in-memory, per-device list of a wearable's contacts and sends add, edit and delete
 * requests for those contacts to ContactModel. init creates the one instance from the Application,
 * and it must run before getInstance, which otherwise throws. Each write checks its arguments and
 * the network/login state, then sends a ContactsRequest and posts the raw response on CallBus.
 * When error_id is 0, it re-fetches the list through getContacts. getContactSuccess rebuilds
 * mapContactEntity from that list, copies the current account's admin flag onto its
 * DevicePresenter entry, and starts profile-image downloads; updateContactArrayList later writes
 * their local paths into the cached entries.
 */
package com.ralsadex.wearable.presenter.device;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.contact.ContactRequest;
import com.ralsadex.wearable.model.entity.request.contact.ContactsRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactListResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactTypeResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.device.ContactModel;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPresenter extends BasePresenter {


    /**
     * Set once by init and then returned by every getInstance call.
     */
    public static ContactPresenter instance;
    /**
     * Keyed by device id. Each fetch replaces a device's list as a whole, an empty or failed fetch
     * removes it, and profile downloads change the entries in place.
     */
    public Map<String, List<ContactEntity>> mapContactEntity;
    private Application application;

    /**
     * Double-checked creation: after the first call, the Application argument is ignored and the
     * existing instance is returned.
     */
    public static ContactPresenter init(Application application) {
        if (instance == null) {
            synchronized (ContactPresenter.class) {
                if (instance == null) {
                    instance = new ContactPresenter(application);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... params) {
        super.EventInterface(key, params);
        switch (key) {
            // set contact
            case 10485766:
                // Needs device id, uid, name and phone, in that order; with fewer than four params
                // the event is logged and dropped.
                if (params == null || params.length < 4) {
                    LogHelper.e("key", key + "", "invalid parameter");
                    break;
                }
                // With four or five params, profile becomes "" and identity 0. For example, five
                // params ignore params[4]. Only six or more use params[4] and the unboxed Integer
                // in params[5].
                if (params.length < 6)
                    setContact((String) params[0], (String) params[1], (String) params[2], (String) params[3], "", 0);
                else
                    setContact((String) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4], (int) params[5]);
                break;
            // add contact
            case 10526726:
                if (params == null || params.length < 3) {
                    LogHelper.e("key", key + "", "invalid parameter");
                    break;
                }

                // With three or four params, profile and identity default to "" and 0; five or
                // more use params[3] and params[4] as profile and identity.
                if (params.length < 5)
                    addContact((String) params[0], (String) params[1], (String) params[2], "", 0);
                else
                    addContact((String) params[0], (String) params[1], (String) params[2], (String) params[3], (int) params[4]);
                break;
            // delete contact
            case 10514438:
                if (params == null || params.length < 2) {
                    LogHelper.e("key", key + "", "invalid parameter");
                    break;
                }
                // params[0] is the device id and params[1] the contact uid.
                deleteContact((String) params[0], (String) params[1]);
                break;
            default:
                LogHelper.e("key", key + "", "invalid parameter");
                break;
        }

    }


    /**
     * Never creates the instance: until init has run, this throws UnsupportedOperationException.
     */
    public synchronized static ContactPresenter getInstance() {
        if (instance == null) {
            synchronized (ContactPresenter.class) {//保证异步处理安全操作
                if (instance == null) {
                    throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
                }
            }
        }
        return instance;

    }

    /**
     * With a null application nothing after the check runs, so the map stays null and
     * ContactModel.init is not called.
     */
    private ContactPresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (mapContactEntity == null) {
            mapContactEntity = new HashMap<>();
        }
        this.application = application;
        // Initialises ContactModel with the same Application before any request method calls
        // ContactModel.getInstance.
        ContactModel.init(application);
    }


    /**
     * Both the cached-result and fresh-result callbacks go to getContactSuccess, so the map holds
     * whichever response is handled last.
     */
    public synchronized void getContacts(final String device_id) {

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;


        ContactModel.getInstance().getContacts(device_id, new HttpCallback<ContactListResponse>() {
            @Override
            public void onCacheSuccess(ContactListResponse response) {
                super.onCacheSuccess(response);
                getContactSuccess(device_id, response);
            }

            @Override
            public void onSuccess(ContactListResponse response) {
                super.onSuccess(response);
                getContactSuccess(device_id, response);
            }
        });


    }

    /**
     * Only device id and phone are required; an empty name is passed through.
     */
    public synchronized void addContact(String device_id, String name, String phone, String profile, int identity) {

        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(phone)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;


        // The uid slot is "" because a new contact has none yet.
        ContactsRequest contactsRequest = new ContactsRequest(device_id, "", new ContactRequest(name, phone, profile, identity));
        // The same key as the add case in EventInterface is passed on to the model.
        ContactModel.getInstance().EventInterface(10526726, contactsRequest, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                // Failures go to the same topic as successes, so a listener must inspect the
                // response to tell them apart.
                CallBus.getInstance().post("callbus_device_contacts_add", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_contacts_add", response);
                // Only error_id 0 triggers a re-fetch; the re-fetch in turn updates the map and
                // posts the contacts-change event.
                if (response != null && response.error_id == 0)
                    getContacts(device_id);
            }
        });


    }

    /**
     * uid selects the contact to overwrite; profile may be empty and is sent as given.
     */
    public synchronized void setContact(String device_id, String uid, String name, String phone, String profile, int identity) {
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;


        ContactsRequest contactsRequest = new ContactsRequest(device_id, uid, new ContactRequest(name, phone, profile, identity));
        ContactModel.getInstance().EventInterface(10485766, contactsRequest, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_contacts_set", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_contacts_set", response);
                if (response != null && response.error_id == 0)
                    getContacts(device_id);
            }
        });

    }

    /**
     * No contact body is sent; device id and uid alone identify the contact to remove.
     */
    public synchronized void deleteContact(String device_id, String uid) {
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        ContactsRequest contactsRequest = new ContactsRequest(device_id, uid, null);
        ContactModel.getInstance().EventInterface(10514438, contactsRequest, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_contacts_delete", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_contacts_delete", response);
                if (response != null && response.error_id == 0)
                    getContacts(device_id);
            }
        });
    }


    /**
     * Any of these conditions clears the device's cached list instead of storing an empty one,
     * including a device that DevicePresenter does not know.
     */
    private synchronized void getContactSuccess(String device_id, ContactListResponse response) {
        if (response == null || response.contacts == null || TextUtils.isEmpty(device_id) || response.contacts.size() < 1
                || DevicePresenter.getInstance().mapDeviceEntity.get(device_id) == null) {
            removeContactEntityArrayList(device_id);
            return;
        }

        // The list is built apart and put in the map only after the loop, so the device's old list
        // stays in place until then.
        List<ContactEntity> array = new ArrayList<>();

        for (ContactResponse temp : response.contacts) {
            // Each entity is tagged with the list's gid, not with the device id.
            array.add(new ContactEntity(response.gid, temp));
            // Only the contact whose uid matches the logged-in account sets isAdmin on the device
            // entity; if none matches, the flag keeps its previous value.
            if (temp.uid.equals(AccountPresenter.getInstance().getUid())) {
                DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin = temp.admin;
            }

            // One download starts per contact with a profile. Any result delivered before the put
            // below is matched against the list in the map at that moment, not this new one.
            if (!TextUtils.isEmpty(device_id) && !TextUtils.isEmpty(temp.profile)) {
                getContactProfile(device_id, temp.profile);
            }
        }


        LogHelper.w("device_id = " + device_id + " size = " + array.size());

        mapContactEntity.put(device_id, array);
        // The payload is null; listeners are expected to read mapContactEntity again.
        CallBus.getInstance().post("callbus_device_contacts_change", null);
    }


    private synchronized void removeContactEntityArrayList(String device_id) {
        LogHelper.d("device_id", device_id);
        mapContactEntity.remove(device_id);
        CallBus.getInstance().post("callbus_device_contacts_change", null);
    }


    /**
     * profile is passed to FileModel as the download key, and the same string is later used to
     * find matching entries.
     */
    private synchronized void getContactProfile(final String device_id, final String profile) {

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;


        FileModel.getInstance().EventInterface(14741506, profile, new HttpCallback<File>() {
            @Override
            public void onSuccess(File response) {
                super.onSuccess(response);
                updateContactArrayList(device_id, profile, response);
            }

            @Override
            public void onCacheSuccess(File response) {
                super.onCacheSuccess(response);
                updateContactArrayList(device_id, profile, response);
            }
        });
    }

    /**
     * Does not touch the cache; both outcomes are posted on callbus_contact_type for listeners to
     * read.
     */
    public synchronized void getContactType(String device_id, String uid) {

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        ContactModel.getInstance().getContactType(device_id, uid, new HttpCallback<ContactTypeResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_contact_type", response);
            }

            @Override
            public void onSuccess(ContactTypeResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_contact_type", response);
            }
        });


    }

    /**
     * Matches entries by profile string, so every contact sharing a profile gets the same path.
     * Each match posts its own change event; for example, two matching contacts produce two posts.
     */
    private synchronized void updateContactArrayList(String device_id, String profile, File response) {
        if (TextUtils.isEmpty(device_id) || response == null || TextUtils.isEmpty(profile)) {
            return;
        }

        List<ContactEntity> array = mapContactEntity.get(device_id);
        if (array == null)
            return;
        for (ContactEntity temp : array) {
            if (TextUtils.isEmpty(temp.profile))
                continue;
            if (temp.profile.equals(profile)) {
                temp.profile_absolute_path = response.getAbsolutePath();
                CallBus.getInstance().post("callbus_device_contacts_change", null);
            }
        }

    }

    /**
     * Returns the local profile image path of the contact with the given uid on the device.
     */
    public String getProfilePathByuid(String device_id, String uid) {
        // Returns null when the device has no list, no uid matches, or the matching contact's
        // image has not downloaded yet; the first match wins.
        List<ContactEntity> array = mapContactEntity.get(device_id);
        if (TextUtil.isEmpty(array) || array == null)
            return null;
        for (ContactEntity temp : array) {
            if (temp.uid.equals(uid))
                return temp.profile_absolute_path;
        }
        return null;
    }

    /**
     * Same lookup as getProfilePathByuid, returning the identity of the first contact with that
     * uid, or null.
     */
    public String getIdentityByuid(String device_id, String uid) {
        List<ContactEntity> array = mapContactEntity.get(device_id);
        if (array == null)
            return null;

        for (ContactEntity temp : array) {
            if (temp.uid.equals(uid))
                return temp.identity;
        }
        return null;
    }

}
