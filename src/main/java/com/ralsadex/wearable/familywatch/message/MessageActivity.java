/*
 * Shows a family-watch chat screen with two tabs: a group chat keyed by the bound device's gid and
 * a one-to-one chat keyed by its uid, each with its own RecyclerView, MessageAdapter and list of
 * MessageDBEntity rows read from the local database. updateData resolves the device, loads both
 * lists and pushes them to the adapters through handleRecyclerview. The first load runs on a
 * worker thread and hands its UI work to CommonHandler as numeric codes. Voice recordings
 * (onFinished) and emoji picks (onEmojiClick) are stored as pending rows by saveToDatabase and
 * sent through MessagePresenter, while CallBus events trigger refreshes, deletions and resends.
 * The active tab is read from the visibility of mMessageGroup and mSingleMessageGroup, so many
 * methods branch on that pair.
 */
package com.ralsadex.wearable.familywatch.message;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.emoji.Emoji;
import com.ralsadex.wearable.familywatch.message.emoji.EmojiUtil;
import com.ralsadex.wearable.familywatch.message.emoji.FaceFragment;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.request.message.MessageRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.FileUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.cporm.model.query.Select;

/**
 * 消息界面
 */
public class MessageActivity extends CallBusActivity implements MessageAdapter.OnItemCheckClickListener, VoiceMailManager.AudioFinishRecorderListener, FaceFragment.OnEmojiClickListener {
    private Unbinder unbinder;
    @BindView(R.id.default_display_group)
    RelativeLayout mDefaultDisplayGroup;
    @BindView(R.id.of_selector_id)
    RelativeLayout mDefaultSingleDisplayGroup;
    @BindView(R.id.message_group)
    FrameLayout mMessageGroup;
    @BindView(R.id.message_single_group)
    FrameLayout mSingleMessageGroup;
    @BindView(R.id.voice_mail_delete_group)
    RelativeLayout mVoiceDeleteGroup;
    @BindView(R.id.voice_mail_function_group)
    LinearLayout mVoiceFunctionGroup;
    @BindView(R.id.message_recycler)
    RecyclerView mMessageRecycler;
    @BindView(R.id.message_single_recycler)
    RecyclerView mMessageSingleRecycler;
    @BindView(R.id.message_speak)
    TextView mSpeakTv;
    @BindView(R.id.message_look_iv)
    ImageView mLookIv;
    /**
     * Adapter for the group tab, while mSingleMessageAdapter serves the one-to-one tab; initView
     * also hands both to VoiceMailManager.
     */
    private MessageAdapter mMessageAdapter;
    private MessageAdapter mSingleMessageAdapter;
    /**
     * nickname, gid, uid and phone are copied from the bound device's kid record in updateData.
     * They stay empty until a device is found, and updateData stops early while gid or uid is
     * empty.
     */
    private String nickname = "";
    private String gid = "";
    private String uid = "";
    private String phone = "";
    /**
     * Group chat rows (matching gid, type 1, current account) handed to mMessageAdapter; the
     * integer keys of groupCheckMap are positions in this list.
     */
    private List<MessageDBEntity> mMessageDBEntities;
    /**
     * One-to-one rows: type 1, empty gid, current account, with the device uid as sender or
     * receiver. The keys of singleCheckMap are positions in this list.
     */
    private List<MessageDBEntity> mSingleMessageDBEntities;

    @BindView(R.id.message_out_guide_arrow)
    ImageView mGuideOutArrow;
    @BindView(R.id.message_out_guide_text)
    TextView mGuideOutText;
    @BindView(R.id.message_out_guide_button)
    Button mGuideOutBtn;
    @BindView(R.id.message_receive_guide_arrow)
    ImageView mGuideReceiveArrow;
    @BindView(R.id.message_receive_guide_text)
    TextView mGuideReceiveText;
    @BindView(R.id.message_receive_guide_button)
    Button mGuideReceiveBtn;
    @BindView(R.id.message_out_item_guide)
    FrameLayout mGuideOutItemBac;
    @BindView(R.id.message_out_guide_duration_tv)
    TextView mGuideOutDurationTv;
    @BindView(R.id.message_receive_item_guide)
    FrameLayout mGuideReceiveItemBac;
    @BindView(R.id.message_receive_guide_duration_tv)
    TextView mGuideReceiveDurationTv;
    @BindView(R.id.message_receive_emoji_item_guide)
    FrameLayout mGuideEmojiReceiveBac;
    @BindView(R.id.message_out_emoji_item_guide)
    FrameLayout mGuideEmojiOutBac;
    @BindView(R.id.message_out_emoji_image_guide)
    GifView mGuideEmojiOutImage;
    @BindView(R.id.message_receive_emoji_image_guide)
    GifView mGuideEmojiReceiveImage;
    @BindView(R.id.user_guide_group)
    RelativeLayout mUserGuideGroup;
    /**
     * Bound device looked up by its id in updateData; when no device id is available the previous
     * value is kept.
     */
    private DeviceEntity mDeviceEntity;

    @BindView(R.id.emoji_view)
    RelativeLayout emojiLayout;
    /**
     * Wait dialog shown in initView. It is dismissed by CommonHandler codes 1 and 2, by
     * updateData's early return on the worker thread, and in onDestroy.
     */
    private DialogHelper mRefreshDialog;

    /**
     * Created during field initialization, so the no-argument Handler constructor takes the looper
     * of the thread constructing the activity, the main thread; worker-thread code sends messages
     * here to change views.
     */
    private CommonHandler mCommonHandler = new CommonHandler(this);

    @Override
    protected String[] registerCallbus() {
        // Event ids this activity subscribes to; each one is handled by a matching branch in
        // updateEvent.
        return new String[]
                {
                        "callbus_message_chat_change",//聊天信息变化
                        "bus_send_message_success",//消息发送结果刷新
                        "message_single_delete_ok",//删除单条消息
                        "message_more_delete_ok",//删除多条消息
                        "bus_show_unread_message_red_icon",//未读消息显示
                        "resend_emoji_message",//重新发送表情
                        "resend_voice_message"//重新发送语音
                };
    }

