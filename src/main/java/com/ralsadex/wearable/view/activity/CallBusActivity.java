/*
 * Routes event-bus callbacks for every screen that extends it. Network, login, firmware, reminder
 * and device-notice events become banners and dialogs, and every event except the loading pair is
 * also handed to the subclass through updateEvent. From onResume to onPause the activity is
 * registered on CallBus for a fixed list of notice names plus the names the subclass returns from
 * registerCallbus; onPause unregisters the same arrays. Each onResume also starts a thread that
 * reads stored SOS and fence notices for the devices in DevicePresenter and posts them to a
 * CommonHandler, which opens one dialog per record on the main thread. Dialog buttons lead to
 * NavigatToPage, which passes device ids on through intent extras and shared preferences.
 */
package com.ralsadex.wearable.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ralsadex.wearable.dialog.AlerterHelper;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.callbus.CallEvent;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.LoginInfoResponse;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.model.entity.response.sync.ReminderEmergencyBean;
import com.ralsadex.wearable.model.entity.response.sync.ReminderRegularBean;
import com.ralsadex.wearable.model.entity.response.sync.ReminderUpdateBean;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.presenter.update.GooglePlayStore;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.SystemUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.R;
import com.ralsadex.wearable.view.dialog.CustomDialog;
import com.ralsadex.wearable.view.dialog.CustomDialogListener;
import com.ralsadex.wearable.view.title.TitleActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 事件总线Activity 基类，需要使用事件响应的Activity可以继承本类
 */
public  abstract class CallBusActivity extends TitleActivity implements CallEvent
{
    /**
     * Assigned in onResume and used for the loading dialog and the foreground checks; it stays
     * null until the first onResume.
     */
    private Context mContext;

    /**
     * Replaced with a fresh list on every onResume, so records shown during an earlier resume are
     * not shown again from this list.
     */
    private List<MessageDBEntity> sosNotificationList;

    /**
     * Replaced on every onResume; CommonHandler compares itself with this field to drop results
     * posted by an older load.
     */
    private Handler mHandler;

    /**
     * Taken from the "message_gid" intent extra in onTitleCreate and left public for subclasses.
     */
    public  String message_gid;

    /**
     * Starts as true but is overwritten from the DevicePresenter preference in showOtherLogin
     * before it is read.
     */
    private boolean isLoginOther=true;

    /**
     * Taken from response.error_msg in showFotaCheck; NavigatToPage falls back to it when it opens
     * UpdateWatchActivity without a device id.
     */
    private  String fota_deviceId;

    /**
     * Taken from response.error_field in showFotaCheck and used both for the profile lookup and
     * for the text of the firmware notice.
     */
    private  String fota_nickName;

    /**
     * Created lazily by showloadingDialog and set back to null in onStop, so the next loading
     * event after a restart builds a new dialog.
     */
    private DialogHelper mLoadingDialog;

    /**
     * Holds the latest offline banner so it can be hidden on reconnect or when the activity stops.
     */
    private AlerterHelper alerter;

    private  String current_deviceId;

    /**
     * Subclasses set this to true to skip PresenterManager.checkNetworkAndLogin in onResume.
     */
    public boolean isLoginPage = false;

    /**
     * Reads the intent extras before initTitle and initView run, so the device id is already
     * passed to DevicePresenter when the subclass builds its UI.
     */
    @Override
    protected void onTitleCreate()
    {
        // 如果Activity初始化时需要用到TitleBar，可以覆盖此方法，然后调用setTitleContent(int tilteID)等TitleBar的方法
        String device_id = getIntent().getStringExtra("current_deviceid");
        this.message_gid = getIntent().getStringExtra("message_gid");

        LogHelper.d("device_id = "+device_id +" gid = "+this.message_gid);

        // A missing or empty extra leaves the device selection in DevicePresenter unchanged.
        if (!TextUtil.isEmpty(device_id)) {
            DevicePresenter.getInstance().setMT30DeviceId(device_id);
        }
        initTitle();
        initView();
    }

    protected abstract void initTitle();

    protected abstract void initView();

