/*
 * Shows the detail list of system notifications passed in through the intent extra
 * "system_notification", and lets the user delete them one at a time, by multi-selection or all at
 * once. initView shows a wait dialog and starts a background thread, which reads the preference
 * and intent data and then posts message 1 to CommonHandler; the handler builds the adapter and
 * list listeners. Deletions are sent to the server through MessagePresenter, and the two bus
 * events in updateEvent then remove the matching local database rows and list entries. The fields
 * mSystemNotifyEntity, mDeletePosition, multipleMsgList and mDeleteNotifyEntityList carry data
 * from each request to its success event.
 */
package com.ralsadex.wearable.familywatch.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.ImageTextButton;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.request.message.MutipleMessageRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationEntity;
import com.ralsadex.wearable.presenter.entity.notification.SystemNotificationMapEntity;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ScreenUtils;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SystemNotificationDetailActivity extends CallBusActivity implements View.OnClickListener{
    private ListView mSystemNotificationSelectLv;
    private SystemNotificationEntity mSystemNotifyEntity;
    private List<SystemNotificationEntity> mSystemNotifyEntityList;
    private List<SystemNotificationEntity> mDeleteNotifyEntityList;
    private SystemNotificationMapEntity mSystemNotifiMapEntity;
    private boolean mHasReadFirstNotice;
    private RelativeLayout mLinearLayoutMask;
    private RelativeLayout mDeleteLayout;
    private Button mGuideButton;
    private SystemNotificationAdapter mSystemNotifyAdapter;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Raw screen coordinates of the latest touch on the list, with x shifted left by 55dp; the
     * long-press popup is placed from them.
     */
    private int x;
    private int y;
    private List<String> multipleMsgList;
    /**
     * List index of the item sent by the latest single delete; updateEvent removes that index once
     * the server confirms.
     */
    private int mDeletePosition;
    private ImageTextButton mDeleteAllNoticeBt;
    private ImageView mDeleteSelectNoticeBt;
    private boolean isDeleteMode = false;
    /**
     * Set from the first notification's from_where field; it stays null when the incoming list is
     * empty, and storeNoticeCount and onResume then skip the count reset.
     */
    private String mGid = null;
    private String mProfile_id;
    private DialogHelper mRefreshDialog;
    /**
     * Created with this activity so that asyncToLoadData can post message 1 from the worker thread
     * and have the list set up by handleMessage.
     */
    private CommonHandler mCommonHandler = new CommonHandler(this) ;


    @Override
    protected String[] registerCallbus() {
        // These are the two actions that updateEvent handles: one for a single delete and one for
        // a multiple delete.
        return new String[]{
                "bus_delete_message_success",
                "bus_delete_mutiple_message_success"};
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        mContext =this;
        mSystemNotificationSelectLv = (ListView) findViewById(R.id.system_notification_select_lv);
        mLinearLayoutMask = (RelativeLayout) findViewById(R.id.linearLayout_mask);
        mDeleteLayout=(RelativeLayout)findViewById(R.id.delete_mode_layout);
        mGuideButton = (Button) findViewById(R.id.guid_button);
        mDeleteAllNoticeBt = (ImageTextButton)findViewById(R.id.delete_all_notice);
        mDeleteSelectNoticeBt = (ImageView)findViewById(R.id.delete_select_notice);

        mDeleteAllNoticeBt.setOnClickListener(this);
        mDeleteSelectNoticeBt.setOnClickListener(this);

        mDeleteAllNoticeBt.setImageResource(R.drawable.delete_all);
        mDeleteAllNoticeBt.setText(R.string.delete_all);
        mDeleteAllNoticeBt.setTextColor(ContextCompat.getColor(this, R.color.white));
        mDeleteAllNoticeBt.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));

        if(mRefreshDialog == null){
            mRefreshDialog = new DialogHelper(mContext, 5)
                    .setContentText(getString(R.string.please_wait));
            mRefreshDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        }
        // The dialog stays up until CommonHandler receives message 1 after the background load.
        mRefreshDialog.show();
        new Thread(new LoadDataRunnable()).start();

    }

    private void asyncToLoadData(){
        mHasReadFirstNotice = SharedPreferenceUtils.getBoolean(this,
                "key_first_read_system_notice");
        mSystemNotifiMapEntity = (SystemNotificationMapEntity) getIntent().getParcelableExtra("system_notification");

        // Only a non-empty list supplies the profile id and mGid; both are taken from entry 0.
        if(mSystemNotifiMapEntity.getNotifiEntityList().size()>0){
            mProfile_id = mSystemNotifiMapEntity.getNotifiEntityList().get(0).getProfile_id();
            mGid = mSystemNotifiMapEntity.getNotifiEntityList().get(0).getFrom_where();
        }

        // Message 1 sends the rest of the setup to the handler, so the adapter and listeners are
        // created in handleMessage.
        mCommonHandler.sendEmptyMessage(1);
        //记录当前的通知数目
        storeNoticeCount();

    }

    private void initDetailAdapter() {
        setTitleText(mSystemNotifiMapEntity.getKey());
        mSystemNotifyEntityList = mSystemNotifiMapEntity.getNotifiEntityList();
        LogHelper.i("mSystemNotifiEntityList ........ :"+mSystemNotifyEntityList.size());
        mSystemNotifyAdapter = new SystemNotificationAdapter(mContext, null, mSystemNotifyEntityList);
        // Layout type 2 is passed as the adapter's layout mode for this detail screen.
        mSystemNotifyAdapter.setLayouType(2);
        LogHelper.w("initDetailAdapter ...notification entity size__ :" + mSystemNotifyEntityList.size());
        // Until the guide has been dismissed once, the adapter draws rows in first-notice mode and
        // the list is made non-clickable.
        if (!mHasReadFirstNotice) {
            mSystemNotifyAdapter.setFirstNotice(true);
            mSystemNotificationSelectLv.setClickable(false);
        } else {
            mSystemNotifyAdapter.setFirstNotice(false);
            mSystemNotificationSelectLv.setClickable(true);
        }
        mSystemNotificationSelectLv.setAdapter(mSystemNotifyAdapter);
        setMaskLayoutVisibility();
    }

    private void setMaskLayoutVisibility() {
        LogHelper.w("set Mask Layout Visibility .... system_notifi_entityList_size__ :" + mSystemNotifyEntityList.size());
        // The guide mask recolours the title bar and list background. The guide button reverses
        // these changes, stores the preference so the mask is not shown on later visits, and
        // redraws the rows in normal mode.
        if (!mHasReadFirstNotice) {
            setTitleTextColor(R.color.system_mark_title_text_color);
            setTitleBackgroundColor(R.color.system_mark_title_bg);
            mSystemNotificationSelectLv.setBackgroundColor(getResources().getColor(R.color.system_mark_layout_bg));
            mLinearLayoutMask.setVisibility(View.VISIBLE);
            mGuideButton.setOnClickListener((v) -> {
                mLinearLayoutMask.setVisibility(View.GONE);
                SharedPreferenceUtils.putBoolean(SystemNotificationDetailActivity.this,
                        "key_first_read_system_notice", true);
                setTitleTextColor(R.color.common_toolbar_title_color);
                setTitleBackgoundImg(R.drawable.nav_bg);
                mSystemNotificationSelectLv.setBackgroundColor(getResources().getColor(R.color.system_notification_bg));
                mSystemNotifyAdapter.setFirstNotice(false);
                mSystemNotifyAdapter.notifyDataSetChanged();
            });
        } else {
            mLinearLayoutMask.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the listener of the list
     */
    private void initItemListener() {
        //init multiple msg list
        if(multipleMsgList == null){
            multipleMsgList = new ArrayList<>();
        }
        mSystemNotificationSelectLv.setSelection(mSystemNotificationSelectLv.getBottom());
        // Returns false so the touch is not consumed and the list still detects the long press.
        // The listener only records where the finger is so the popup can appear next to it.
        mSystemNotificationSelectLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = (int)event.getRawX();
                y = (int)event.getRawY();
                x = x - ScreenUtils.dip2px(mContext,55.0F);

                return false;
            }
        });

        mSystemNotificationSelectLv.setOnItemLongClickListener((parent, view, position, id)->{
            initDeletePopLayout(position);
            // The popup is rebuilt for each long press so that its buttons act on this position.
            // It is drawn 45 pixels below the recorded touch point.
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,x,y+45);
            return false;
        });
    }

    private void deleteMessage(int position) {
        mDeletePosition = position;
        // The entity is kept in a field because the success event needs its msg_id to delete the
        // local row.
        mSystemNotifyEntity = mSystemNotifyEntityList.get(position);
        MessagePresenter.getInstance().deleteMessage(mSystemNotifyEntity.getMsg_id());
        LogHelper.w("msg_id:"+mSystemNotifyEntity.getMsg_id());
     }

    /**
     * Collects the msg_id of every checked entry and sends them as one request. Checked entities
     * are added to mDeleteNotifyEntityList and stay in the visible list until the multiple-delete
     * success event removes them.
     */
    private void deleteSelectedMessage() {
        //initialize deleted notification entity list
        if(mDeleteNotifyEntityList == null){
            mDeleteNotifyEntityList =new ArrayList<>();
        }
        // multipleMsgList is reused between requests, so it is cleared first; otherwise ids from
        // an earlier request would be sent again.
        multipleMsgList.clear();
        for (SystemNotificationEntity systemNotificationEntity : mSystemNotifyEntityList) {
            if (systemNotificationEntity.isCheck()) {
                multipleMsgList.add(systemNotificationEntity.getMsg_id());
                //delete notification item
                mDeleteNotifyEntityList.add(systemNotificationEntity);
            }
        }
        MutipleMessageRequest mutipleMessageRequest = new MutipleMessageRequest();
        mutipleMessageRequest.mids = multipleMsgList;
        MessagePresenter.getInstance().deleteMessage(mutipleMessageRequest);
    }

    /**
     * delete all notices
     */
    private void deleteAllNotice() {
        LogHelper.w();
        multipleMsgList.clear();
        int size = mSystemNotifyEntityList.size();
        for(int i=0;i < size;i++){
            multipleMsgList.add(mSystemNotifyEntityList.get(i).getMsg_id());
        }
        MutipleMessageRequest mutipleMessageRequest = new MutipleMessageRequest();
        mutipleMessageRequest.mids = multipleMsgList;
        // The method returns here without changing the list when the network and login check
        // fails. If the check passes, the list is emptied before the request goes out, so the
        // success event finds it empty and closes the screen.
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;
        mSystemNotifyEntityList.clear();
        mSystemNotifyAdapter.notifyDataSetChanged();
        MessagePresenter.getInstance().deleteMessage(mutipleMessageRequest);

    }

    /**
     * 删除本地存储的单条消息
     * @param msgId 要删除消息的id
     */
    private void deleteLocalNoticeByid(String msgId) {
        LogHelper.w("删除单条本地消息 ........");
        // The database list for this mGid is read before the null check, so a null msgId still
        // costs one query.
        List<MessageDBEntity> messageEntitiesList = MessagePresenter.getInstance().getNotificationListFromDb(mGid);
        int allNoticeCount = messageEntitiesList.size();
        if(msgId == null){
            return;
        }
        // Only the first row whose msg_id matches is deleted, then the loop stops. The count is
        // refreshed afterwards in every case where msgId is not null.
        for(int i =0; i < allNoticeCount; i++){
            if(messageEntitiesList.get(i).getMsg_id().equals(msgId)){
                messageEntitiesList.get(i).delete();
                LogHelper.w("delete local message success ____msg_id:"+msgId);
                break;
            }
        }
        //  更新显示通知的个数
        storeNoticeCount();
    }

    /**
     * 删除本地存储的多条消息
     * @param msgIds 消息的id集合
     */
    private void deleteSelectLocalNoticeByMsgIds(List<String> msgIds){
        LogHelper.w("删除选中的多条本地消息:"+msgIds);
        List<MessageDBEntity> messageEntitiesList = MessagePresenter.getInstance().getNotificationListFromDb(mGid);
        int allNoticeCount = messageEntitiesList.size();
        int delSelectCount = msgIds.size();
        if(allNoticeCount > 0){
            // Every database row that matches any given id is deleted, not just the first match.
            // For example, with ids [a, b] and rows [a, b, c], rows a and b are deleted and c is
            // kept. When the database has no rows, nothing is deleted, but the count is still
            // refreshed.
            for(int i= delSelectCount -1 ; i>= 0;i--){
                for(int j=allNoticeCount-1; j >=0;j--){
                    if(messageEntitiesList.get(j).getMsg_id().equals(msgIds.get(i))){
                        messageEntitiesList.get(j).delete();
                        LogHelper.w("delete local message success ____msg_id:"+messageEntitiesList.get(j).getMsg_id());
                    }
                }

            }
        }
       //  更新显示通知的个数
        storeNoticeCount();
    }

    private void storeNoticeCount() {
        // The count is reset only when mGid is non-null and non-empty.
        if(mGid != null && !TextUtil.isEmpty(mGid))
            MessagePresenter.getInstance().reSetSystemNotificaitonCount(mGid);
    }

    private void initDeletePopLayout(final int position) {
        View contentView=LayoutInflater.from(mContext).inflate(R.layout.notice_popwindow_item, null);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        Button deleteItemBt = (Button) contentView.findViewById(R.id.delete_item);
        Button moreSelectBt = (Button) contentView.findViewById(R.id.more_item);
        // Both popup buttons close the popup first. "Delete item" deletes at once on the server,
        // while "more" switches the adapter into checkbox mode and shows the delete bar.
        deleteItemBt.setOnClickListener((v)->{
            hideDeletePop();
            deleteMessage(position);
        });
        moreSelectBt.setOnClickListener((v)->{
            hideDeletePop();
            isDeleteMode = true;
            mSystemNotifyAdapter.setDeleteMode(isDeleteMode);
            // The adapter is set on the list again so that every row is redrawn in the new mode.
            mSystemNotificationSelectLv.setAdapter(mSystemNotifyAdapter);
            mDeleteLayout.setVisibility(View.VISIBLE);
        });

    }

    private void hideDeletePop() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                // The field is cleared only when the popup was showing; a popup that was already
                // closed keeps its reference.
                mPopupWindow=null;
            }
        }
    }

    @Override
    protected void updateEvent(String action, BaseResponse response, Object... data) {
        if (action.equals("bus_delete_message_success")) {
            if (response.error_id == 0) {
                LogHelper.w("删除单条通知成功 ........");
                // This relies on deleteMessage having stored mSystemNotifyEntity and
                // mDeletePosition. The local row is removed first, then the list entry at that
                // index, and then the view is refreshed.
                deleteLocalNoticeByid(mSystemNotifyEntity.getMsg_id());
                mSystemNotifyEntityList.remove(mDeletePosition);
                mSystemNotifyAdapter.notifyDataSetChanged();
            } else {
               LogHelper.w(response.error_msg);
            }
        }
        if (action.equals("bus_delete_mutiple_message_success")) {
            if (response.error_id == 0) {
                LogHelper.w("删除多条通知成功 ........");
                //delete local notif message
                deleteSelectLocalNoticeByMsgIds(multipleMsgList);
                // The list is empty here only if deleteAllNotice cleared it before the request. In
                // that case the screen closes. Otherwise only the entities collected by
                // deleteSelectedMessage are removed.
                if(mSystemNotifyEntityList.size() == 0){
                    LogHelper.w("消息唯空");
                    multipleMsgList.clear();
                    mSystemNotifyAdapter.notifyDataSetChanged();
                    finish();
                }else if(mDeleteNotifyEntityList != null && mDeleteNotifyEntityList.size() >0){
                    mSystemNotifyEntityList.removeAll( mDeleteNotifyEntityList);
                    mSystemNotifyAdapter.notifyDataSetChanged();
                }

            } else {
                LogHelper.w(response.error_msg);
            }
        }
    }


    @Override
    protected void updateView() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_system_notification_detail;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both delete buttons leave checkbox mode before sending their request.
        if (id == R.id.delete_all_notice) {
                LogHelper.w("删除所有信息信息 ........");
                isDeleteMode = false;
                refreshDeleteLayout(isDeleteMode);
                deleteAllNotice();
        } else if (id == R.id.delete_select_notice) {
                LogHelper.w("删除多选信息 .............");
                // The selected-delete button only shows a hint when no entry is checked; no
                // request is sent in that case.
                boolean whetherEmptyCheck = true;
                for (SystemNotificationEntity systemNotificationEntity : mSystemNotifyEntityList) {
                    if (systemNotificationEntity.isCheck()) {
                        whetherEmptyCheck = false;
                        break;
                    }
                }
                if(whetherEmptyCheck) {
                    CommonUtil.showMessage(this,getString(R.string.delete_selected_message_hint));
                }else {
                    isDeleteMode = false;
                    refreshDeleteLayout(isDeleteMode);
                    deleteSelectedMessage();
                }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch-down that reaches the activity itself, meaning no child view consumed it,
        // leaves delete mode and hides the delete bar.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            LogHelper.w("..... MotionEvent.ACTION_DOWN ........");
            isDeleteMode = false;
            refreshDeleteLayout(isDeleteMode);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onBackPressed() {
        // In delete mode, Back only leaves the mode and the screen stays open. Either way, if the
        // guide mask is still visible, the guide is recorded as read so it does not return on
        // later visits.
        if(isDeleteMode){
            isDeleteMode = false;
            refreshDeleteLayout(isDeleteMode);
            if (mLinearLayoutMask.getVisibility()==View.VISIBLE){
                SharedPreferenceUtils.putBoolean(SystemNotificationDetailActivity.this,
                        "key_first_read_system_notice", true);
            }
        }else{
            super.onBackPressed();
            if (mLinearLayoutMask.getVisibility()==View.VISIBLE){
                SharedPreferenceUtils.putBoolean(SystemNotificationDetailActivity.this,
                        "key_first_read_system_notice", true);
            }
        }

    }

    @Override
    public void onClickLeftButton(View v) {
        super.onClickLeftButton(v);
        // The title-bar back button also records the guide as read when the mask is still up.
        if (mLinearLayoutMask.getVisibility()==View.VISIBLE){
            SharedPreferenceUtils.putBoolean(SystemNotificationDetailActivity.this,
                    "key_first_read_system_notice", true);
        }
    }

    /**
     * Sets the adapter's delete mode from the argument and rebinds the list. The delete bar is
     * always hidden and the title's back button is restored, whatever mode is passed in.
     */
    private void refreshDeleteLayout(boolean isDeleteMode) {
        mSystemNotifyAdapter.setDeleteMode(isDeleteMode);
        mSystemNotificationSelectLv.setAdapter(mSystemNotifyAdapter);
        mDeleteLayout.setVisibility(View.GONE);
        setTitleLeftText("");
        setTitleLeftBtnImg(R.drawable.common_title_back_selector);

    }

    @Override
    public void onResume() {
        // The count is reset again on each resume, using the same mGid check as storeNoticeCount.
        super.onResume();
        //  更新显示通知的个数
        if(mGid != null && !TextUtil.isEmpty(mGid))
            MessagePresenter.getInstance().reSetSystemNotificaitonCount(mGid);
    }

    @Override
    protected void onPause() {
        // Leaving the screen marks every notice as read through the presenter.
        super.onPause();
        //set system notification current status is read,and record to database
        MessagePresenter.getInstance().setAllNoticeRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here as well, because the activity can be destroyed before the
        // handler gets message 1.
        if(mRefreshDialog != null) {
            mRefreshDialog.dismiss();
            mRefreshDialog = null;
        }
    }

    /**
     * The activity is held through a WeakReference, and each message is ignored once the reference
     * has been cleared.
     */
    class CommonHandler extends Handler {

        private WeakReference<SystemNotificationDetailActivity> weakReference;

        public CommonHandler(SystemNotificationDetailActivity systemNotificationDetailActivity) {
            this.weakReference = new WeakReference<SystemNotificationDetailActivity>(systemNotificationDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SystemNotificationDetailActivity systemNotificationDetailActivity = weakReference.get();
            if(systemNotificationDetailActivity != null ){
                switch (msg.what){
                    case 1:
                        // Message 1 means the background load has finished: the wait dialog is
                        // closed, then the adapter is built, then the listeners are attached. The
                        // listeners use mSystemNotificationSelectLv and create multipleMsgList, so
                        // they come after the adapter.
                        if (mRefreshDialog != null)
                            mRefreshDialog.dismiss();
                        initDetailAdapter();
                        initItemListener();
                        break;
                }
            }

        }
    }

    /**
     * Runs asyncToLoadData off the main thread; that method hands control back through
     * mCommonHandler.
     */
    private class LoadDataRunnable implements Runnable{

        @Override
        public void run() {
            asyncToLoadData();
        }
    }
}