    /**
     * The branches are separate if statements, so a call runs only the branch whose id equals
     * subId. Both resend branches return when the first param is null and do nothing when params
     * is empty.
     */
    @Override
    protected void updateEvent(String subId, BaseResponse response, Object... params) {
        /**更新UI*/
        if (subId.equals("callbus_message_chat_change")) {
            // Reloads only while exactly one of the two tabs is visible; with both or neither
            // visible the event is ignored.
            if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                    mMessageGroup.getVisibility() != View.VISIBLE) {
                updateData(false);
            } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                    mSingleMessageGroup.getVisibility() != View.VISIBLE) {
                updateData(false);
            }

        }
        // Re-queries both lists after a send result so that rows changed by the send are shown.
        if (subId.equals("bus_send_message_success")) {
            LogHelper.w(subId);
            int res_code = response.error_id;
            //重新获取数据
            updateData(false);
        }
        if (subId.equals("message_single_delete_ok")) {
            singleDeleteMessage();
        }
        // After a multi-delete the lists are reloaded, the emoji panel is closed and the delete
        // bar is shown again; showEditView adds check boxes only if the visible adapter is still
        // in edit mode.
        if (subId.equals("message_more_delete_ok")) {
            updateData(false);
            CloseEmoji();
            showEditView();
        }
        if (subId.equals("bus_show_unread_message_red_icon")) {
            showUnReadMessageDot();
        }
        if (subId.equals("resend_emoji_message")) {
            // params[0] must be the MessageDBEntity to resend; any other type fails the cast.
            if (params.length > 0) {
                if (params[0] == null) {
                    return;
                }
                // When the network check fails the resend is dropped, not queued.
                boolean isNet = PresenterManager.getInstance().checkNetwork();
                if (isNet) {
                    resendEmojiMessage((MessageDBEntity) params[0]);
                }
            }
        }
        if (subId.equals("resend_voice_message")) {
            if (params.length > 0) {
                if (params[0] == null) {
                    return;
                }
                boolean isNet = PresenterManager.getInstance().checkNetwork();
                if (isNet) {
                    resendVoiceMessage((MessageDBEntity) params[0]);
                }
            }
        }
    }

    /**
     * Loads both chat lists into the fields and rewrites the status of rows still at 100 (the
     * status saveToDatabase gives each row it builds) to -100. With isCheck, only rows whose ctime
     * is more than 180 seconds old change: ctime 1000 at now 1181 gives 181 and flips, while at
     * now 1180 it stays. Every loaded row is written back with update(), changed or not.
     * updateData's worker-thread load relies on this method to fill both lists.
     */
    private void message2SendFail(boolean isCheck) {
        //将发送中的消息标记为发送失败（isCheck 时只标记超过180秒的）
        mMessageDBEntities = Select.from(MessageDBEntity.class)
                .and().equal("gid", gid)
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        if (mMessageDBEntities != null) {
            int size = mMessageDBEntities.size();
            for (int i = 0; i < size; i++) {
                if (mMessageDBEntities.get(i).getStatus() == 100) {
                    if (isCheck) {
                        // Seconds, to match ctime, which saveToDatabase stores in seconds.
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (currentTime - mMessageDBEntities.get(i).getCtime() > 180) {
                            mMessageDBEntities.get(i).setStatus(-100);
                        }
                    } else {
                        mMessageDBEntities.get(i).setStatus(-100);
                    }
                }
                mMessageDBEntities.get(i).update();
            }
        }

        // The one-to-one query: rows sent to or from the device uid that have an empty gid. Group
        // rows carry a non-empty gid and so are excluded.
        mSingleMessageDBEntities = Select.from(MessageDBEntity.class)
                .openBracketAnd().or().equal("to_where", uid)
                .or().equal("from_where", uid)
                .closeBracket()
                .and().equal("gid", "")
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        if (mSingleMessageDBEntities != null) {
            int size = mSingleMessageDBEntities.size();
            for (int i = 0; i < size; i++) {
                if (mSingleMessageDBEntities.get(i).getStatus() == 100) {
                    if (isCheck) {
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (currentTime - mSingleMessageDBEntities.get(i).getCtime() > 180) {
                            mSingleMessageDBEntities.get(i).setStatus(-100);
                        }
                    } else {
                        mSingleMessageDBEntities.get(i).setStatus(-100);
                    }
                }
                mSingleMessageDBEntities.get(i).update();
            }
        }
    }

    /**
     * Rebuilds a MessageRequest from a failed emoji row and sends it again on the visible tab.
     * Group sends carry gid and use sendMessage code 3; one-to-one sends carry to and use code 4,
     * the same codes as onEmojiClick. The old entity is first removed from both in-memory lists.
     * saveToDatabase with isSendMessage true then replaces the stored row, matched by the reused
     * local_id, with a fresh pending one. If the two tabs are not in an either-or state, nothing
     * is sent.
     */
    private void resendEmojiMessage(MessageDBEntity mMessageDBEntity) {
        mMessageDBEntities.remove(mMessageDBEntity);
        mSingleMessageDBEntities.remove(mMessageDBEntity);

        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = mMessageDBEntity.getType();
            messageRequest.message.gid = mMessageDBEntity.getGid();
            messageRequest.message.content = mMessageDBEntity.getContent();
            messageRequest.message.content_type = mMessageDBEntity.getContent_type();
            messageRequest.message.from = mMessageDBEntity.getFromWhere();
            messageRequest.message.local_id = mMessageDBEntity.getLocal_id();
            saveToDatabase(messageRequest, messageRequest.message.content_type, true, true);
            MessagePresenter.getInstance().sendMessage(messageRequest, 3);
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = mMessageDBEntity.getType();
            messageRequest.message.content = mMessageDBEntity.getContent();
            messageRequest.message.content_type = mMessageDBEntity.getContent_type();
            messageRequest.message.from = mMessageDBEntity.getFromWhere();
            messageRequest.message.to = mMessageDBEntity.getToWhere();
            messageRequest.message.local_id = mMessageDBEntity.getLocal_id();
            saveToDatabase(messageRequest, messageRequest.message.content_type, false, true);
            MessagePresenter.getInstance().sendMessage(messageRequest, 4);
        }
    }

    /**
     * Works like resendEmojiMessage but also copies the duration. It uses sendMessage codes 1 and
     * 2, as onFinished does for new recordings.
     */
    private void resendVoiceMessage(MessageDBEntity mMessageDBEntity) {
        mMessageDBEntities.remove(mMessageDBEntity);
        mSingleMessageDBEntities.remove(mMessageDBEntity);
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = mMessageDBEntity.getType();
            messageRequest.message.gid = mMessageDBEntity.getGid();
            messageRequest.message.content = mMessageDBEntity.getContent();
            messageRequest.message.content_type = mMessageDBEntity.getContent_type();
            messageRequest.message.from = mMessageDBEntity.getFromWhere();
            messageRequest.message.duration = mMessageDBEntity.getDuration();
            messageRequest.message.local_id = mMessageDBEntity.getLocal_id();
            saveToDatabase(messageRequest, messageRequest.message.content_type, true, true);
            MessagePresenter.getInstance().sendMessage(messageRequest, 1);
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = mMessageDBEntity.getType();
            messageRequest.message.content = mMessageDBEntity.getContent();
            messageRequest.message.content_type = mMessageDBEntity.getContent_type();
            messageRequest.message.from = mMessageDBEntity.getFromWhere();
            messageRequest.message.to = mMessageDBEntity.getToWhere();
            messageRequest.message.duration = mMessageDBEntity.getDuration();
            messageRequest.message.local_id = mMessageDBEntity.getLocal_id();
            saveToDatabase(messageRequest, messageRequest.message.content_type, false, true);
            MessagePresenter.getInstance().sendMessage(messageRequest, 2);
        }
    }

    /**
     * nickname is empty until updateData copies it from the device; updateData and onClickGuideBtn
     * set the right label again later.
     */
    @Override
    protected void initTitle() {
        setTitleCenterCustomRadioGroupLeftText(R.string.family_chat);
        setTitleCenterCustomRadioGroupRightText(nickname);
        setTitleRightBtnImg(R.drawable.common_title_member_selector);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // Binds views, starts on the group tab, sets up both lists and the recorder, shows the
        // wait dialog and registers the headset receiver. onDestroy undoes the bind, the receiver
        // and the download registrations.
        unbinder = ButterKnife.bind(this);
        LogHelper.d("message_gid = " + message_gid);
        //聊天
        mMessageGroup.setVisibility(View.VISIBLE);

        mSingleMessageGroup.setVisibility(View.GONE);
        setTitleCenterCustomRadioGroupCheckedLeft();
        setTitleRightBtnImg(R.drawable.common_title_member_selector);

        // Touching either list closes the emoji panel. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        mMessageRecycler.setOnTouchListener((v, event) -> {
            CloseEmoji();
            return false;
        });
        mMessageSingleRecycler.setOnTouchListener((v, event) -> {
            CloseEmoji();
            return false;
        });
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new MessageAdapter(this);
        // Paired with unregisterDownLoad in onDestroy.
        mMessageAdapter.registerDownLoad();
        // Check-box taps from both lists arrive at onItemCheckClick, which tells them apart by the
        // visible tab.
        mMessageAdapter.setOnItemCheckClickListener(this);
        mMessageRecycler.setAdapter(mMessageAdapter);

        mMessageSingleRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSingleMessageAdapter = new MessageAdapter(this);
        mSingleMessageAdapter.registerDownLoad();
        mSingleMessageAdapter.setOnItemCheckClickListener(this);
        mMessageSingleRecycler.setAdapter(mSingleMessageAdapter);

        // Finished recordings come back through onFinished, because this activity is registered as
        // the finish listener.
        voiceMailManager = new VoiceMailManager(this, mSpeakTv, mMessageAdapter, mSingleMessageAdapter);
        voiceMailManager.setAudioFinishRecorderListener(this);

        // The dialog stays up until the first background load reports back through CommonHandler.
        if (null == mRefreshDialog) {
            mRefreshDialog = new DialogHelper(this, 5)
                    .setContentText(getString(R.string.please_wait));
            mRefreshDialog.getProgressHelper().setBarColor(getResources().getColor(com.ralsadex.wearable.view.R.color.colorAccent));
        }
        mRefreshDialog.show();

        // 注册广播监听，耳机状态改变过程
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true from onResume until onPause, onStop or onDestroy clears it, so it marks
        // this page as being in the foreground.
        SharedPreferenceUtils.putBoolean(this, "key_is_in_message_page", true);
    }

    @Override
    protected void updateView() {
        // The first call loads on a new thread with updateData(true), which includes the
        // pending-row scan in message2SendFail. Later calls reload directly on the calling thread.
        if (isFirst) {
            new Thread(new LoadDataRunnable()).start();
            isFirst = false;
        } else {
            updateData(false);
        }
    }

    /**
     * Created in initView and released in onDestroy.
     */
    private VoiceMailManager voiceMailManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio playback when the page is paused.
        AudioPlayerManager.stop();
        SharedPreferenceUtils.putBoolean(this,"key_is_in_message_page",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initView set up. unbind also clears the bound view fields, which is why
        // CloseEmoji checks emojiLayout for null.
        unbinder.unbind();
        unregisterReceiver(headsetReceiver);
        AudioPlayerManager.release();
        voiceMailManager.release();
        mMessageAdapter.unregisterDownLoad();
        mSingleMessageAdapter.unregisterDownLoad();
        SharedPreferenceUtils.putBoolean(this,"key_is_in_message_page",false);
        if (null != mRefreshDialog) {
            mRefreshDialog.dismiss();
            mRefreshDialog = null;
        }
    }

    @OnClick({R.id.message_look_iv,
            R.id.voice_mail_delete_all,
            R.id.voice_mail_delete,
            R.id.message_out_guide_button,
            R.id.message_receive_guide_button})
    void onViewsOnClick(View view) {
        // Handles the emoji toggle, the two delete buttons and both guide dismiss buttons.
        int id = view.getId();
        if (id == R.id.message_look_iv) {
            // A second tap on the emoji button closes an open panel.
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                CloseEmoji();
            } else {
                if (faceFragment == null) {
                    faceFragment = FaceFragment.Instance();
                }
                List<Fragment> fl = getSupportFragmentManager().getFragments();
                isEmoji = true;
                emojiLayout.setVisibility(View.VISIBLE);
                // If the fragment manager already holds fragments, the panel fragment is replaced
                // into emoji_rl; otherwise it is added. isEmoji records that CloseEmoji must
                // remove it later.
                if (null != fl && fl.size() > 0) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.emoji_rl, faceFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.emoji_rl, faceFragment).commit();
                }
                // Both lists scroll to their last row so the newest messages stay in view above
                // the opened panel.
                mMessageRecycler.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                mMessageSingleRecycler.scrollToPosition(mSingleMessageAdapter.getItemCount() - 1);
            }
        } else if (id == R.id.voice_mail_delete_all) {
            deleteAllVoiceMail();
        } else if (id == R.id.voice_mail_delete) {
            deleteSelectedVoiceMail();
        } else if (id == R.id.message_out_guide_button) {
            onClickGuideBtn();
        } else if (id == R.id.message_receive_guide_button) {
            onClickGuideBtn();
        }
    }

    /**
     * Read from MessagePresenter on each updateData; true when the page was opened from a
     * notification.
     */
    private boolean mIsFromNotification;

    @Override
    public void onBackPressed() {
        // super is not called: handlerMessageEvent either leaves edit mode or finishes the
        // activity. When the page came from a notification, SkipUtil.skip2Main is called first.
        boolean isFromNotification = mIsFromNotification;
        if (isFromNotification) {
            SkipUtil.skip2Main(this);
        }
        handlerMessageEvent();
        resetRedDot();
    }

    @Override
    public void onClickLeftButton(View view) {
        //按左键返回聊天列表页面
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {

            // In edit mode the left title button clears every check flag and selected id for the
            // visible tab and restores the normal bar. Otherwise it falls back to the base
            // handler.
            if (mMessageAdapter.isEdit()) {
                if (!TextUtil.isEmpty(groupCheckMap)) {
                    // Iterates keys 0 to size-1, which matches how updateData fills the map.
                    for (int i = 0; i < groupCheckMap.size(); i++) {
                        groupCheckMap.put(i, false);
                    }
                }
                groupMids.clear();
                mMessageAdapter.setEdit(false);
                commonBackEvent();
                hideGroupItemCheckBox();
            } else {
                super.onClickLeftButton(view);
            }
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            if (mSingleMessageAdapter.isEdit()) {
                if (!TextUtil.isEmpty(singleCheckMap)) {
                    for (int i = 0; i < singleCheckMap.size(); i++) {
                        singleCheckMap.put(i, false);
                    }
                }
                singleMids.clear();
                mSingleMessageAdapter.setEdit(false);
                commonBackEvent();
                hideSingleItemCheckBox();
            } else {
                super.onClickLeftButton(view);
            }
        }
    }

    @Override
    public void onClickRightButton(View view) {
        //群组聊天  跳转至聊天成员界面
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            // Group playback is stopped before opening the member screen.
            mMessageAdapter.stopVoicePlay();
            FamilyChatMemberActivity.actionStart(this);
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            mSingleMessageAdapter.stopVoicePlay();
            // A phone stored as two parts around one '@' is joined for dialling, so "123@456"
            // becomes "123456". With more than one '@' the split yields three or more parts and
            // phone is left unchanged. The joined value overwrites the phone field.
            if (phone.contains("@")) {
                String[] str = phone.split("@");
                if (str.length == 2) {
                    phone = str[0] + str[1];
                }
            }
            try {
                // ACTION_DIAL opens the dialer with the number filled in; the catch covers devices
                // that have no activity for that intent.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickLeftRadioButton(View view) {
        //聊天
        mMessageAdapter.clearPlayState();
        mSingleMessageAdapter.stopVoicePlay();
        unReadGroupEvent();
        setTitleRightBtnImg(R.drawable.common_title_member_selector);
        CloseEmoji();
        setTitleRightBtnVisibility(View.VISIBLE);
        // Keeps the delete bar if the group adapter was left in edit mode.
        if (!mMessageAdapter.isEdit()) {
            commonBackEvent();
        } else {
            showEditView();
        }
        mMessageGroup.setVisibility(View.VISIBLE);
        mSingleMessageGroup.setVisibility(View.GONE);
        markShownMessagesRead();
        resetRedDot();
    }

    @Override
    public void onClickRightRadioButton(View view) {
        //单聊
        mSingleMessageAdapter.clearPlayState();
        mMessageAdapter.stopVoicePlay();
        unReadSingleEvent();
        setTitleRightBtnImg(R.drawable.common_title_call_selector);
        CloseEmoji();
        if (isVF()) {
            setTitleRightBtnVisibility(View.GONE);
        } else {
            setTitleRightBtnVisibility(View.VISIBLE);
        }
        if (!mSingleMessageAdapter.isEdit()) {
            commonBackEvent();
        } else {
            showEditView();
        }
        mMessageGroup.setVisibility(View.GONE);
        mSingleMessageGroup.setVisibility(View.VISIBLE);
        markShownMessagesRead();
        resetRedDot();
    }

    /**
     * Returns true only when the bound device has properties whose customer equals "VF"; a missing
     * device or missing properties gives false.
     */
    private boolean isVF() {
        boolean isVF = false;
        DeviceEntity entity = DevicePresenter.getInstance().getDeviceEntity();
        if (null == entity || null == entity.properties) {
            return isVF;
        }
        String customer = entity.properties.customer;

        if (!TextUtil.isEmpty(customer)) {
            if (customer.equals("VF")) {
                isVF = true;
            }
        }
        return isVF;
    }

    @Override
    public void onFinished(float seconds, String pathAmr, String localFileName) {
        // Called by VoiceMailManager with the recorded length in seconds, the file path and the
        // file name. AudioEncryptUtil Base64-encodes the file into content with content_type 5,
        // and the message goes to the visible tab: to the group with gid and send code 1, or
        // one-to-one with to=uid and code 2. The pending row is stored only when the network check
        // passes, but the send is issued either way. Any exception is printed and the message is
        // dropped.
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            mDefaultDisplayGroup.setVisibility(View.GONE);
            try {
                String content = AudioEncryptUtil.encodeBase64File(pathAmr);

                MessageRequest messageRequest = new MessageRequest(new MessageResponse());
                messageRequest.message.type = 1;
                messageRequest.message.gid = gid;
                messageRequest.message.content = content;
                messageRequest.message.content_type = 5;
                messageRequest.message.from = AccountPresenter.getInstance().getUid();
                // Rounds to the nearest whole second: 2.4 s gives 2 and 2.6 s gives 3.
                messageRequest.message.duration = (int) (seconds + 0.5F);
                // local_id is the file name without its last four characters, so "msg42.abc" gives
                // "msg42"; a name shorter than four characters throws inside the try and is
                // absorbed by the catch.
                messageRequest.message.local_id = localFileName.substring(0, localFileName.length() - 4);
                if (PresenterManager.getInstance().checkNetwork()) {
                    saveToDatabase(messageRequest, messageRequest.message.content_type, true, false);

                }
                mDefaultDisplayGroup.setVisibility(View.GONE);
                MessagePresenter.getInstance().sendMessage(messageRequest, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            mDefaultSingleDisplayGroup.setVisibility(View.GONE);
            try {
                String content = AudioEncryptUtil.encodeBase64File(pathAmr);
                MessageRequest messageRequest = new MessageRequest(new MessageResponse());
                messageRequest.message.type = 1;
                messageRequest.message.content = content;
                messageRequest.message.content_type = 5;
                messageRequest.message.from = AccountPresenter.getInstance().getUid();
                messageRequest.message.to = uid;
                messageRequest.message.duration = (int) (seconds + 0.5F);
                messageRequest.message.local_id = localFileName.substring(0, localFileName.length() - 4);
                if (PresenterManager.getInstance().checkNetwork()) {
                    saveToDatabase(messageRequest, messageRequest.message.content_type, false, false);

                }
                mDefaultSingleDisplayGroup.setVisibility(View.GONE);
                MessagePresenter.getInstance().sendMessage(messageRequest, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemCheckClick(int position, MessageAdapter.VoiceMailViewHolder holder) {
        // Ignored unless the visible tab's adapter is in edit mode, or when both or neither tab is
        // visible.
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            if (!mSingleMessageAdapter.isEdit()) {
                return;
            }
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            if (!mMessageAdapter.isEdit()) {
                return;
            }
        } else {
            return;
        }
        //记录选中的item及其message id
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            // Toggles the checked flag at position in the visible tab's map and keeps that tab's
            // id list in step: checking adds the row's msg_id once, and unchecking removes it.
            String messageId = mSingleMessageDBEntities.get(position).getMsg_id();
            //若item已选中则取消选中并移除message id
            if (singleCheckMap.get(position)) {
                singleCheckMap.put(position, false);
                singleMids.remove(messageId);
            } else {
                singleCheckMap.put(position, true);
                if (!singleMids.contains(messageId)) {
                    singleMids.add(messageId);
                }
            }
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            String messageId = mMessageDBEntities.get(position).getMsg_id();
            //若item已选中则取消选中并移除message id
            if (groupCheckMap.get(position)) {
                groupCheckMap.put(position, false);
                groupMids.remove(messageId);
            } else {
                groupCheckMap.put(position, true);
                if (!groupMids.contains(messageId)) {
                    groupMids.add(messageId);
                }
            }
        }
    }

    @Override
    public void onEmojiClick(Emoji mEmoji) {
        // Sends the emoji's content text as content_type 1 with a fresh local id from
        // FileUtil.getLocalUUID, using send code 3 for the group and 4 for one-to-one. As in
        // onFinished, the pending row is saved only when the network check passes.
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            mDefaultDisplayGroup.setVisibility(View.GONE);
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = 1;
            messageRequest.message.gid = gid;
            messageRequest.message.content = mEmoji.getContent();
            messageRequest.message.content_type = 1;
            messageRequest.message.from = AccountPresenter.getInstance().getUid();
            messageRequest.message.local_id = FileUtil.getLocalUUID();
            if (PresenterManager.getInstance().checkNetwork()) {
                saveToDatabase(messageRequest, messageRequest.message.content_type, true, false);

            }
            mDefaultDisplayGroup.setVisibility(View.GONE);
            MessagePresenter.getInstance().sendMessage(messageRequest, 3);
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            mDefaultSingleDisplayGroup.setVisibility(View.GONE);
            MessageRequest messageRequest = new MessageRequest(new MessageResponse());
            messageRequest.message.type = 1;
            messageRequest.message.content = mEmoji.getContent();
            messageRequest.message.content_type = 1;
            messageRequest.message.from = AccountPresenter.getInstance().getUid();
            messageRequest.message.to = uid;
            messageRequest.message.local_id = FileUtil.getLocalUUID();
            if (PresenterManager.getInstance().checkNetwork()) {
                saveToDatabase(messageRequest, messageRequest.message.content_type, false, false);

            }
            mDefaultSingleDisplayGroup.setVisibility(View.GONE);
            MessagePresenter.getInstance().sendMessage(messageRequest, 4);
        }
    }

    /**
     * Left empty, so the panel's delete action changes nothing on this screen.
     */
    @Override
    public void onEmojiDelete() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferenceUtils.putBoolean(this, "key_is_in_message_page", false);
    }

    /**
     * 消息入库
     */
    private void saveToDatabase(MessageRequest messageRequest, int type, boolean isGid, boolean isSendMessage) {
        // Builds a pending outgoing row. Content, duration and local id come from the request;
        // sender and account are the current uid; from_name is the nickname, or the username when
        // the nickname is empty; type is 1 and status 100. isGid chooses group (gid set) or
        // one-to-one (to=uid, empty gid) and appends the row to that in-memory list. isSendMessage
        // false saves it as a new row, while true first deletes every stored row with the same
        // local_id, as the resends need. handleRecyclerview then refreshes both lists.
        MessageDBEntity mMessageDBEntity = new MessageDBEntity();
        if (messageRequest != null) {
            mMessageDBEntity.setContent(messageRequest.message.content);
            mMessageDBEntity.setDuration(messageRequest.message.duration);
            mMessageDBEntity.setLocal_id(messageRequest.message.local_id);
        }
        mMessageDBEntity.setContent_type(type);
        mMessageDBEntity.setFromWhere(AccountPresenter.getInstance().getUid());

        //set from_name
        String nickname = AccountPresenter.getInstance().getAccountEntity().nickname;
        mMessageDBEntity.setFrom_name(TextUtil.isEmpty(nickname) ? AccountPresenter.getInstance().getAccountEntity().username : nickname);
        mMessageDBEntity.setType(1);
        mMessageDBEntity.setStatus(100);
        mMessageDBEntity.setCurrent_account_uid(AccountPresenter.getInstance().getUid());
        // Keeps the first 10 digits of the millisecond clock. For a 13-digit value this equals
        // dividing by 1000, so ctime is in seconds, as message2SendFail expects.
        mMessageDBEntity.setCtime(Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10)));
        if (isGid) {
            mMessageDBEntity.setGid(gid);
            mMessageDBEntities.add(mMessageDBEntity);
        } else {
            mMessageDBEntity.setToWhere(uid);
            mMessageDBEntity.setGid("");
            mSingleMessageDBEntities.add(mMessageDBEntity);
        }

        //消息入库
        if (!isSendMessage) {
            LogHelper.d("add Local_id()=" + mMessageDBEntity.getLocal_id());
            mMessageDBEntity.save();
        } else {
            List<MessageDBEntity> mDBEntities = null;
            // With a null or empty local_id no query runs and mDBEntities stays null, so the row
            // is not saved, although it was already added to the in-memory list.
            if (null != messageRequest.message.local_id && messageRequest.message.local_id.length() > 0)
                mDBEntities = Select.from(MessageDBEntity.class)
                        .and().equal("local_id", messageRequest.message.local_id).queryAsList();
            if (mDBEntities != null) {
                int len = mDBEntities.size();
                for (int i = 0; i < len; i++) {
                    mDBEntities.get(i).delete();
                }
                // Saved after the old rows are gone, so one stored row remains for this local_id.
                mMessageDBEntity.save();
            }
        }
        handleRecyclerview();
    }

    /**
     * Runs the first load off the main thread; updateData(true) reports back through
     * mCommonHandler.
     */
    private class LoadDataRunnable implements Runnable {
        @Override
        public void run() {
            updateData(true);
        }
    }

    private void resetRedDot() {
        // Clears the stored red-dot flag of the visible tab. Keys are the id followed by a fixed
        // suffix, so gid "g1" gives "g1key_show_group_newmessage_red_icon".
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            LogHelper.w("=====群聊页面======gid :" + gid);
            if (gid != null && !TextUtil.isEmpty(gid)) {
                SharedPreferenceUtils.putBoolean(this, gid + "key_show_group_newmessage_red_icon", false);
            }
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            LogHelper.w("=====单聊页面======uid :" + uid);
            if (uid != null && !TextUtil.isEmpty(uid)) {
                SharedPreferenceUtils.putBoolean(this, uid + "key_show_single_newmessage_red_icon", false);
            }
        }
    }

    /**
     * Synchronized so that the worker-thread load and a main-thread reload do not interleave. It
     * resolves the bound device and copies its kid fields, then loads both lists: through
     * message2SendFail on the worker thread, otherwise by direct queries. When isThread is true
     * every view change is sent to CommonHandler as a code; otherwise it is applied inline.
     */
    private synchronized void updateData(boolean isThread) {
        //获取当前绑定设备的信息
        String mDeviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (!TextUtils.isEmpty(mDeviceId)) {
            mDeviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(mDeviceId);
        }
        if (mDeviceEntity != null) {
            nickname = mDeviceEntity.kid.nickname;
            gid = mDeviceEntity.kid.gid;
            uid = mDeviceEntity.kid.uid;
            phone = mDeviceEntity.kid.number;
        }

        // Both ids are needed to build the queries. On the worker thread the wait dialog is
        // dismissed here because no handler code will follow.
        if (TextUtil.isEmpty(gid) || TextUtil.isEmpty(uid)) {
            if (isThread) {
                mCommonHandler.post(() -> {
                    if (mRefreshDialog != null) {
                        mRefreshDialog.dismiss();
                    }
                });
            }
            return;
        }

        if (isThread) {
            //发送中的消息设置为发送失败
            message2SendFail(true);
        } else {
            //找到当前账号下的群聊
            mMessageDBEntities = Select.from(MessageDBEntity.class)
                    .and().equal("gid", gid)
                    .and().equal("type", 1)
                    .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

            //找到单聊
            mSingleMessageDBEntities = Select.from(MessageDBEntity.class)
                    .openBracketAnd().or().equal("to_where", uid)
                    .or().equal("from_where", uid)
                    .closeBracket()
                    .and().equal("gid", "")
                    .and().equal("type", 1)
                    .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

        }
        // The presenter's flag is read and then reset, so only the first load after a notification
        // switches tabs. A non-blank message_gid opens the group tab if it has rows; a blank one
        // opens the one-to-one tab if that has rows.
        mIsFromNotification = MessagePresenter.getInstance().isFromNotification();

        MessagePresenter.getInstance().setMessagePageIsFromNotification(false);
        if (mIsFromNotification) {
            if (!TextUtil.isEmpty(mMessageDBEntities) && !TextUtil.isBlank(message_gid)) {
                if (isThread) {
                    mCommonHandler.sendEmptyMessage(6);
                } else {
                    clickLeftRadioButton();
                }
            } else if (!TextUtil.isEmpty(mSingleMessageDBEntities) && TextUtil.isBlank(message_gid)) {
                if (isThread) {
                    mCommonHandler.sendEmptyMessage(5);
                } else {
                    clickRightRadioButton();
                }
            }
        }

        //将当前页面的消息标记为已读
        markShownMessagesRead();

        //初始化选中状态
        for (int i = 0; i < mMessageDBEntities.size(); i++) {
            groupCheckMap.put(i, false);
        }

        // On the worker thread, code 1 shows the empty group placeholder and code 2 hides it and
        // fills the adapters; both also dismiss the wait dialog.
        if (TextUtil.isEmpty(mMessageDBEntities)) {
            if (isThread) {
                mCommonHandler.sendEmptyMessage(1);
            } else {
                setTitleCenterCustomRadioGroupRightText(nickname);
                mDefaultDisplayGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (isThread) {
                mCommonHandler.sendEmptyMessage(2);
            } else {
                setTitleCenterCustomRadioGroupRightText(nickname);
                mDefaultDisplayGroup.setVisibility(View.GONE);
                handleRecyclerview();
                //设置消息红点显示
                handleHotDotShow();
            }
        }

        //初始化选中状态
        for (int i = 0; i < mSingleMessageDBEntities.size(); i++) {
            singleCheckMap.put(i, false);
        }

        // On the worker thread, code 3 shows the empty one-to-one placeholder and code 4 fills the
        // list. Both then run the first-use guide check and restore the one-to-one red dot from
        // preferences.
        if (TextUtil.isEmpty(mSingleMessageDBEntities)) {

            if (isThread) {
                mCommonHandler.sendEmptyMessage(3);
            } else {
                mDefaultSingleDisplayGroup.setVisibility(View.VISIBLE);
                setMaskLayoutVisibility();
            }
        } else {
            if (isThread) {
                mCommonHandler.sendEmptyMessage(4);
            } else {
                mDefaultSingleDisplayGroup.setVisibility(View.GONE);
                handleRecyclerview();
                setMaskLayoutVisibility();
                //设置消息红点显示
                handleHotDotShow();
            }
        }
    }

    /**
     * Lights the dot of the hidden tab when any of its rows has read_tag false. This method never
     * hides a dot; unReadGroupEvent, unReadSingleEvent and showUnReadMessage do that.
     */
    private void handleHotDotShow() {
        if (mMessageGroup.getVisibility() == View.VISIBLE) {
            if (mSingleMessageDBEntities != null) {
                for (int i = 0; i < mSingleMessageDBEntities.size(); i++) {
                    if (!mSingleMessageDBEntities.get(i).isRead_tag()) {
                        setSingleMessageUnreadVisible(View.VISIBLE);
                    }
                }
            }
        } else {
            if (mMessageDBEntities != null) {
                for (int i = 0; i < mMessageDBEntities.size(); i++) {
                    if (!mMessageDBEntities.get(i).isRead_tag()) {
                        setGroupMessageUnreadVisible(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Applies worker-thread results on the main thread. It holds the activity through a
     * WeakReference and drops messages once that reference is cleared, though as an inner class it
     * still reads the activity's fields directly. Codes 1 to 4 apply updateData's results; 5
     * switches to the one-to-one tab and 6 to the group tab.
     */
    @SuppressLint("HandlerLeak")
    private class CommonHandler extends Handler {
        private WeakReference<MessageActivity> weakReference;

        private CommonHandler(MessageActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (mRefreshDialog != null) {
                        mRefreshDialog.dismiss();
                    }
                    setTitleCenterCustomRadioGroupRightText(nickname);
                    mDefaultDisplayGroup.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (mRefreshDialog != null) {
                        mRefreshDialog.dismiss();
                    }
                    setTitleCenterCustomRadioGroupRightText(nickname);
                    mDefaultDisplayGroup.setVisibility(View.GONE);
                    handleRecyclerview();
                    break;
                case 3:
                    mDefaultSingleDisplayGroup.setVisibility(View.VISIBLE);
                    setMaskLayoutVisibility();
                    showUnReadMessage();
                    break;
                case 4:
                    mDefaultSingleDisplayGroup.setVisibility(View.GONE);
                    handleRecyclerview();
                    setMaskLayoutVisibility();
                    showUnReadMessage();
                    break;
                case 5:
                    clickRightRadioButton();
                    break;
                case 6:
                    clickLeftRadioButton();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks every row of the visible tab as read and writes each one back; it also runs on the
     * worker thread during the first load.
     */
    private void markShownMessagesRead() {
        if (mMessageGroup.getVisibility() == View.VISIBLE) {
            if (mMessageDBEntities != null) {
                for (int i = 0; i < mMessageDBEntities.size(); i++) {
                    mMessageDBEntities.get(i).setRead_tag(true);
                    mMessageDBEntities.get(i).update();
                }
            }
        } else {
            if (mSingleMessageDBEntities != null) {
                for (int i = 0; i < mSingleMessageDBEntities.size(); i++) {
                    mSingleMessageDBEntities.get(i).setRead_tag(true);
                    mSingleMessageDBEntities.get(i).update();
                }
            }
        }
    }

    private void showUnReadMessageDot() {
        // Reads the row returned by last() for the account's type-1 rows. A one-to-one message
        // from the device uid lights the one-to-one dot only while the group tab is shown. A
        // message in this gid lights the group dot only while the one-to-one tab is shown. The
        // flag is also stored so showUnReadMessage and the tab switch handlers can restore or
        // clear it.
        MessageDBEntity mMessageDBEntity = Select.from(MessageDBEntity.class).and()
                .equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).last();
        if (mMessageDBEntity == null) {
            return;
        }
        if (mMessageDBEntity.getFromWhere().equals(uid) && mMessageDBEntity.getGid().equals("")) {
            if (mSingleMessageGroup.getVisibility() != View.VISIBLE &&
                    mMessageGroup.getVisibility() == View.VISIBLE) {
                setSingleMessageUnreadVisible(View.VISIBLE);
                SharedPreferenceUtils.putBoolean(this, uid + "key_show_single_newmessage_red_icon", true);
            }
        } else {
            if (mMessageDBEntity.getGid().equals(gid)) {
                if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                        mMessageGroup.getVisibility() != View.VISIBLE) {
                    setGroupMessageUnreadVisible(View.VISIBLE);
                    SharedPreferenceUtils.putBoolean(this, gid + "key_show_group_newmessage_red_icon", true);
                }
            }
        }
    }

    private void showUnReadMessage() {
        // Restores the one-to-one dot from its stored flag and clears the stored group flag;
        // CommonHandler codes 3 and 4 call it.
        boolean showSingleUnReadDot = SharedPreferenceUtils.getBoolean(this, uid + "key_show_single_newmessage_red_icon", false);
        LogHelper.i("showSingleUnReadDot >>>>>>>>>>>> :" + showSingleUnReadDot);
        if (showSingleUnReadDot) {
            setSingleMessageUnreadVisible(View.VISIBLE);
        } else {
            setSingleMessageUnreadVisible(View.GONE);
        }
        SharedPreferenceUtils.putBoolean(this, gid + "key_show_group_newmessage_red_icon", false);
    }

    /**
     * 根据单聊消息是否为空设置默认界面
     */
    private void setSingleDefaultViewVisible() {
        // Re-queries the one-to-one rows, replacing the in-memory list, and shows the placeholder
        // when none remain.
        mSingleMessageDBEntities = Select.from(MessageDBEntity.class)
                .openBracketAnd().or().equal("to_where", uid)
                .or().equal("from_where", uid)
                .closeBracket()
                .and().equal("gid", "")
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

        if (TextUtil.isEmpty(mSingleMessageDBEntities)) {
            mDefaultSingleDisplayGroup.setVisibility(View.VISIBLE);
        } else {
            mDefaultSingleDisplayGroup.setVisibility(View.GONE);
        }

    }

    /**
     * 设置默认的群聊消息
     */
    private void setGroupDefaultViewVisible() {
        // Re-queries the group rows, replacing the in-memory list, and shows the group placeholder
        // when none remain.
        mMessageDBEntities = Select.from(MessageDBEntity.class)
                .and().equal("gid", gid)
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        if (TextUtil.isEmpty(mMessageDBEntities)) {
            mDefaultDisplayGroup.setVisibility(View.VISIBLE);
        } else {
            mDefaultDisplayGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 首次有消息时显示新手指引
     */
    private void setMaskLayoutVisibility() {
        // The guide runs at most once, because showGuideView and onClickGuideBtn both set this
        // flag and the whole body is skipped once it is true.
        boolean isFirstGuide = SharedPreferenceUtils.getBoolean(this, "key_first_read_system_message");
        if (!isFirstGuide) {
            List<MessageDBEntity> mGroupDBEntities = Select.from(MessageDBEntity.class)
                    .and().equal("gid", gid)
                    .and().equal("type", 1)
                    .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

            List<MessageDBEntity> mSingleDBEntities = Select.from(MessageDBEntity.class)
                    .openBracketAnd().or().equal("to_where", uid)
                    .or().equal("from_where", uid)
                    .closeBracket()
                    .and().equal("gid", "")
                    .and().equal("type", 1)
                    .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

            // Picks a tab from fresh queries: whichever list is non-empty or, when both have rows,
            // the group tab if its first row's ctime is smaller than the one-to-one list's first
            // row, otherwise the one-to-one tab. With no rows at all, no guide is shown.
            if (TextUtil.isEmpty(mGroupDBEntities) && TextUtil.isEmpty(mSingleDBEntities)) {
                return;
            } else if (TextUtil.isEmpty(mGroupDBEntities) && !TextUtil.isEmpty(mSingleDBEntities)) {
                clickRightRadioButton();
            } else if (!TextUtil.isEmpty(mGroupDBEntities) && TextUtil.isEmpty(mSingleDBEntities)) {
                clickLeftRadioButton();
            } else if (!TextUtil.isEmpty(mGroupDBEntities) && !TextUtil.isEmpty(mSingleDBEntities)) {
                if (mGroupDBEntities.size() > 0 && mSingleDBEntities.size() > 0) {
                    if (mGroupDBEntities.get(0).getCtime() < mSingleDBEntities.get(0).getCtime()) {
                        clickLeftRadioButton();
                    } else {
                        clickRightRadioButton();
                    }
                }
            }
            showGuideView();
            // The sample row is the group list's first row when the group tab is visible. The
            // one-to-one list is consulted only when the group list is empty. Without a sample
            // row, the overlay stays but no item is highlighted.
            MessageDBEntity mMessageDBEntity = null;
            if (!TextUtil.isEmpty(mGroupDBEntities)) {
                if (mMessageGroup.getVisibility() == View.VISIBLE &&
                        mSingleMessageGroup.getVisibility() != View.VISIBLE) {
                    mMessageDBEntity = mGroupDBEntities.get(0);
                }
            } else if (!TextUtil.isEmpty(mSingleDBEntities)) {
                if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                        mMessageGroup.getVisibility() != View.VISIBLE) {
                    mMessageDBEntity = mSingleDBEntities.get(0);
                }
            }

            if (mMessageDBEntity == null) {
                return;
            }

            // Rows sent by the current account use the outgoing guide views and all others use the
            // incoming ones.
            boolean isMine = mMessageDBEntity.getFromWhere().equals(AccountPresenter.getInstance().getUid());
            if (isMine) {
                //自己发出的消息
                mGuideOutArrow.setVisibility(View.VISIBLE);
                mGuideOutText.setVisibility(View.VISIBLE);
                mGuideOutBtn.setVisibility(View.VISIBLE);

                //传过来的是emoji内容
                if (mMessageDBEntity.getContent_type() == 1) {

                    mGuideEmojiOutBac.setVisibility(View.VISIBLE);

                    //获取发送的emoji表情
                    String emojiString = mMessageDBEntity.getContent();
                    // EmojiTextArray and EmojiResArray are parallel, so the index of the matching
                    // text selects the animation resource; with no match the guide image is left
                    // unchanged.
                    for (int i = 0; i < EmojiUtil.EmojiTextArray.length; i++) {
                        if (emojiString.equals(EmojiUtil.EmojiTextArray[i])) {
                            mGuideEmojiOutImage.setMovieResource(EmojiUtil.EmojiResArray[i]);
                            break;
                        }
                    }
                } else {
                    mGuideOutItemBac.setVisibility(View.VISIBLE);
                    // Voice rows show their duration in seconds, so 3 becomes "3s".
                    String durationStr = mMessageDBEntity.getDuration() + "s";
                    mGuideOutDurationTv.setText(durationStr,
                            TextView.BufferType.SPANNABLE);
                }
            } else {
                // An incoming sample row opens the tab it belongs to; an empty gid means
                // one-to-one.
                if (TextUtil.isEmpty(mMessageDBEntity.getGid())) {
                    clickRightRadioButton();
                } else {
                    clickLeftRadioButton();
                }
                mGuideReceiveArrow.setVisibility(View.VISIBLE);
                mGuideReceiveText.setVisibility(View.VISIBLE);
                mGuideReceiveBtn.setVisibility(View.VISIBLE);

                //传过来的是emoji内容
                if (mMessageDBEntity.getContent_type() == 1) {

                    mGuideEmojiReceiveBac.setVisibility(View.VISIBLE);

                    //获取发送的emoji表情
                    String emojiString = mMessageDBEntity.getContent();
                    for (int i = 0; i < EmojiUtil.EmojiTextArray.length; i++) {
                        if (emojiString.equals(EmojiUtil.EmojiTextArray[i])) {
                            mGuideEmojiReceiveImage.setMovieResource(EmojiUtil.EmojiResArray[i]);
                            break;
                        }
                    }
                } else {
                    mGuideReceiveItemBac.setVisibility(View.VISIBLE);
                    String durationStr = mMessageDBEntity.getDuration() + "s";
                    mGuideReceiveDurationTv.setText(durationStr, TextView.BufferType.SPANNABLE);
                }

            }
        }

    }

    private void showGuideView() {
        // Disables the title bar and inputs, shows the backdrop and marks the guide as seen at
        // once, so it is not shown again even if the page closes before a guide button is pressed.
        setTitleBarEnable(false);
        //显示 蒙板 ，设置按钮不可用
        setGuideBacVisibility(View.VISIBLE);
        // The backdrop colour goes on both chat groups; onClickGuideBtn resets it to common_bg.
        mMessageGroup.setBackgroundColor(getResources().getColor(R.color.system_mark_layout_bg));
        mSingleMessageGroup.setBackgroundColor(getResources().getColor(R.color.system_mark_layout_bg));

        mUserGuideGroup.setVisibility(View.VISIBLE);
        SharedPreferenceUtils.putBoolean(this, "key_first_read_system_message", true);
    }


    public void setTitleBarEnable(boolean enable) {
        // Turns both tab buttons, the right title button and the speak and emoji buttons on or off
        // together. The adapters get the inverse as their first-message flag and are redrawn.
        setTitleCenterCusomRadioGroupLeftEnable(enable);
        setTitleCenterCusomRadioGroupRightEnable(enable);
        setTitleRightEnable(enable);

        //语音按钮不可点击
        mSpeakTv.setEnabled(enable);

        //表情按钮不可点击
        mLookIv.setEnabled(enable);
        mMessageAdapter.setFirstMessage(!enable);
        mSingleMessageAdapter.setFirstMessage(!enable);
        mMessageAdapter.notifyDataSetChanged();
        mSingleMessageAdapter.notifyDataSetChanged();

    }

    private void handleRecyclerview() {
        //将数据更新至RecyclerView
        mMessageAdapter.setData(mMessageDBEntities);
        mMessageAdapter.notifyDataSetChanged();
        boolean isFirstGuide = SharedPreferenceUtils.getBoolean(this, "key_first_read_system_message");
        if (isFirstGuide) {
            mMessageRecycler.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
        //将数据更新至RecyclerView
        mSingleMessageAdapter.setData(mSingleMessageDBEntities);
        mSingleMessageAdapter.notifyDataSetChanged();
        boolean isFirstGuide1 = SharedPreferenceUtils.getBoolean(this, "key_first_read_system_message");
        if (isFirstGuide1) {
            mMessageSingleRecycler.scrollToPosition(mSingleMessageAdapter.getItemCount() - 1);
        }
    }


    //仅第一次进入时在子线程加载数据
    private boolean isFirst = true;

    private void commonBackEvent() {
        // Restores the normal title and shows the record and emoji bar in place of the delete bar.
        setTitleLeftText("");
        setTitleLeftBtnImg(R.drawable.common_title_back_selector);
        mVoiceDeleteGroup.setVisibility(View.GONE);
        mVoiceFunctionGroup.setVisibility(View.VISIBLE);
    }

    private void showEditView() {
        // Shows the delete bar in place of the record and emoji bar and, if the visible adapter is
        // in edit mode, its check boxes.
        mVoiceDeleteGroup.setVisibility(View.VISIBLE);
        mVoiceFunctionGroup.setVisibility(View.GONE);
        showItemCheckBox();
    }

    private void showItemCheckBox() {
        //编辑状态下显示复选框
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            if (mSingleMessageAdapter.isEdit()) {
                mSingleMessageAdapter.setItemCheck(true);
                mSingleMessageAdapter.notifyDataSetChanged();
            }
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            if (mMessageAdapter.isEdit()) {
                mMessageAdapter.setItemCheck(true);
                mMessageAdapter.notifyDataSetChanged();
            }
        }

    }

    private void hideSingleItemCheckBox() {
        mSingleMessageAdapter.setItemCheck(false);
        mSingleMessageAdapter.notifyDataSetChanged();
    }

    private void hideGroupItemCheckBox() {
        mMessageAdapter.setItemCheck(false);
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * 第一次用户使用后不再显示新手指引
     */
    private void onClickGuideBtn() {
        //设置已经阅读完成
        SharedPreferenceUtils.putBoolean(this, "key_first_read_system_message", true);

        // Hides every outgoing, incoming and emoji guide view and the guide group. It then
        // restores the title texts, the right button icon for the visible tab, the normal
        // background and the enabled controls.
        mGuideOutArrow.setVisibility(View.GONE);
        mGuideOutText.setVisibility(View.GONE);
        mGuideOutBtn.setVisibility(View.GONE);
        mGuideReceiveArrow.setVisibility(View.GONE);
        mGuideReceiveText.setVisibility(View.GONE);
        mGuideReceiveBtn.setVisibility(View.GONE);
        mGuideOutItemBac.setVisibility(View.GONE);
        mGuideReceiveItemBac.setVisibility(View.GONE);
        mGuideEmojiOutBac.setVisibility(View.GONE);
        mGuideEmojiReceiveBac.setVisibility(View.GONE);
        mUserGuideGroup.setVisibility(View.GONE);

        //标题设置正常显示
        setTitleCenterCustomRadioGroupLeftText(R.string.family_chat);
        setTitleCenterCustomRadioGroupRightText(nickname);

        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            setTitleRightBtnImg(R.drawable.common_title_member_selector);
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            setTitleRightBtnImg(R.drawable.common_title_call_selector);
        }
        setGuideBacVisibility(View.GONE);

        mMessageGroup.setBackgroundColor(getResources().getColor(R.color.common_bg));
        mSingleMessageGroup.setBackgroundColor(getResources().getColor(R.color.common_bg));

        setTitleBarEnable(true);
    }

    private void handlerMessageEvent() {
        //按返回键时退出编辑状态或关闭页面
        if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {

            if (mMessageAdapter.isEdit()) {
                if (!TextUtil.isEmpty(groupCheckMap)) {
                    for (int i = 0; i < groupCheckMap.size(); i++) {
                        groupCheckMap.put(i, false);
                    }
                }
                groupMids.clear();
                mMessageAdapter.setEdit(false);
                commonBackEvent();
                hideGroupItemCheckBox();
            } else {
                finish();
            }
        } else if (mMessageGroup.getVisibility() != View.VISIBLE &&
                mSingleMessageGroup.getVisibility() == View.VISIBLE) {
            if (mSingleMessageAdapter.isEdit()) {
                if (!TextUtil.isEmpty(singleCheckMap)) {
                    for (int i = 0; i < singleCheckMap.size(); i++) {
                        singleCheckMap.put(i, false);
                    }
                }
                singleMids.clear();
                mSingleMessageAdapter.setEdit(false);
                commonBackEvent();
                hideSingleItemCheckBox();
            } else {
                finish();
            }
        }
    }

    /**
     * Last values read from the stored red-dot flags, refreshed on each tab switch.
     */
    private boolean mSingleUnRead;
    private boolean mGroupUnRead;

    private void unReadGroupEvent() {
        // On entering the group tab, the group dot and its stored flag are cleared if the flag was
        // set.
        mSingleUnRead = SharedPreferenceUtils.getBoolean(this, uid + "key_show_single_newmessage_red_icon", false);
        mGroupUnRead = SharedPreferenceUtils.getBoolean(this, gid + "key_show_group_newmessage_red_icon", false);
        if (mGroupUnRead) {
            setGroupMessageUnreadVisible(View.GONE);
            mGroupUnRead = false;
            SharedPreferenceUtils.putBoolean(this, gid + "key_show_group_newmessage_red_icon", false);
        }
    }

    private void unReadSingleEvent() {
        mSingleUnRead = SharedPreferenceUtils.getBoolean(this, uid + "key_show_single_newmessage_red_icon", false);
        mGroupUnRead = SharedPreferenceUtils.getBoolean(this, gid + "key_show_group_newmessage_red_icon", false);
        // The one-to-one dot is also cleared when a preference keyed by the bare uid is true.
        if (mSingleUnRead || SharedPreferenceUtils.getBoolean(this, uid, false)) {
            setSingleMessageUnreadVisible(View.GONE);
            mSingleUnRead = false;
            SharedPreferenceUtils.putBoolean(this, uid + "key_show_single_newmessage_red_icon", false);
        }
    }

    private void singleDeleteMessage() {
        // Removes the message named by the "key_local_id" or "key_message_id" preference,
        // preferring the local id when it is non-empty. It is taken from both in-memory lists,
        // then from the database, and the lists and placeholders are refreshed.
        // setSingleDefaultViewVisible and setGroupDefaultViewVisible re-query, so both lists end
        // up matching the database.
        String localId = SharedPreferenceUtils.getString(this, "key_local_id");
        String messageId = SharedPreferenceUtils.getString(this, "key_message_id");
        if (TextUtil.isEmpty(localId)) {
            singleDeleteMessageByMsgId(messageId);
            //删除本地消息
            deleteLocalMessageByMgsId(messageId);
        } else {
            singleDeleteMessageByLocalId(localId);
            //删除本地消息
            deleteLocalMessageByLocalId(localId);
        }

        handleRecyclerview();
        setSingleDefaultViewVisible();
        setGroupDefaultViewVisible();
        CommonUtil.showMessage(this, getString(R.string.delete_message_success));
    }

    private void singleDeleteMessageByLocalId(String localId) {
        // Removes rows whose local_id matches, together with their check-map key, from both
        // in-memory lists; check-map keys are positions.
        for (int i = 0; i < mMessageDBEntities.size(); i++) {
            if (localId.equals(mMessageDBEntities.get(i).getLocal_id())) {
                mMessageDBEntities.remove(i);
                groupCheckMap.remove(i);
            }
        }
        for (int i = 0; i < mSingleMessageDBEntities.size(); i++) {
            if (localId.equals(mSingleMessageDBEntities.get(i).getLocal_id())) {
                mSingleMessageDBEntities.remove(i);
                singleCheckMap.remove(i);
            }
        }
    }

    private void singleDeleteMessageByMsgId(String msgId) {
        // Matches on msg_id the same way; rows without a msg_id are skipped.
        for (int i = 0; i < mMessageDBEntities.size(); i++) {
            if (mMessageDBEntities.get(i).getMsg_id() == null) {
                continue;
            }
            if (mMessageDBEntities.get(i).getMsg_id().equals(msgId)) {
                mMessageDBEntities.remove(i);
                groupCheckMap.remove(i);
            }
        }
        for (int i = 0; i < mSingleMessageDBEntities.size(); i++) {
            if (mSingleMessageDBEntities.get(i).getMsg_id() == null) {
                continue;
            }
            if (mSingleMessageDBEntities.get(i).getMsg_id().equals(msgId)) {
                mSingleMessageDBEntities.remove(i);
                singleCheckMap.remove(i);
            }
        }
    }

    private void deleteLocalMessageByLocalId(String localId) {
        // Searches all of the account's type-1 rows and deletes the first one whose local_id
        // matches, so at most one row is removed; a null or empty id deletes nothing.
        LogHelper.i("delete local message begin : localId", localId);
        List<MessageDBEntity> mMessageDBEntities;
        mMessageDBEntities = Select.from(MessageDBEntity.class).and()
                .equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        if (localId != null && !TextUtil.isEmpty(localId)) {
            for (int i = 0; i < mMessageDBEntities.size(); i++) {
                if (localId.equals(mMessageDBEntities.get(i).getLocal_id())) {
                    mMessageDBEntities.get(i).delete();
                    LogHelper.i("delete local message success : localId", localId);
                    break;
                }
            }
        }
    }

    private void deleteLocalMessageByMgsId(String msgId) {
        // Works like deleteLocalMessageByLocalId, but matches on msg_id.
        LogHelper.i("delete local message begin : localId", msgId);
        List<MessageDBEntity> mMessageDBEntities;
        mMessageDBEntities = Select.from(MessageDBEntity.class).and()
                .equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        if (msgId != null && !TextUtil.isEmpty(msgId)) {
            for (int i = 0; i < mMessageDBEntities.size(); i++) {
                if (msgId.equals(mMessageDBEntities.get(i).getMsg_id())) {
                    mMessageDBEntities.get(i).delete();
                    LogHelper.i("delete local message success : localId", msgId);
                    break;
                }
            }
        }
    }

    /**
     * 删除所有的语音消息
     */
    private void deleteAllVoiceMail() {
        // Asks for confirmation; only the right button goes on to clear the visible tab.
        new DialogHelper(this)
                .setContentText(getString(R.string.delete_all_message))
                .setLeftBtnText(getString(R.string.cancel))
                .setRightBtnText(getString(R.string.ok))
                .setRightBtnClickListener(dialog -> {
                    dialog.dismiss();
                    deleteAllMessageItem();
                })
                .show();
    }

    private void deleteAllMessageItem() {
        // Dispatches to the visible tab and does nothing when both or neither tab is visible.
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            deleteSingleMessageItem();
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            deleteGroupMessageItem();
        }
    }

    private void deleteSingleMessageItem() {
        // Empties the in-memory one-to-one list and its selections, deletes every stored row
        // matching the one-to-one query and shows the placeholder.
        mSingleMessageDBEntities.clear();
        handleRecyclerview();

        singleCheckMap.clear();
        singleMids.clear();
        setTitleLeftBtnClick();
        //删除本地数据库中的单聊消息
        deleteLocalSingleMessage();
        mDefaultSingleDisplayGroup.setVisibility(View.VISIBLE);
        CommonUtil.showMessage(this, getString(R.string.delete_message_success));
    }

    private void deleteLocalSingleMessage() {

        List<MessageDBEntity> mMessageDBEntities = Select.from(MessageDBEntity.class)
                .openBracketAnd().or().equal("to_where", uid)
                .or().equal("from_where", uid)
                .closeBracket()
                .and().equal("gid", "")
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

        for (int i = 0; i < mMessageDBEntities.size(); i++) {
            MessageDBEntity mMessageDBEntity = mMessageDBEntities.get(i);
            mMessageDBEntity.delete();
        }
    }

    private void deleteGroupMessageItem() {
        // Empties the in-memory group list and its selections, deletes every stored row of this
        // gid for the account and shows the group placeholder.
        mMessageDBEntities.clear();
        handleRecyclerview();

        groupCheckMap.clear();
        groupMids.clear();
        setTitleLeftBtnClick();
        //删除本地数据库中的群聊消息
        deleteLocalGroupMessage();
        mDefaultDisplayGroup.setVisibility(View.VISIBLE);
        CommonUtil.showMessage(this, getString(R.string.delete_message_success));
    }

    private void deleteLocalGroupMessage() {

        List<MessageDBEntity> mMessageDBEntities = Select.from(MessageDBEntity.class)
                .and().equal("gid", gid)
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();

        for (int i = 0; i < mMessageDBEntities.size(); i++) {
            MessageDBEntity mMessageDBEntity = mMessageDBEntities.get(i);
            mMessageDBEntity.delete();
        }
    }

    /**
     * 删除选中的语音消息，未选中时给出提示
     */
    private void deleteSelectedVoiceMail() {
        //检查是否有选中的消息
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            // With nothing selected, only a hint is shown and no dialog opens; the id lists serve
            // just this check.
            if (TextUtil.isEmpty(singleMids)) {
                CommonUtil.showMessage(this, getString(R.string.delete_selected_message_hint));
                return;
            }
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            if (TextUtil.isEmpty(groupMids)) {
                CommonUtil.showMessage(this, getString(R.string.delete_selected_message_hint));
                return;
            }
        }

        new DialogHelper(this)
                .setContentText(getString(R.string.delete_message))
                .setLeftBtnText(getString(R.string.cancel))
                .setRightBtnText(getString(R.string.ok))
                .setRightBtnClickListener(dialog -> {
                    dialog.dismiss();
                    deleteSelectedMessageItem();
                })
                .show();
    }

    private void deleteSelectedMessageItem() {
        if (mSingleMessageGroup.getVisibility() == View.VISIBLE &&
                mMessageGroup.getVisibility() != View.VISIBLE) {
            deleteSelectedSingleMessageItem();
        } else if (mMessageGroup.getVisibility() == View.VISIBLE &&
                mSingleMessageGroup.getVisibility() != View.VISIBLE) {
            deleteSelectedGroupMessageItem();
        }

    }

    private void deleteSelectedSingleMessageItem() {
        //根据选中状态删除列表中的消息
        int deleteSize = 0;
        for (int i = 0; i < singleCheckMap.size(); i++) {
            if (singleCheckMap.get(i)) {
                //delete item
                mSingleMessageDBEntities.remove(i - deleteSize);
                deleteSize++;
            }
        }
        singleMids.clear();

        handleRecyclerview();
        //删除本地数据库中选中的消息
        deleteSelectedLocalSingleMessage();
        setSingleDefaultViewVisible();
        setTitleLeftBtnClick();
        //更新
        updateData(false);
        CommonUtil.showMessage(this, getString(R.string.delete_message_success));
    }

    private void deleteSelectedLocalSingleMessage() {
        List<MessageDBEntity> mMessageDBEntities = Select.from(MessageDBEntity.class)
                .openBracketAnd().or().equal("to_where", uid)
                .or().equal("from_where", uid)
                .closeBracket()
                .and().equal("gid", "")
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        // Deletes stored rows at the checked positions of a freshly queried list. delete() does
        // not shrink that list, so position i keeps naming the same row. Removing a key shrinks
        // the map, so the bound adds deleteSize to keep covering the original key range: with keys
        // 0 to 2 and 0 and 2 checked, after removing key 0 the size is 2 but the bound is still 3,
        // so key 2 is reached.
        int deleteSize = 0;
        for (int i = 0; i < singleCheckMap.size() + deleteSize; i++) {
            if (singleCheckMap.get(i)) {
                //delete item
                singleCheckMap.remove(i);

                // True when i is a valid index into the queried list; checked positions past its
                // end are skipped without counting.
                if (mMessageDBEntities.size() >= i + 1) {
                    MessageDBEntity mMessageDBEntity = mMessageDBEntities.get(i);
                    mMessageDBEntity.delete();
                    deleteSize++;
                }
            }
        }
    }

    private void deleteSelectedGroupMessageItem() {
        //根据选中状态删除列表中的消息
        int deleteSize = 0;
        for (int i = 0; i < groupCheckMap.size(); i++) {
            if (groupCheckMap.get(i)) {
                //delete item
                mMessageDBEntities.remove(i - deleteSize);
                deleteSize++;
            }
        }
        groupMids.clear();

        handleRecyclerview();
        //删除本地数据库中选中的消息
        deleteSelectedLocalGroupMessage();
        setGroupDefaultViewVisible();
        setTitleLeftBtnClick();
        //更新
        updateData(false);
        CommonUtil.showMessage(this, getString(R.string.delete_message_success));
    }

    private void deleteSelectedLocalGroupMessage() {
        List<MessageDBEntity> mMessageDBEntities = Select.from(MessageDBEntity.class)
                .and().equal("gid", gid)
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        // Uses the same index bookkeeping as deleteSelectedLocalSingleMessage, applied to the
        // group query and groupCheckMap.
        int deleteSize = 0;
        for (int i = 0; i < groupCheckMap.size() + deleteSize; i++) {
            if (groupCheckMap.get(i)) {
                //delete item
                groupCheckMap.remove(i);
                if (mMessageDBEntities.size() >= i + 1) {
                    MessageDBEntity mMessageDBEntity = mMessageDBEntities.get(i);
                    mMessageDBEntity.delete();
                    deleteSize++;
                }
            }
        }
    }

    /**
     * Created on the first emoji tap and reused afterwards.
     */
    FaceFragment faceFragment;
    /**
     * True while faceFragment is attached to emoji_rl, so that CloseEmoji removes it only once.
     */
    boolean isEmoji = false;

    private void CloseEmoji() {
        // emojiLayout is null before binding and after unbind in onDestroy, so calls made then
        // return early.
        if (emojiLayout == null)
            return;
        emojiLayout.setVisibility(View.GONE);
        if (isEmoji) {
            getSupportFragmentManager().beginTransaction().remove(faceFragment).commit();
            isEmoji = false;
        }
    }


    /**
     * Message ids of the checked rows for each tab.
     */
    private List<String> singleMids = new ArrayList<>();
    private List<String> groupMids = new ArrayList<>();
    /**
     * Position-to-checked flags for each tab: filled by updateData, toggled by onItemCheckClick
     * and read by position in the delete methods.
     */
    private HashMap<Integer, Boolean> singleCheckMap = new HashMap<>();
    private HashMap<Integer, Boolean> groupCheckMap = new HashMap<>();
    boolean isVF = false;
    //耳机状态监听广播
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The plug broadcast's "state" extra is forwarded on CallBus as "head_phones_tatus",
            // with 0 for unplugged and 1 for plugged. Other values, and broadcasts without the
            // extra, are ignored.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {  //0，表示耳机没插上
                        LogHelper.d(LogHelper.__FILE__(), "拔出耳机");
                        //拔出耳机
                        CallBus.getInstance().post("head_phones_tatus", null, 0);
                    } else if (intent.getIntExtra("state", 0) == 1) {   //1，表示耳机插上
                        LogHelper.d(LogHelper.__FILE__(), "插入耳机");
                        //插入耳机
                        CallBus.getInstance().post("head_phones_tatus", null, 1);
                    }
                }
            }
        }
    };
}