    /**
     * Order matters: the subclass refreshes its view first, then the listeners are registered,
     * then the stored SOS and fence notices are loaded in the background.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        LogHelper.i("callbus resume");
        updateView();

        this.mContext = this;
        //关闭/开启该Activity事件总线的回调
        events = registerCallbus();
        // 控制Activity事件总线回调 加入增加的事件

        noticeEvents = new String [] {
                "callbus_http_error",
                "callbus_notice_new_contact",
                "callbus_notice_fence_in",
                "callbus_notice_fence_out",
                "callbus_notice_power_low",
                "callbus_notice_sos",
                "callbus_unpaired_device",
                "callbus_notice_number_change",
                "callbus_notice_device_offline",
                "callbus_notice_device_online",
                "callbus_notice_device_changenumber",

                "callbus_notice_fota_update_success",
                "callbus_notice_fota_uodate_failed",
                "callbus_notice_fota_check_dialog",

                "bus_network_conneted",
                "bus_network_not_conneted",
                "callbus_account_other_login",
                "bus_network_loading_start",
                "bus_network_loading_finish",
                "force_update",
                "regular_reminder",
                "emergency_reminder"
        };
        // Both arrays are rebuilt on every resume and unregistered in onPause, so events are
        // delivered only while the activity is between resume and pause.
        CallBus.getInstance().register(noticeEvents, this);
        CallBus.getInstance().register(events, this);

        // The launcher badge count is cleared both here and in onPause.
        ShortcutBadger.removeCount(this);

        if (!isLoginPage) {
            PresenterManager.getInstance().checkNetworkAndLogin();
        }

        // A new list and a new handler are made on every resume; results from an older load reach
        // the old handler and are dropped there.
        sosNotificationList = new ArrayList<MessageDBEntity>();
        mHandler = new CommonHandler(this);
        // Captured as a local so the thread posts to the handler made in this resume, even if
        // onResume runs again and replaces mHandler.
        final Handler loaderHandler = mHandler;


        // Collects the gid of every device in mapDeviceEntity, queries the stored SOS notices for
        // each gid, and sends the combined list to the main thread. For example, gid A with two
        // records and gid B with none yield a list of two.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked only once, before the work starts; a result posted later is guarded by
                // the weak reference in CommonHandler.
                if (isFinishing()) return;


                List<DeviceEntity> deviceEntityList =  new ArrayList<>();
                List<String> gidList = new ArrayList<>();
                List<MessageDBEntity> foundList = new ArrayList<>();
                Set<String> sets = DevicePresenter.getInstance().mapDeviceEntity.keySet();
                for (String deviceId : sets) {
                    deviceEntityList.add(DevicePresenter.getInstance().mapDeviceEntity.get(deviceId));
                }
                for (DeviceEntity deviceEntity : deviceEntityList) {
                    gidList.add(deviceEntity.kid.gid);
                }
                for (String gid : gidList) {
                    List<MessageDBEntity> singleDevicelist = MessagePresenter.getInstance().getSoSNotificationListFromDB(gid);
                    // Results that TextUtil.isEmpty rejects are skipped, so devices without
                    // records add nothing.
                    if (!TextUtil.isEmpty(singleDevicelist)) {
                        foundList.addAll(singleDevicelist);
                    }
                }
                // handleMessage does not check what=101; it casts msg.obj of any message on this
                // handler to a list of MessageDBEntity.
                loaderHandler.obtainMessage(101, foundList).sendToTarget();
            }
        }).start();

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        //关闭该Activity事件总线的回调
        // 控制Activity事件总线回调
        CallBus.getInstance().unregister(noticeEvents, this);
        // The same array references filled in onResume are passed here, so exactly the names that
        // were registered get removed.
        CallBus.getInstance().unregister(events, this);

        ShortcutBadger.removeCount(this);
    }

    private String[] events;

    private String[] noticeEvents;

    /**
     * Subclasses return the extra event names they want; these are registered alongside
     * noticeEvents on every resume.
     */
    protected abstract String[] registerCallbus();

    /**
     * Called at the start of every onResume, before the bus listeners are registered.
     */
    protected abstract void updateView();

