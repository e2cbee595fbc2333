/*
 * Runs instant messaging as a process-wide singleton: init builds it once, and getInstance throws
 * until that has happened. Outgoing sends and deletes are first gated on network and login state,
 * then handed to MessageModel with an HttpCallback that reports the result on the CallBus.
 * Incoming batches go through receiveMessage. It persists each message as a MessageDBEntity row
 * and de-duplicates notices per batch. It then passes each distinct notice to distributeMessage,
 * which posts UI events and asks DevicePresenter to refresh device data. Unread counters and
 * red-dot flags live in SharedPreferences, under keys built from a gid or uid plus a fixed suffix.
 */
package com.ralsadex.wearable.presenter.message;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.constant.Constants;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.request.message.MessageRequest;
import com.ralsadex.wearable.model.entity.request.message.MutipleMessageRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.message.MutipleMessageResponse;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.message.MessageModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.message.MessageEntity;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.SystemUtil;
import com.ralsadex.wearable.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.cporm.model.query.Select;

/**
 * it is presenter of instant messaging
 * <p>
 * 1.it provide all functions of instant messaging
 */
public class MessagePresenter extends BasePresenter {

    //************************************** variables ***************************************
    public static MessagePresenter instance;

    /**
     * Context passed to every SharedPreferences read and write and to the app-background check, so
     * it must be set before any of those run.
     */
    private Application application;
    /**
     * Grows across receiveMessage calls and is never cleared here; a repeated msg_id replaces the
     * earlier entity.
     */
    public Map<String /*msg_id*/, MessageEntity> mapMessageEntity;
    /**
     * Rebuilt on each receiveMessage call; holds the first notice seen per gid+type+notice key in
     * that batch.
     */
    public Map<String, MessageResponse> mapNoDulplicateMessageEntity;
    /**
     * Cleared at the start of each receiveMessage call, so it holds only the latest batch.
     */
    private List<MessageEntity> messageEntityList;
    /**
     * Replaced by each getNotificationListFromDb call, which also returns it.
     */
    private List<MessageDBEntity> mMessageDBEntityList;

    //************************************** static functions ***************************************

    /**
     * Get the only class object instance reference
     *
     * @param application the application context
     * @return The instance of MessagePresenter class
     */
    public static MessagePresenter init(Application application) {
        // Only the first call builds the presenter; later calls return the existing one and ignore
        // their argument.
        if (instance == null) {
            instance = new MessagePresenter(application);
        }
        return instance;
    }

