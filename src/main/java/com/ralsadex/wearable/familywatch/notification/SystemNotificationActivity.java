/*
 * Shows the signed-in account's system notifications as one summary row per watch device, each
 * opening a detail screen when tapped. initView prepares the lists and shows a progress dialog,
 * then updateView starts a worker thread that runs asyncToLoadData. That method fills the device
 * lists through obtainDeviceInfo, reads each device's notifications from the database and builds
 * one map entity per device. It then posts a message to CommonHandler, which dismisses the dialog
 * and either binds the adapter or shows the empty-state layout.
 */
package com.ralsadex.wearable.familywatch.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationEntity;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationMapEntity;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemNotificationActivity extends CallBusActivity {
    /**
     * Message codes sent from the loader thread to CommonHandler to choose between the empty-state
     * view and the populated list.
     */
    private static final int UPDATE_NO_DATA = 1;
    private static final int UPDATE_VIEW_INFO = 2;

    private ListView mSystemNotificationLv;
    private SystemNotificationAdapter mSystemNotifyAdapter;
    /**
     * One entry per device that has at least one notification for the current account, in the
     * order of mGidList; the adapter and the click listener index into this list by row position.
     */
    private List<SystemNotificationMapEntity> mSystemNotifyMapEntityList;
    /**
     * mGidList, mNickNameList and mProfileList are parallel lists filled together in
     * obtainDeviceInfo, so index i in each refers to the same device.
     */
    private List<String> mGidList;
    private List<String> mNickNameList;
    private List<String> mProfileList;
    /**
     * Rewritten for each device that has messages, so after loading it holds the result for the
     * last such device; it is passed to the adapter once when it is built.
     */
    private boolean isUnReadNotice = false;
    private RelativeLayout notifyListview;
    private RelativeLayout mDefaultNotifyDisplay;
    private List<DeviceEntity> deviceEntityList;
    private Context mContext;
    private int unReadCount;
    private DialogHelper mRefreshDialog;
    /**
     * Created in a field initializer, which runs on the main thread when the activity is
     * instantiated, so the handler is bound to the main looper and its messages reach the UI
     * thread.
     */
    private SystemNotificationActivity.CommonHandler mCommonHandler = new SystemNotificationActivity.CommonHandler(this);

    @Override
    protected String[] registerCallbus() {
        // An empty key array means this screen registers for no bus events, so updateEvent is left
        // empty.
        return new String[0];
    }

    @Override
    protected void updateEvent(String key, BaseResponse resp, Object... arg) {

    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.system_notification);

    }

    @Override
    protected void initView() {
        // initView must run before updateView, because the loader thread uses the lists and dialog
        // created here.
        mContext = this;
        notifyListview = findViewById(R.id.notifi_listview);
        mSystemNotificationLv = findViewById(R.id.system_notification_lv);
        mDefaultNotifyDisplay = findViewById(R.id.default_notifi_display);

        mGidList = new ArrayList<>();
        mNickNameList = new ArrayList<>();
        mProfileList = new ArrayList<>();
        mSystemNotifyMapEntityList = new ArrayList<>();
        // The dialog is built only once; it stays visible until CommonHandler or onDestroy
        // dismisses it.
        if (mRefreshDialog == null) {
            // type 5: progress loading dialog
            mRefreshDialog = new DialogHelper(mContext, 5).setContentText(getString(R.string.please_wait));
            mRefreshDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        }
        mRefreshDialog.show();

    }


    /**
     * Runs on the worker thread from LoadDataRunnable and ends by posting exactly one message,
     * either UPDATE_NO_DATA or UPDATE_VIEW_INFO.
     */
    private void asyncToLoadData() {
        obtainDeviceInfo();
        // Cleared first so a repeated load replaces the device groups instead of appending to
        // them.
        mSystemNotifyMapEntityList.clear();
        for (int i = 0; i < mGidList.size(); i++) {
            List<MessageDBEntity> category_Msg = MessagePresenter.getInstance().getNotificationListFromDb(mGidList.get(i));
            for (Iterator<MessageDBEntity> iterator = category_Msg.iterator(); iterator.hasNext(); ) {
                MessageDBEntity entity = iterator.next();
                // Drops rows stored for a different account, so only the signed-in account's
                // notifications are counted as list entries.
                if (!entity.getCurrent_account_uid().equals(AccountPresenter.getInstance().getUid())) {
                    iterator.remove();
                }
            }
            // The unread count comes from a separate query on the same gid and is not limited by
            // the account filter above.
            unReadCount = MessagePresenter.getInstance().getSystemNotificaitonNewCount(mGidList.get(i));
            LogHelper.w("unReadCount:" + unReadCount);
            // Devices with no remaining rows produce no map entity, so they get no list row.
            if (category_Msg != null && category_Msg.size() > 0) {
                int ListSize = category_Msg.size();
                if (unReadCount > 0) {
                    isUnReadNotice = true;
                } else {
                    isUnReadNotice = false;
                }
                LogHelper.i("  isUnReadNotice = " + isUnReadNotice + " unReadCount:" + unReadCount);
                SystemNotificationEntity mSystemNotifyEntity;
                List<SystemNotificationEntity> mSystemNotification;
                SystemNotificationMapEntity entity;
                mSystemNotification = new ArrayList<>();
                entity = new SystemNotificationMapEntity();
                mSystemNotification.clear();
                // Walks the database list backwards, so the newest-first view relies on the
                // database order: rows [A, B, C] become entities [C, B, A], and the adapter's
                // preview shows C.
                for (int q = ListSize - 1; q >= 0; q--) {
                    mSystemNotifyEntity = new SystemNotificationEntity();
                    mSystemNotifyEntity.setPostTime(
                            category_Msg.get(q).getCtime());
                    mSystemNotifyEntity.setMsg_id(category_Msg.get(q).getMsg_id());
                    mSystemNotifyEntity.setNotice_type(category_Msg.get(q).getType());
                    mSystemNotifyEntity.setFrom_where(mGidList.get(i));
                    mSystemNotifyEntity.setFrom_name(mNickNameList.get(i));
                    mSystemNotifyEntity.setProfile_id(mProfileList.get(i));
                    mSystemNotifyEntity.setNotice_content(category_Msg.get(q).getContent());
                    mSystemNotification.add(mSystemNotifyEntity);
                }
                LogHelper.w("mSystemNotification Size :" + mSystemNotification.size());
                // The row key is the device nickname; the adapter shows it as the row title.
                entity.setKey(mNickNameList.get(i));
                entity.setNotifiEntityList(mSystemNotification);
                entity.setNotice_count(unReadCount);
                if (!entity.getNotifiEntityList().isEmpty()) {
                    mSystemNotifyMapEntityList.add(entity);
                }
            }
        }
        LogHelper.w("SystemNotifyMapEntityList.size == " + mSystemNotifyMapEntityList.size() + "\n" + "SystemNotifyMapEntityList {:" + mSystemNotifyMapEntityList + "}");
        // An empty result, including the case with no devices at all, shows the default
        // empty-state layout.
        if (mSystemNotifyMapEntityList.size() == 0) {
            mCommonHandler.sendEmptyMessage(UPDATE_NO_DATA);
        } else {
            mCommonHandler.sendEmptyMessage(UPDATE_VIEW_INFO);
        }
    }

    /**
     * Called on the main thread from CommonHandler after loading, so the adapter is built over the
     * finished list.
     */
    private void initNotificationAdapter() {
        mSystemNotifyAdapter = new SystemNotificationAdapter(mContext, mSystemNotifyMapEntityList, null);
        // 1: per-device summary layout
        mSystemNotifyAdapter.setLayouType(1);
        mSystemNotifyAdapter.setUnRead(isUnReadNotice);
        mSystemNotificationLv.setAdapter(mSystemNotifyAdapter);

        // Tapping a row zeroes that device's unread badge locally, redraws the list and opens the
        // detail screen with the row's map entity under the "system_notification" extra.
        mSystemNotificationLv.setOnItemClickListener((parent, view, position, id) -> {
            isUnReadNotice = false;
            SystemNotificationMapEntity entity = mSystemNotifyMapEntityList.get(position);
            mSystemNotifyMapEntityList.get(position).setNotice_count(0);
            mSystemNotifyAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, SystemNotificationDetailActivity.class);
            intent.putExtra("system_notification", entity);
            startActivity(intent);

        });
    }

    private void obtainDeviceInfo() {

        // The device lists are rebuilt only when any of them is empty; once filled they are reused
        // on later loads.
        if (mGidList.isEmpty() || mNickNameList.isEmpty() || mProfileList.isEmpty()) {
            if (deviceEntityList == null) {
                deviceEntityList = new ArrayList<>();
            }
            deviceEntityList.clear();

            // Copies every value from the presenter's device map; row order follows that map's key
            // iteration order.
            for (String ckey : DevicePresenter.getInstance().mapDeviceEntity.keySet()) {
                deviceEntityList.add(DevicePresenter.getInstance().mapDeviceEntity.get(ckey));
            }

            mGidList.clear();
            mNickNameList.clear();
            mProfileList.clear();

            if (deviceEntityList.size() > 0) {
                for (int k = 0; k < deviceEntityList.size(); k++) {
                    LogHelper.w(" Gid -------> " + deviceEntityList.get(k).kid.gid + " nickName -------> " + deviceEntityList.get(k).kid.nickname + " Profile -------> " + deviceEntityList.get(k).kid.profile_absolute_path);
                    // Devices with an empty gid are skipped, and all three lists are appended
                    // together to keep their indexes aligned.
                    if (!TextUtil.isEmpty(deviceEntityList.get(k).kid.gid)) {
                        mGidList.add(deviceEntityList.get(k).kid.gid);
                        mNickNameList.add(deviceEntityList.get(k).kid.nickname);
                        mProfileList.add(deviceEntityList.get(k).kid.profile_absolute_path);
                    }
                }
            } else {
                LogHelper.e("deviceEntityList --------------  = " + deviceEntityList);
            }
        } else {
            LogHelper.w("mGidList .. -----------  = " + mGidList);
            LogHelper.w("mNickNameList .. -----------  = " + mNickNameList);
            LogHelper.w("mProfileList .. -----------  = " + mProfileList);
            LogHelper.w("mUidList_mNickNameList_mProfileList is exist return ....");
        }

    }

    @Override
    protected void updateView() {
        // Loading runs off the main thread because it performs database queries; results come back
        // through mCommonHandler.
        new Thread(new SystemNotificationActivity.LoadDataRunnable()).start();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_system_notification;
    }


    private class LoadDataRunnable implements Runnable {

        LoadDataRunnable() {

        }

        @Override
        public void run() {
            asyncToLoadData();
        }
    }

    /**
     * Receives the loader's result messages on the main thread and updates the views.
     */
    class CommonHandler extends Handler {

        private WeakReference<SystemNotificationActivity> weakReference;

        public CommonHandler(SystemNotificationActivity theActivity) {
            // Holds the activity weakly, so a pending message does not keep a finished activity in
            // memory.
            this.weakReference = new WeakReference(theActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SystemNotificationActivity theActivity = weakReference.get();

            // A cleared reference means the activity was collected, and the message is dropped.
            if (theActivity != null) {
                switch (msg.what) {
                    case UPDATE_VIEW_INFO:
                        if (mRefreshDialog != null) {
                            mRefreshDialog.dismiss();
                        }
                        initNotificationAdapter();
                        break;
                    case UPDATE_NO_DATA:
                        if (mRefreshDialog != null) {
                            mRefreshDialog.dismiss();
                        }
                        // Hides the list container and shows the default layout in its place.
                        notifyListview.setVisibility(View.GONE);
                        mDefaultNotifyDisplay.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void setTitleRightBtnImg(int resId) {
        super.setTitleRightBtnImg(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released here so it does not outlive the activity's window.
        if (mRefreshDialog != null) {
            mRefreshDialog.dismiss();
            mRefreshDialog = null;
        }
    }

}