    /**
     * Receives every event except bus_network_loading_start and bus_network_loading_finish, and it
     * runs before the base class shows any banner or dialog for that event.
     */
    protected abstract void updateEvent(String name, BaseResponse response, Object... object);

    /**
     * 事件总线回调，其他模块可以继承此方法，在其他CallEvent中也可以拿到本模块的事件
     *
     * @param name
     */
    @Override
    public void CallEvent(String name, BaseResponse response, Object... object)
    {
        // FORBIDDEN (11) opens the login page. There is no return here, so the event still flows
        // through the checks below.
        if (name.equals("callbus_http_error")) {
            //http 请求错误回调
            if (response.error_id == BaseResponse.FORBIDDEN) {
                SkipUtil.skip2Login(this);
            }
        }

        // The loading pair returns before updateEvent, so subclasses never see these two events.
        if (name.equals("bus_network_loading_start") ) {
            showloadingDialog();
            return;
        }

        if (name.equals("bus_network_loading_finish") ) {
            hideLoadingDialog();
            return;
        }

        // Network, other-login, firmware, reminder and notice events all reach the subclass here
        // first, before their banners and dialogs below.
        updateEvent(name, response, object);

        // Both network events return after the banner change and do not reach the notice check at
        // the end of this method.
        if (name.equals("bus_network_conneted")) {
            hideNetNotConnect();
            return;
        } else if (name.equals("bus_network_not_conneted") ) {
            showNetNotConnect();
            return;
        }

        // Neither this event nor the firmware-check event below returns, so both still go on to
        // the MessageResponse check.
        if (name.equals("callbus_account_other_login") ) {
            showOtherLogin(response);
        }

        if (name.equals("callbus_notice_fota_check_dialog")) {
            // 显示 处于前台的 升级 系统通知栏
            showFotaCheck(name, response);
        }

        // 服务器提醒
        if (name.equals("regular_reminder")) {
            // These three events read object[0] without a length check, so whoever posts them must
            // pass the bean as the first extra argument.
            showRegualrReminder(object[0]);
            return;
        }
        if (name.equals("emergency_reminder")) {
            showEmergencyReminder(object[0]);
            return;
        }
        if (name.equals("force_update")) {
            showForceUpdate(object[0]);
            return;
        }

        // 系统通知弹框的实现
        if (object != null && object.length >= 1) {
            if (object[0] instanceof MessageResponse) {
                MessageResponse data = (MessageResponse) object[0];
                // The nickname is only logged; the profile is looked up by gid and the device id
                // by the sender uid in data.from.
                String from_name = DevicePresenter.getInstance().getKidsNickNamebyGid(data.gid);
                String  profile_id = DevicePresenter.getInstance().getKidsProfilebyGid(data.gid);
                LogHelper.w("from_name = "+from_name +" profiled_id = "+profile_id);
                String message = data.content;
                String uid = data.from;
                String gid = data.gid;
                String deviceID = DevicePresenter.getInstance().getDeviceIDbyKidsUid(uid);
                // 只在应用处于前台时弹出
                if (!SystemUtil.isAppBackground(mContext)) {
                    // 弹出通知栏
                    showSystemNoticeDialog(name,profile_id, message,deviceID, gid,null);
                    // NavigatToPage falls back to this as the "current_deviceid" extra when it opens
                    // MainActivity from a notice without a device id.
                    this.current_deviceId = deviceID;
                }
            }
        }
    }