    /**
     * Get the only class object instance reference
     *
     * @return The instance of MessagePresenter class
     */
    public synchronized static MessagePresenter getInstance() {
        if (instance == null) {
            // Calling this before init is a precondition failure and throws instead of returning
            // null.
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    //************************************** constructure ***************************************

    private MessagePresenter(Application application) {
        // With a null Application the constructor returns before it creates the collections or
        // initialises MessageModel.
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // The map and the batch list are created together under the one null check.
        if (mapMessageEntity == null) {
            mapMessageEntity = new HashMap<>();
            messageEntityList = new ArrayList<>();
        }

        if (mapNoDulplicateMessageEntity == null) {
            mapNoDulplicateMessageEntity = new HashMap<>();
        }

        if (mMessageDBEntityList == null) {
            mMessageDBEntityList = new ArrayList<>();
        }

        this.application = application;
        // sendMessage and the deleteMessage overloads call MessageModel.getInstance(), so
        // MessageModel must be initialised here first.
        MessageModel.init(application);
    }

    //************************************** override method ***************************************


    /**
     * dispatch message events: send, delete single, delete multiple
     *
     * @param key    event key
     * @param params event parameters
     */

    @Override
    public synchronized void EventInterface(int key, Object... params) {
        super.EventInterface(key, params);

        switch (key) {
            // Each handled key is forwarded unchanged to MessageModel by the method it calls.
            case 11534337: {
                // Needs the request and the chat type; params[1] is unboxed to int, so a null or
                // non-Integer value throws.
                if (params == null || params.length < 2) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    return;
                }

                sendMessage((MessageRequest) params[0], (int) params[1]);
            }
            break;

            case 11563009: {
                if (params == null || params.length < 1) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    return;
                }

                // Expects a single msg_id String and selects the single-delete overload.
                deleteMessage((String) params[0]);
            }
            break;

            case 11563010: {
                if (params == null || params.length < 1) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    return;
                }

                // The cast picks the multiple-delete overload of deleteMessage.
                deleteMessage((MutipleMessageRequest) params[0]);
            }
            break;

            // Unknown keys are only logged; nothing is sent.
            default:
                LogHelper.e("key", "" + key, "invalid parameter");
                break;
        }
    }

    //************************************** method ***************************************

    /**
     * send message remote server asynchronous
     *
     * @param messageRequest instant messaging send request body
     * @param chat_type      change between group with individual chat
     */
    public synchronized void sendMessage(MessageRequest messageRequest, final int chat_type) {
        // When the check fails the method returns with no request, no callback and no bus event.
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        // The callback is built with the message's local_id, which the error path reads back from
        // response.uuid to find the pending row.
        MessageModel.getInstance().EventInterface(11534337, messageRequest,
                new HttpCallback<MessageResponse>(messageRequest.message.local_id) {


                    @Override
                    public void onSuccess(MessageResponse response) {
                        super.onSuccess(response);
                        // The local row, found by local_id, gets the server msg_id and status 200.
                        updateMessageToDatabase(response.msg_id, response.local_id, 200);

                        CallBus.getInstance().post("bus_send_message_success", response, chat_type);
                    }

                    /**
                     * @param response BaseResponse.uuid record local_id of message struct
                     */
                    @Override
                    public void onError(BaseResponse response) {
                        super.onError(response);

                        // The pending row is marked failed with status -100, and its msg_id is set
                        // to the empty string.
                        updateMessageToDatabase("", response.uuid, -100);

                        // This is the same key the success path uses, so subscribers tell the
                        // outcomes apart by payload type (MessageResponse or BaseResponse);
                        // chat_type is passed through unchanged.
                        CallBus.getInstance().post("bus_send_message_success", response, chat_type);
                    }
                }

        );
    }

    /**
     * Looks up rows by local_id and overwrites their msg_id and status; it is called from both
     * send outcomes.
     */
    private void updateMessageToDatabase(String msg_id, String uuid, int status) {

        List<MessageDBEntity> messageDBEntityList = null;

        // With a null or empty uuid no query runs, so nothing is updated and no event is posted.
        if (uuid != null && uuid.length() > 0) {
            messageDBEntityList = Select.from(MessageDBEntity.class)
                    .and()
                    .equal("local_id", uuid)
                    .queryAsList();
        }

        if (messageDBEntityList != null) {
            for (int i = 0, size = messageDBEntityList.size(); i < size; i++) {
                LogHelper.d("update respond message ... local_id()=" + uuid);
                messageDBEntityList.get(i).setMsg_id(msg_id);
                messageDBEntityList.get(i).setStatus(status);
                messageDBEntityList.get(i).update();

                // One event is posted per matched row, carrying the msg_id just written.
                CallBus.getInstance().post("bus_local_message_update", null, msg_id);
            }
        }

    }

    /***
     * delete one message
     */

    public synchronized void deleteMessage(String msg_id) {
        // Same gate as sendMessage: offline or logged out means a silent return.
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        MessageModel.getInstance().EventInterface(
                11563009, msg_id, new HttpCallback<BaseResponse>(true) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // Success and error both post this key; the payload type tells them apart.
                        CallBus.getInstance().post("bus_delete_message_success", response);
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        super.onError(response);
                        CallBus.getInstance().post("bus_delete_message_success", response);
                    }
                }
        );
    }

    /***
     * delete multiple message
     */

    public synchronized void deleteMessage(MutipleMessageRequest mutipleMessageRequest) {
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }


        MessageModel.getInstance().EventInterface(
                11563010, mutipleMessageRequest, new HttpCallback<MutipleMessageResponse>(true) {
                    @Override
                    public void onSuccess(MutipleMessageResponse response) {
                        super.onSuccess(response);
                        // Success and error both post this key; the payload type tells them apart.
                        CallBus.getInstance().post("bus_delete_mutiple_message_success", response);
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        super.onError(response);
                        CallBus.getInstance().post("bus_delete_mutiple_message_success", response);

                    }
                }
        );
    }

    /**
     * Asynchronous recieve message interface from remote server
     *
     * @param messageResponses list instance of message struct
     */
    public synchronized void receiveMessage(List<MessageResponse> messageResponses) {

        // to, gid_notice and msg describe the last incoming IM in the batch that came from another
        // account.
        String to = "";
        MessageEntity msg = null;
        boolean isIM = false;
        // Clearing here makes the list and the de-duplication map per batch, unlike
        // mapMessageEntity.
        messageEntityList.clear();
        mapNoDulplicateMessageEntity.clear();
        String gid_notice = "";

        boolean isNotice = false;

        for (MessageResponse messageResponse : messageResponses) {

            MessageEntity messageEntity = new MessageEntity(messageResponse);

            // Every message is recorded here, whatever its type.
            mapMessageEntity.put(messageResponse.msg_id, messageEntity);
            messageEntityList.add(messageEntity);

            // type 1 is treated as a chat message and type 2 as a notice; any other type is only
            // recorded and persisted.
            if (messageResponse.type == 1) {
                // Echoes of the current account's own messages are skipped. Because later messages
                // overwrite, the last qualifying one wins: with IMs from u1 then u2, to becomes
                // u2.
                if (!messageResponse.from.equals(AccountPresenter.getInstance().getUid())) {
                    to = messageResponse.from;
                    isIM = true;
                    gid_notice = messageResponse.gid;
                    msg = messageEntity;
                }

            } else if (messageResponse.type == 2) {
                //GID + type + notice
                if (mapNoDulplicateMessageEntity.get(messageResponse.gid + messageResponse.type + messageResponse.notice) == null) {
                    // The key joins gid, type and notice as a string; gid "g1", type 2, notice 4
                    // gives "g124". Only the first notice with a given key is kept for
                    // distribution.
                    mapNoDulplicateMessageEntity.put(messageResponse.gid + messageResponse.type + messageResponse.notice, messageResponse);
                }

                // The unread counter is bumped for every matching message, not once per key. Three
                // notice-4 messages for one gid add 3 to the counter but are distributed once.
                switch (messageResponse.notice) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 22:
                    case 23:
                        saveSystemNotificationCount(messageResponse);
                        break;
                    default:
                        break;

                }
                // Set by any type-2 message, whether its notice code is counted or not.
                isNotice = true;
            }

            // Notices 28 and 3 are never written to the database, but a type-2 one is still
            // distributed below.
            if (messageResponse.notice == 28 || messageResponse.notice == 3) {
                // these notices are not persisted
            } else {
                saveMessageToDatabase(messageEntity);
            }
        }

        if (isNotice) {
            // Each distinct key is distributed once, in HashMap order, which is not the arrival
            // order.
            for (String key : mapNoDulplicateMessageEntity.keySet()) {
                distributeMessage(mapNoDulplicateMessageEntity.get(key));
            }
        }

        if (isIM) {
            // Posted with the last qualifying sender and that message's gid.
            CallBus.getInstance().post("bus_show_unread_message_red_icon", null, to, gid_notice);

            //handle notice IM message
            showChartMessage(msg);

            // to was taken from a sender whose id differed from the current uid, so this posts
            // unless the account changed in between.
            if (!to.equals(AccountPresenter.getInstance().getUid())) {
                CallBus.getInstance().post("callbus_message_chat_change", null);
            }
        } else {
            // With no qualifying IM, to keeps its initial value, and the chat-change event is
            // posted whenever the current uid differs from it.
            if (!to.equals(AccountPresenter.getInstance().getUid()))
                CallBus.getInstance().post("callbus_message_chat_change", null);
        }
    }

    /**
     * save system notification count locally
     *
     * @param messageResponse one notification message
     */
    private void saveSystemNotificationCount(MessageResponse messageResponse) {
        // Reads the per-gid, per-account counter, with 0 as the default, and adds 1; a stored 2
        // becomes 3.
        int currentNum = SharedPreferenceUtils.getInt(application, messageResponse.gid + "name_unread_system_notice_count" + AccountPresenter.getInstance().getUid(), 0) + 1;

        SharedPreferenceUtils.putInt(application, messageResponse.gid + "name_unread_system_notice_count" + AccountPresenter.getInstance().getUid(), currentNum);
    }

    /**
     * get what count of not read system notification message
     *
     * @param kid_gid the only force of kid
     * @return count int value
     */
    public int getSystemNotificaitonNewCount(String kid_gid) {
        // Uses the same key layout as saveSystemNotificationCount, so a gid that never received a
        // counted notice returns 0.
        return SharedPreferenceUtils.getInt(application, kid_gid + "name_unread_system_notice_count" + AccountPresenter.getInstance().getUid(), 0);
    }

    /**
     * reset count of not read system notification
     *
     * @param kid_gid
     */

    public void reSetSystemNotificaitonCount(String kid_gid) {
        // Sets the counter for this gid and account to 0 without deleting the key.
        SharedPreferenceUtils.putInt(application, kid_gid + "name_unread_system_notice_count" + AccountPresenter.getInstance().getUid(), 0);
    }

    /**
     * show message notification to user
     *
     * @param messageEntity instance of MesageEntity
     */
    private void showChartMessage(MessageEntity messageEntity) {
        // The page flag defaults to false, so the notification is posted unless the flag was set
        // to true.
        boolean isRun = SharedPreferenceUtils.getBoolean(application, "key_is_in_message_page", false);

        if (!isRun) {
            CallBus.getInstance().post("bus_show_message_notification", null, messageEntity);
        }
    }


    /**
     * get notification list from db
     *
     * @param gid
     * @return
     */
    public synchronized List<MessageDBEntity> getNotificationListFromDb(String gid) {
        // Matches type-2 rows for the gid whose notice is one of the codes counted in
        // receiveMessage, plus 1025. The result is also stored in mMessageDBEntityList.
        mMessageDBEntityList = Select.from(MessageDBEntity.class)
                .and()
                .equal("type", 2)
                .and()
                .equal("gid", gid)
                .openBracketAnd()
                .or()
                .equal("notice", 1)
                .or()
                .equal("notice", 4)
                .or()
                .equal("notice", 5)
                .or()
                .equal("notice", 6)
                .or()
                .equal("notice", 7)
                .or()
                .equal("notice", 8)
                .or()
                .equal("notice", 9)
                .or()
                .equal("notice", 10)
                .or()
                .equal("notice", 11)
                .or()
                .equal("notice", 13)
                .or()
                .equal("notice", 22)
                .or()
                .equal("notice", 23)
                .or()
                .equal("notice", 1025)
                .closeBracket()
                .queryAsList();

        return mMessageDBEntityList;
    }

    /**
     * update one sos message status
     *
     * @param gid    kid gid kid unique force
     * @param msg_id sos message unique id
     * @return false is failure
     */
    public synchronized boolean updateSOSAndFenceNotifacation(String gid, String msg_id) {

        // An empty msg_id returns false before any query runs.
        if (TextUtil.isEmpty(msg_id)) {
            return false;
        }

        // Finds the fence-in, fence-out and SOS notices (4, 5, 7) for this gid and msg_id whose
        // from_name is still 0, the unread mark.
        List<MessageDBEntity> messageDBEntityList = Select.from(MessageDBEntity.class)
                .and()
                .equal("gid", gid)
                .and()
                .equal("msg_id", msg_id)
                .and()
                .equal("type", 2)
                .openBracketAnd()
                .or()
                .equal("notice", 4)
                .or()
                .equal("notice", 5)
                .or()
                .equal("notice", 7)
                .closeBracket()
                .and()
                .equal("from_name", 0)
                .queryAsList();

        // No matching unread row gives false.
        if (TextUtil.isEmpty(messageDBEntityList)) {
            return false;
        }

        for (MessageDBEntity messageDBEntity : messageDBEntityList) {
            if (messageDBEntity.getNotice() == 7
                    || messageDBEntity.getNotice() == 4
                    || messageDBEntity.getNotice() == 5)
                messageDBEntity.setFrom_name("1");
            messageDBEntity.update();
        }
        // true means at least one row was marked read.
        return true;
    }

    /**
     * query sos and fence notice list
     *
     * @param gid
     * @return
     */
    public synchronized List<MessageDBEntity> getSoSNotificationListFromDB(String gid) {
        if (TextUtil.isEmpty(gid)) {
            // An empty gid returns null, not an empty list, so callers must check for null.
            return null;
        }

        // Returns the notices 4, 5 and 7 for the gid that still have from_name 0, i.e. those not
        // yet marked by updateSOSAndFenceNotifacation.
        return Select.from(MessageDBEntity.class)
                .and()
                .equal("gid", gid)
                .and()
                .equal("type", 2)
                .openBracketAnd()
                .or()
                .equal("notice", 4)
                .or()
                .equal("notice", 5)
                .or()
                .equal("notice", 7)
                .closeBracket()
                .and()
                .equal("from_name", 0)
                .queryAsList();
    }

    /**
     * save message to local database
     *
     * @param messageEntity instance of MesageEntity
     */
    private void saveMessageToDatabase(MessageEntity messageEntity) {

        // The current account's own messages are never written here; this check also runs before
        // the notice-30 branch.
        if (messageEntity.from.equals(AccountPresenter.getInstance().getUid())) {
            return;
        }

        List<MessageDBEntity> messageDBEntityList = null;


        // content holds a comma separated list of msg_ids whose content status is updated
        if (messageEntity.notice == 30) {

            messageDBEntityList = new ArrayList<>();

            String[] arr = messageEntity.content.split(",");

            List<MessageDBEntity> _messageDBEntityList = null;

            for (String str : arr) {
                _messageDBEntityList = Select.from(MessageDBEntity.class)
                        .and()
                        .equal("msg_id", str.trim())
                        .queryAsList();
                if (!TextUtil.isEmpty(_messageDBEntityList)) {
                    messageDBEntityList.addAll(_messageDBEntityList);
                }
            }

            if (!TextUtil.isEmpty(messageDBEntityList)) {
                for (MessageDBEntity messageDBEntity : messageDBEntityList) {
                    LogHelper.d(messageDBEntity.toString());
                    messageDBEntity.setContent_status(1);
                    messageDBEntity.update();
                }
            }

            // One event carrying the notice's own msg_id is posted even when no row matched; the
            // notice itself is not stored.
            CallBus.getInstance().post("bus_local_message_update", null, messageEntity.msg_id);
            return;
        }

        // A null or empty msg_id skips the lookup, so the message is always inserted as a new row.
        if (messageEntity.msg_id != null && messageEntity.msg_id.length() > 0) {
            messageDBEntityList = Select.from(MessageDBEntity.class)
                    .and()
                    .equal("msg_id", messageEntity.msg_id)
                    .queryAsList();
        }

        // Every existing row with this msg_id is overwritten field by field from the entity, so
        // repeated delivery updates rather than duplicates.
        if (messageDBEntityList != null && messageDBEntityList.size() > 0) {
            for (int i = 0, size = messageDBEntityList.size(); i < size; i++) {
                LogHelper.d(LogHelper.__FILE__(), "update msg_id message ... msg_id()=" + messageEntity.msg_id);
                messageDBEntityList.get(i).setCurrent_account_uid(AccountPresenter.getInstance().getUid());
                messageDBEntityList.get(i).setMsg_id(messageEntity.msg_id);
                messageDBEntityList.get(i).setLocal_id(messageEntity.local_id);
                messageDBEntityList.get(i).setCtime(messageEntity.ctime);
                messageDBEntityList.get(i).setType(messageEntity.type);
                messageDBEntityList.get(i).setContent(messageEntity.content);
                messageDBEntityList.get(i).setContent_type(messageEntity.content_type);
                messageDBEntityList.get(i).setContent_status(messageEntity.content_status);
                messageDBEntityList.get(i).setGid(messageEntity.gid);
                messageDBEntityList.get(i).setFromWhere(messageEntity.from);
                messageDBEntityList.get(i).setToWhere(messageEntity.to);
                messageDBEntityList.get(i).setFrom_name(messageEntity.from_name);
                messageDBEntityList.get(i).setTo_name(messageEntity.to_name);
                messageDBEntityList.get(i).setOp(messageEntity.op);
                messageDBEntityList.get(i).setNotice(messageEntity.notice);
                messageDBEntityList.get(i).setStatus(messageEntity.status);
                messageDBEntityList.get(i).setDuration(messageEntity.duration);

                //from_name is main flag of user read message
                if ((messageEntity.notice == 4
                        || messageEntity.notice == 5
                        || messageEntity.notice == 7)
                        && SystemUtil.isAppBackground(application)) {
                    messageDBEntityList.get(i).setFrom_name("0");
                }

                messageDBEntityList.get(i).update();

                // Update events are posted only on this path; the insert path below posts none.
                CallBus.getInstance().post("bus_local_message_update", null, messageEntity.msg_id);
            }
        } else {
            LogHelper.d("add new message ...  Msg_id()=" + messageEntity.msg_id);
            // A new row is stamped with the current account uid, which deleteLocalMessage filters
            // on.
            MessageDBEntity db = new MessageDBEntity();
            db.setCurrent_account_uid(AccountPresenter.getInstance().getUid());
            db.setMsg_id(messageEntity.msg_id);
            db.setLocal_id(messageEntity.local_id);
            db.setCtime(messageEntity.ctime);
            db.setType(messageEntity.type);
            db.setContent(messageEntity.content);
            db.setContent_type(messageEntity.content_type);
            db.setContent_status(messageEntity.content_status);
            db.setGid(messageEntity.gid);
            db.setFromWhere(messageEntity.from);
            db.setToWhere(messageEntity.to);
            db.setFrom_name(messageEntity.from_name);
            db.setTo_name(messageEntity.to_name);
            db.setOp(messageEntity.op);
            db.setNotice(messageEntity.notice);
            db.setStatus(messageEntity.status);
            db.setDuration(messageEntity.duration);
            if ((messageEntity.notice == 4
                    || messageEntity.notice == 5
                    || messageEntity.notice == 7)
                    && SystemUtil.isAppBackground(application)) {
                db.setFrom_name("0");
            }
            db.save();
        }
    }

    /**
     * distribute different notifications according to the type of notification
     *
     * @param messageResponse instance of MesageResponse
     */
    private synchronized void distributeMessage(MessageResponse messageResponse) {

        // A null entry is ignored.
        if (messageResponse == null) {
            return;
        }

        LogHelper.d("notice", "" + messageResponse.notice);

        // Notice codes map to CallBus events. Some codes also refresh device data through
        // DevicePresenter, which turns the sender kid uid in from into a device id. Some also set
        // the per-gid red-dot flag.
        switch (messageResponse.notice) {
            case 1: {
                CallBus.getInstance().post("callbus_notice_new_contact", null, messageResponse);
                // Sets the red-dot flag read by showRedNotice; cases 4, 5, 6, 7, 9, 10, 11 and 22
                // do the same.
                setUnreadNotice(messageResponse.gid, true);
            }

            break;

            case 2: {
                CallBus.getInstance().post("callbus_notice_random_code_bind", null, messageResponse);
            }

            break;

            case 3: {
                CallBus.getInstance().post("callbus_notice_instant_location", null, messageResponse);
            }
            break;

            case 4: {
                CallBus.getInstance().post("callbus_notice_fence_in", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 5: {
                CallBus.getInstance().post("callbus_notice_fence_out", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 6: {
                CallBus.getInstance().post("callbus_notice_power_low", null, messageResponse);
                // Requests a fresh power reading for the device whose kid uid sent the notice.
                DevicePresenter.getInstance().getPower(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 7: {
                CallBus.getInstance().post("callbus_notice_sos", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 8: {

                // An unpair notice first removes local IM history, for non-admin accounts only. It
                // then posts the event, clears location history and reloads the device list.
                deleteLocalMessage(messageResponse.gid);

                CallBus.getInstance().post("callbus_unpaired_device", null, messageResponse);
                LocationPresenter.getInstance().locationHistoryList.clear();
                DevicePresenter.getInstance().getDeviceList();
            }
            break;
            case 9: {
                DevicePresenter.getInstance().getDevice(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
                CallBus.getInstance().post("callbus_notice_number_change", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 10: {
                DevicePresenter.getInstance().getDevice(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
                CallBus.getInstance().post("callbus_notice_device_offline", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 11: {
                DevicePresenter.getInstance().getDevice(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
                // Coming online triggers both a device refresh and a properties refresh.
                DevicePresenter.getInstance().getProperties(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
                CallBus.getInstance().post("callbus_notice_device_online", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
            }
            break;

            case 12: {
                CallBus.getInstance().post("callbus_notice_device_roaming", null, messageResponse);
            }
            break;

            case 13: {
                CallBus.getInstance().post("callbus_notice_fota_update_success", null, messageResponse);
                DevicePresenter.getInstance().getProperties(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
            }
            break;

            case 14: {
                CallBus.getInstance().post("callbus_notice_sports_praise", null, messageResponse);
            }
            break;

            case 15: {
                CallBus.getInstance().post("callbus_notice_game_praise", null, messageResponse);
            }
            break;

            case 16: {
                CallBus.getInstance().post("callbus_notice_group_invitation", null, messageResponse);
            }
            break;

            case 17: {
                CallBus.getInstance().post("callbus_notice_fota_download_start", null);
            }
            break;

            case 18: {
                CallBus.getInstance().post("callbus_notice_fota_download_progress", null);
            }
            break;

            case 19: {
                CallBus.getInstance().post("callbus_notice_device_config_update", null, messageResponse);
                // A config update reloads that device's settings.
                DevicePresenter.getInstance().getSettings(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));
            }
            break;

            case 20: {
                CallBus.getInstance().post("callbus_notice_device_wear", null, messageResponse);
            }
            break;

            case 21: {
                CallBus.getInstance().post("callbus_notice_device_falloff", null, messageResponse);
            }
            break;
            case 22: {
                CallBus.getInstance().post("callbus_notice_device_changenumber", null, messageResponse);
                setUnreadNotice(messageResponse.gid, true);
                DevicePresenter.getInstance().getDevice(DevicePresenter.getInstance().getDeviceIDbyKidsUid(messageResponse.from));

            }
            break;

            case 23: {
                CallBus.getInstance().post("callbus_notice_fota_uodate_failed", null, messageResponse);
            }
            break;

            case 24: {
                CallBus.getInstance().post("callbus_notice_fota_uodate_start", null);
            }
            break;


            case 25: {
                CallBus.getInstance().post("callbus_notice_fota_download_failed", null);
            }
            break;

            case 26: {
                CallBus.getInstance().post("callbus_notice_fota_check_failed", null);
            }
            break;

            case 28: {
                // A one-shot gate: the power refresh runs only while the global flag is true, and
                // the flag is cleared after one refresh.
                if (Constants.isSendNoticeToUpdateDevicePower) {
                    DevicePresenter.getInstance().getPower(DevicePresenter.getInstance().getDeviceIdbyKidsGid(messageResponse.gid));
                    Constants.isSendNoticeToUpdateDevicePower = false;
                }
            }
            break;
            case 30:{
                // Notice 30 needs no dispatch; its effect is applied in saveMessageToDatabase.
                break;
            }
            default:
                // Codes without a case, such as 27, are only logged.
                LogHelper.e("invalid parameter");
                break;

        }
    }


    /**
     * whether show red dot notification
     *
     * @return true for show red dot notification other is not
     */
    public boolean showRedNotice() {
        // Returns true as soon as any device with a kid gid has its new-notice flag set; devices
        // without a kid gid are skipped.
        Map<String, DeviceEntity> map = DevicePresenter.getInstance().mapDeviceEntity;
        for (String key : map.keySet()) {

            DeviceEntity deviceEntity = map.get(key);
            if (deviceEntity == null || deviceEntity.kid == null || TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            String kidsKey = map.get(key).kid.gid;

            boolean isUnreadFlag = SharedPreferenceUtils.getBoolean(application, kidsKey + "name_new_system_notice", false);

            if (isUnreadFlag) {
                return true;
            }
        }

        return false;
    }


    /**
     * more function, Set the option to show red dots based on the message type and whether it was read
     *
     * @param gid        device unique force
     * @param isShowFlag Read and unread messages for the first level UI of all devices. True to display; Not shown
     */
    public void setUnreadNotice(String gid, boolean isShowFlag) {
        // Writes the flag read by showRedNotice and cleared by setAllNoticeRead, keyed by the gid.
        SharedPreferenceUtils.putBoolean(application, gid + "name_new_system_notice", isShowFlag);
    }

    /**
     * Writes two separate flags, a group one keyed by gid and a single-chat one keyed by uid, both
     * to the same value.
     */
    public void setUnreadMessage(String gid, String uid, boolean isShowFlag) {
        SharedPreferenceUtils.putBoolean(application, gid + "key_show_group_newmessage_red_icon", isShowFlag);
        SharedPreferenceUtils.putBoolean(application, uid + "key_show_single_newmessage_red_icon", isShowFlag);

    }

    /**
     * change all device notification state
     */
    public void setAllNoticeRead() {
        // Clears the new-notice flag only for devices that currently have a kid gid; flags for
        // other gids stay as they are.
        Map<String, DeviceEntity> map = DevicePresenter.getInstance().mapDeviceEntity;
        for (String key : map.keySet()) {

            DeviceEntity deviceEntity = map.get(key);
            if (deviceEntity == null || deviceEntity.kid == null || TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            String kidsKey = map.get(key).kid.gid;

            SharedPreferenceUtils.putBoolean(application, kidsKey + "name_new_system_notice", false);
        }
    }

    /**
     * Record whether the message page was entered from a push notification
     *
     * @param show true if the message page was opened from a notification
     */
    public void setMessagePageIsFromNotification(boolean show) {
        // Read back by isFromNotification, which defaults to false.
        SharedPreferenceUtils.putBoolean(application, "key_message_is_from_notification", show);
    }

    public boolean isFromNotification() {
        return SharedPreferenceUtils.getBoolean(application, "key_message_is_from_notification", false);
    }

    /**
     * When the watch is reported deleted, the local message is removed
     * (only for accounts that are not admin of the device)
     *
     * @param gid
     */
    private void deleteLocalMessage(String gid) {

        // Admin accounts keep their messages; only non-admins delete.
        if (!DevicePresenter.isAdmin(application, gid)) {
            String kidsUid = DevicePresenter.getInstance().getDeviceUid(gid);

            // Without a kid uid for the gid nothing is deleted.
            if (TextUtil.isEmpty(kidsUid))
                return;

            // Chat rows of the current account to or from the kid that have an empty gid.
            List<MessageDBEntity> messageDBEntities_to = Select.from(MessageDBEntity.class)
                    .openBracketAnd()
                    .or()
                    .equal("to_where", kidsUid)
                    .or()
                    .equal("from_where", kidsUid)
                    .closeBracket()
                    .and()
                    .equal("gid", "")
                    .and()
                    .equal("type", 1)
                    .and()
                    .equal("current_account_uid", AccountPresenter.getInstance().getUid())
                    .queryAsList();


            // Each matched row is deleted one at a time.
            for (int index = 0; index < messageDBEntities_to.size(); index++) {
                MessageDBEntity messageDBEntity = messageDBEntities_to.get(index);
                messageDBEntity.delete();
            }

            // Then the chat rows of the current account that belong to the device's gid are
            // deleted too.
            List<MessageDBEntity> messageDBEntities_gid = Select.from(MessageDBEntity.class)
                    .and()
                    .equal("gid", gid)
                    .and()
                    .equal("type", 1)
                    .and()
                    .equal("current_account_uid", AccountPresenter.getInstance().getUid())
                    .queryAsList();

            for (MessageDBEntity messageDBEntity : messageDBEntities_gid) {
                messageDBEntity.delete();
            }
        }
    }

}