    /**
     * 系统通知弹框的显示
     * 使用频率很高的通知栏，单独出来
     * @param notice_type
     * @param profiled_id
     * @param content
     * @param deviceID
     */
    private void showSystemNoticeDialog(String notice_type, String profiled_id, String content,String deviceID,String gid,String msgId)
    {
        LogHelper.w("notice_type",notice_type);

        // Empty content ends the call before any red-icon flag is written or any dialog is built.
        if(TextUtil.isEmpty(content)) return;

        String targetActivity = null, targetFragment = null;

        String positiveBut = null, negativeBut = null;
        String title = null;
        Boolean  isNavigate = false;
        int button_count = 0;

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // Two steps turn the event name into a dialog: this switch maps the name to a type code,
        // and the next one sets the buttons, title and target for that code. A name that is not
        // listed keeps -1, matches no case below and leaves button_count at 0.
        int type = -1;
        switch (notice_type) {
            case "callbus_notice_number_change":
                type = 0;
                break;
            case "callbus_notice_device_offline":
                type = 1;
                break;
            case "callbus_notice_device_online":
                type = 2;
                break;
            case "callbus_notice_device_changenumber":
                type = 3;
                break;
            case "callbus_notice_new_contact":
                type = 4;
                break;
            case "callbus_notice_fence_in":
                type = 5;
                break;
            case "callbus_notice_fence_out":
                type = 6;
                break;
            case "callbus_notice_sos":
                type = 7;
                break;
            case "callbus_notice_fota_check_dialog":
                type = 8;
                break;

            case "callbus_notice_power_low":
                type = 9;
                break;

            case "callbus_unpaired_device":
                type = 10;
                break;

            case "callbus_notice_fota_update_success":
                type = 11;
                // 只有管理员才能看到通知
                break;

            case "callbus_notice_fota_uodate_failed":
                type = 12;
                break;

            case "callbus_account_other_login":
                type = 13;

                break;
        }
        // Example: "callbus_notice_fence_out" maps to 6, which sets a title, two buttons,
        // MainActivity as the target and isNavigate true, so the titled two-button branch below is
        // used.
        switch (type) {

            // Gives a single OK button that leads to login, and writes false to the other-login
            // preference that showOtherLogin reads.
            case 13 :
                positiveBut = getString(R.string.ok);
                button_count =1;
                title = null;
                isNavigate = false;
                LogHelper.i(">>>>>> isLoginOther :false");
                DevicePresenter.putIsLoginOther(this,false);//控制多设备登录的Dialog 只显示一次
                targetActivity = "LoginActivity";
                break;

            // Types 0 to 4 only set the red-icon flag for the gid and return, so no dialog is
            // shown for them.
            case 0:
                // 更换tracker 号码
                setRedIconVisible(gid, true);
                LogHelper.d("family phone number change not show dialog... return");
                return;

            case 1:
            case 2:
                // 亲友手机 设备上下线
                setRedIconVisible(gid, true);
                LogHelper.d("online/offline not show dialog... return");
                return;

            case 3:
                // 更换 设备 SIM 卡 号码
                setRedIconVisible(gid, true);
                LogHelper.d("sim card change not show dialog... return");
                return;

            case 4:
                // 新好友
                setRedIconVisible(gid, true);
                LogHelper.d("add new friend not show dialog... return");
                return;


            // The fence and SOS notices are the only types that set both a title and isNavigate,
            // which sends them into the titled two-button branch.
            case 5:
            case 6:
            case 7:
                // 跳回到 MainActivity 并且显示 地图定位 弹框
                setRedIconVisible(gid,true);
                title = getString(R.string.system_notice_title);
                targetActivity = "MainActivity";
                negativeBut = getString(R.string.system_notice_navigate_bt);
                positiveBut = getString(R.string.ok);
                button_count = 2;
                isNavigate = true;
                break;

            // This type sets no title, so it uses the untitled two-button branch; it also clears
            // the red-icon flag instead of setting it.
            case 8:
                // 升级提醒
                setRedIconVisible(gid,false);

                negativeBut = getString(R.string.not_now);
                positiveBut = getString(R.string.download);
                button_count = 2;
                targetActivity = "UpdateWatchActivity";
                isNavigate = false;
                break;

            case 9:
                // 电量底
                setRedIconVisible(gid,true);
                title = getString(R.string.system_notice_title);
                targetActivity ="MainActivity";

                positiveBut = getString(R.string.ok);
                button_count = 1;
                isNavigate = false;
                break;

            // An admin only gets the red icon; any other user gets a one-button dialog that opens
            // MainActivity on AccountFragment.
            case 10:
                if (DevicePresenter.isAdmin(this, gid)) {
                    LogHelper.d("notice master unpaired device ... is Admin... return");
                    setRedIconVisible(gid,true);
                    return;
                }else {
                    setRedIconVisible(gid,false);

                    positiveBut = getString(R.string.ok);
                    button_count = 1;
                    targetActivity = "MainActivity";
                    // slave的unpair 信息 跳转到我的设置页面
                    targetFragment = "AccountFragment";
                    isNavigate = false;
                }
                break;

            // Non-admins get nothing for the firmware result types, not even the red-icon flag.
            case 11:
            case 12:
                if (!DevicePresenter.isAdmin(this, gid)) return;

                // fota升级信息
                setRedIconVisible(gid,true);
                positiveBut =getString(R.string.ok);
                targetActivity = "UpdateWatchActivity";
                button_count =1;
                isNavigate =false;
                break;
        }
        // The one-button path is used by types 9, 10 and 13; the title can be null here, as it is
        // for type 13.
        if (button_count == 1) {
            //创建只有完全消息的dialog
            String finalTargetActivity = targetActivity;
            final String finalTargetFragment = targetFragment;
            final Boolean finalIsNavigate = isNavigate;

            builder.setTitle(title).setMessage(content)
                    .setPositiveButton(positiveBut, new CustomDialogListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which, String deviceid) {
                            dialog.dismiss();

                            if (finalTargetActivity== null) return;

                            if ("LoginActivity".equals(finalTargetActivity)) {
                                SkipUtil.skip2Login(CallBusActivity.this);
                            }else {
                                NavigatToPage(finalTargetActivity,finalTargetFragment,finalIsNavigate);
                            }

                        }
                    });

        } else if (button_count == 2) {
            // The two-button path splits on the title: the titled form serves types 5 to 7, and
            // the untitled form serves type 8.
            final Boolean finalIsNavigate2 = isNavigate;

            final String finalTargetActivity2 = targetActivity;
            if(!TextUtil.isBlank(title)) {

                // For notices loaded from storage, msgId is the record's id; live events pass
                // null. The notification-state update that follows runs when the dialog is built,
                // not when a button is pressed.
                CustomDialog.Builder enoughBuilder = builder.setTitle(title).setMessage(content);  // 对于此框的内部结构进行显隐 (Title ,message...)
                if (notice_type.equals("callbus_notice_sos")) {
                    enoughBuilder.setNoticeType(1);
                }

                // The navigate button marks an SOS as read, stores the device id through
                // saveDeviceID, and opens MainActivity with that device id passed as the first
                // vararg.
                enoughBuilder.setNegativeButton(negativeBut, new CustomDialogListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,String flag) {

                        dialog.dismiss();
                        // 点击 导航栏之后对于SOS 状态进行改变
                        if (notice_type.equals("callbus_notice_sos")) {
                            DevicePresenter.getInstance().sendNoticeToDeviceSosReaded(deviceID);
                        }
                        if (finalTargetActivity2 == null) return;

                        if (finalIsNavigate2) {
                            saveDeviceID(deviceID);
                        }
                        NavigatToPage(finalTargetActivity2, null,finalIsNavigate2, deviceID);
                    }
                }).setPositiveButton(positiveBut, new CustomDialogListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,String flag) {
                        // 点击 导航栏之后对于SOS 状态进行改变
                        if (notice_type.equals("callbus_notice_sos")) {
                            DevicePresenter.getInstance().sendNoticeToDeviceSosReaded(deviceID);
                        }
                        dialog.dismiss();
                    }
                });

                // 更新SOS及围栏通知的状态
               MessagePresenter.getInstance().updateSOSAndFenceNotifacation(gid, msgId);

            } else {
                // For UpdateWatchActivity the negative button only closes the dialog, and only the
                // positive button opens the target, passing on the deviceId argument the listener
                // receives.
                String currentActivity = targetActivity;
                builder.setMessage(content).setDevice(deviceID).setNegativeButton(
                        negativeBut,
                        new CustomDialogListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,String deviceId) {
                        dialog.dismiss();
                        if (currentActivity == null) return;

                        if ( !"UpdateWatchActivity".equals(currentActivity)) {
                            NavigatToPage(currentActivity, null,finalIsNavigate2);
                        }
                    }
                }).setPositiveButton(positiveBut, new CustomDialogListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,String deviceId) {
                        dialog.dismiss();
                        if (currentActivity == null) return;
                        if ("UpdateWatchActivity".equals(currentActivity)) {
                            NavigatToPage(currentActivity, null,finalIsNavigate2,deviceId);
                        }
                    }
                });

            }
        }

        LogHelper.w(" targetActivity = "+targetActivity +"\n targetFragment = "+targetFragment +"\n button_count = "+button_count +"\n profiled_id = "+profiled_id +"\n device_id"+deviceID);
        // The dialog cannot be closed by back or by an outside touch, so the user has to press one
        // of its buttons.
        builder.setProfiled_id(profiled_id);
        CustomDialog dialog = builder.creatSystemNotifiDialog();
        // 点击对话框之外的区域不消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Stores the chosen device in DevicePresenter before navigating, so the next screen can read
     * it.
     */
    private void saveDeviceID(String deviceID)
    {
        LogHelper.d("device_id = " +deviceID);
        DevicePresenter.getInstance().putDeviceId(this, deviceID);
    }
    /**
     * Showing posts bus_show_unread_notice_red_icon and stores true; hiding only stores false
     * without posting. Example: gid "g1" uses the key "g1name_new_system_notice".
     */
    private void setRedIconVisible(String gid, boolean show) {
        if (show) {
            // 开启tab 红色图标的显示
            CallBus.getInstance().post("bus_show_unread_notice_red_icon", null, "new_notice");
        }
        SharedPreferenceUtils.putBoolean(this, gid + "name_new_system_notice", show);
    }

    /**
     * Does nothing if both targets are empty or if the current activity's class name contains
     * UpdateWatchActivity. A call without varargs gets an empty array, so the length checks below
     * decide whether to use a fallback id.
     */
    private void NavigatToPage(String targetActivity, String targetFragment, Boolean isNavigate, String ... deviceIDs) {

        if(TextUtil.isEmpty(targetActivity) && TextUtil.isEmpty(targetFragment))return;

        if (getClass().getName().contains("UpdateWatchActivity")) return;

        if (targetFragment == null ) {
            Intent intent = SkipUtil.getTargetIntent(targetActivity);

            if ("MainActivity".equals(targetActivity) && isNavigate) {
                intent.putExtra("key_is_from_notification", true);
                //点击 notice 导航进入kid main页面后 存储设备信息 使用共享参数来存储一份
                SharedPreferenceUtils.putBoolean(this,"key_is_navigate",isNavigate);
                // The first vararg wins; for example, the navigate button passes deviceID, while a
                // call without varargs falls back to current_deviceId from the last foreground
                // notice.
                intent.putExtra("current_deviceid", (deviceIDs != null && deviceIDs.length > 0) ? deviceIDs[0] : this.current_deviceId);
            } else if ("UpdateWatchActivity".equals(targetActivity)) {
                if (deviceIDs== null || deviceIDs.length== 0){
                    // Without a vararg, this falls back to the device id stored by the latest
                    // firmware check.
                    intent.putExtra("current_deviceid", fota_deviceId);
                }else{
                    intent.putExtra("current_deviceid", deviceIDs[0]);
                }
            }

            startActivity(intent);
        } else {

            // When a fragment is named, the intent for the target activity carries the page to
            // open, or for AccountFragment the main page index is saved through SkipUtil.
            Intent intent= SkipUtil.getTargetIntent(targetActivity);
            if ("FamilyMemberFragment".equals(targetFragment)) {
                intent.putExtra("skip_watchfunction_page_key", 1);
            }else if( "WatchFriendsFragment".equals(targetFragment)) {
                intent.putExtra("skip_watchfunction_page_key", 2);
            } else if ("AccountFragment".equals(targetFragment)) {
               SkipUtil.saveMainPage(this,1);
            }
            // REORDER_TO_FRONT brings an existing instance of the target activity to the front
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * 显示缓存的SOS及进出围栏通知弹框
     */
    class CommonHandler extends Handler {

        /**
         * The message from the loader thread holds the activity only through this weak reference,
         * so a destroyed activity can be collected while the message waits.
         */
        private WeakReference<CallBusActivity>  weakReference ;

        public CommonHandler(CallBusActivity activity) {
            this.weakReference = new WeakReference<CallBusActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallBusActivity activity;
            if ((activity = weakReference.get()) != null) {
                // Results from a load started by an earlier resume are dropped, because onResume
                // has replaced mHandler since then.
                if (activity.mHandler != this) return;
                sosNotificationList.addAll((List<MessageDBEntity>) msg.obj);
                LogHelper.d("show SOS and fence in and out dialog");
                if (!TextUtil.isEmpty(sosNotificationList)) {
                    for (MessageDBEntity entity : sosNotificationList) {
                        String profile_id = DevicePresenter.getInstance().getKidsProfilebyGid(entity.getGid());
                        String message = entity.getContent();
                        String uid = entity.getFromWhere();
                        String gid = entity.getGid();
                        String deviceID = DevicePresenter.getInstance().getDeviceIDbyKidsUid(uid);
                        LogHelper.d("profile_id = " + profile_id + " message = " + message + " uid = " + uid + " gid = " + gid + " deviceId = " + deviceID);
                        // Record codes 7, 4 and 5 map to the SOS, fence-in and fence-out notices;
                        // any other code is skipped. Example: code 4 becomes
                        // "callbus_notice_fence_in", which maps to type 5 and gives a titled
                        // two-button dialog carrying the record's msg_id.
                        if (entity.getNotice() == 7) {
                            showSystemNoticeDialog("callbus_notice_sos", profile_id, message, deviceID, gid, entity.getMsg_id());
                        } else if (entity.getNotice() == 4) {
                            showSystemNoticeDialog("callbus_notice_fence_in", profile_id, message, deviceID, gid, entity.getMsg_id());
                        } else if (entity.getNotice() == 5) {
                            showSystemNoticeDialog("callbus_notice_fence_out", profile_id, message, deviceID, gid,entity.getMsg_id());
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示正在加载的dialog，必须有菊花.
     */
    public void showloadingDialog() {
        // Built once and reused until onStop sets it to null; the bar color comes from
        // colorAccent.
        if (mLoadingDialog == null) {
            mLoadingDialog =new DialogHelper(mContext,5).setContentText(getString(R.string.please_wait));
            mLoadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        }
        // A loading-start event while the dialog is already showing does nothing.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏正在加载的dialog.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the loading dialog and the banner so both are rebuilt after a restart.
     * isForeground is cleared only when the whole app is in the background, not when another
     * screen of the app is in front.
     */
    @Override
    protected void onStop () {
        super.onStop();

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (alerter != null) {
            alerter.hide();
            alerter = null;
        }

        if (SystemUtil.isAppBackground(this)) {
            DevicePresenter.getInstance().isForeground = false;
        }
    }

    /**
     * Each call builds a new banner that lasts 1000 ms and replaces the stored reference, so
     * hideNetNotConnect can only hide the latest one.
     */
    private void showNetNotConnect() {

        alerter = AlerterHelper.create(this)
                .hideIcon()
                .setBackgroundColor(R.color.colorAccent)
                .enableInfiniteDuration(false)
                .setDuration(1000L).disableOutsideTouch()
                .setText(R.string.network_cannot_work);
        alerter.show();
    }

    private void hideNetNotConnect() {
        if (alerter != null) {
            alerter.hide();
        }
    }

    /**
     * Needs a non-null response with a non-empty error_msg, and casts it to LoginInfoResponse,
     * whose devicetime must parse as a long. The dialog is always built but is shown only while
     * the preference is true; after showing it, the preference is set to false so it appears once,
     * and its OK button logs out.
     */
    private  void  showOtherLogin(BaseResponse response) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        isLoginOther = DevicePresenter.getIsLoginOther(this);
        if (response != null && !TextUtil.isEmpty(response.error_msg)) {
            LoginInfoResponse loginInfoResponse = (LoginInfoResponse) response;
            String deviceName = loginInfoResponse.devicename;
            String time = DateUtils.getDateTimeStrFormat(Long.valueOf(loginInfoResponse.devicetime));
            String logout = String.format(Locale.US,getString(R.string.force_logout),deviceName,time);

            CustomDialog dialog = new CustomDialog.Builder(this).setMessage(logout)
                    .setPositiveButton(R.string.ok, new CustomDialogListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, String flag) {

                            AccountPresenter.getInstance().logout();
                            dialog.dismiss();
                        }
                    }).create("typeLoginOther");

            if (isLoginOther) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                DevicePresenter.putIsLoginOther(this, false);
            }

        }
    }


    /**
     * Both error_msg (device id) and error_field (nickname) must be non-empty, or nothing happens.
     * The dialog goes through showSystemNoticeDialog under the same event name, so it maps to type
     * 8, with an empty gid and no message id.
     */
    private  void showFotaCheck(String name ,BaseResponse response) {

        // 处理 升级通知
        if (response != null && !TextUtil.isEmpty(response.error_msg) && !TextUtil.isEmpty(response.error_field)) {
            fota_deviceId = response.error_msg;
            fota_nickName = response.error_field;

            String profiled_id = DevicePresenter.getInstance().getKidsProfilebyNickName(fota_nickName);
            LogHelper.w("检测到新设备 profiled_id",profiled_id);

            String message ;
            if(TextUtil.isEmpty(fota_nickName)){
                message= getString(R.string.new_version_for_watch);
            }else{
                message = String.format(Locale.US,getString(R.string.new_version_for_watch),fota_nickName);
            }

            // Like the notice path in CallEvent, the dialog appears only while the app is in the
            // foreground, but the fields above are stored in either case.
            if (!SystemUtil.isAppBackground(mContext)) {
                // 弹出通知栏
                showSystemNoticeDialog(name,profiled_id, message,fota_deviceId,"",null);
            }
        }
    }


    /**
     * Any other argument type is ignored. The dialog cannot be cancelled, and its single button
     * opens the store through GooglePlayStore.upgradeApp.
     */
    private void showForceUpdate(Object object) {
        if (object instanceof ReminderUpdateBean) {
            String content = ((ReminderUpdateBean) object).getContent();
            DialogHelper dialogHelper= new DialogHelper(this)
                    .setTitleText(getString(R.string.system_notice_title))
                    .setContentText(content)
                    .setRightBtnText(getString(R.string.ok))
                    .setRightBtnClickListener(new AlerterDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(AlerterDialog dialog) {
                            GooglePlayStore storeHelper = new GooglePlayStore(CallBusActivity.this);
                            storeHelper.upgradeApp();
                        }
                    });
            dialogHelper.setCancelable(false);
            dialogHelper.setCanceledOnTouchOutside(false);
            dialogHelper.show();
        }
    }

    /**
     * Unlike showForceUpdate, this casts without checking, so the argument must be a
     * ReminderRegularBean.
     */
    private void showRegualrReminder( Object object) {
        ReminderRegularBean bean = (ReminderRegularBean) object;
        String content = bean.getContent();

        showReminder(content);

    }

    /**
     * The argument must be a ReminderEmergencyBean; it shares the dialog from showReminder with
     * the regular reminder.
     */
    private void showEmergencyReminder(Object object) {
        String content = ((ReminderEmergencyBean) object).getContent();
        showReminder(content);
    }

    /**
     * The right and left buttons only get their labels here, and no click listeners are attached
     * in this method.
     */
    public void showReminder(String content) {
        DialogHelper helper = new DialogHelper(this,6)
                .setTitleText(getString(R.string.system_notice_title))
                .setRightBtnText(getString(R.string.ok))

                .setLeftBtnText(getString(R.string.cancel))
                .setContentText(content);
        // 屏蔽返回键，用户点击返回不会关闭弹框
        helper.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, while every other key returns false and
                // keeps its default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        helper.show();
    }
}
