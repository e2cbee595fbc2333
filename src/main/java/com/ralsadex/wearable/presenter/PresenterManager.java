/*
 * Starts the app's presenter layer and runs two repeating polls on the looper of the thread that
 * first calls init. init builds one shared instance, which initialises HttpClient, each presenter
 * singleton and the CPOrm database, then prepares a per-package directory under external storage.
 * startTimer records a device id and schedules both polls. Every 30 seconds the device's info and
 * latest location are fetched if the login and network checks pass. Every 5 seconds the device
 * list and account are requested until the device map fills. stopTimer cancels both.
 */
package com.ralsadex.wearable.presenter;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FencePresenter;
import com.ralsadex.wearable.presenter.device.FriendPresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.presenter.fota.FotaPresenter;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.presenter.sync.SyncPresenter;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;

import java.io.File;

import za.co.cporm.model.CPOrm;

public class PresenterManager extends BasePresenter
{
    /**
     * Public and mutable; init sets it once, and getInstance throws while it is null.
     */
    public static PresenterManager instance;
    /**
     * Set by initPresenter to the app's external data directory path, which ends with a separator.
     */
    private static String sStoreFilePath;
    private Application application;
    /**
     * Device polled by the 30-second timer; null or empty makes each tick return without sending
     * requests.
     */
    public String startTimerDevice = null;
    private ProgressDialog dialog = null;

    /**
     * Each tick runs one poll, removes any pending message whose what is 30000, then queues a new
     * one 30000 ms later. At most one stays pending, and polling continues until stopTimer removes
     * it.
     */
    private Handler mHandler = new Handler(){
    	  @Override
    	  public void handleMessage(Message msg) {
    		  updateDeviceInfoAndLocation();
    		  mHandler.removeMessages(30000);
    		  mHandler.sendEmptyMessageDelayed(30000, 30000);
    	  }
    };

    private Handler mDeviceHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While the device map is empty, it requests the device list and account, then
            // re-queues itself 5000 ms later. Once the map has entries, the pending message is
            // removed and this poll ends without needing stopTimer.
            if(TextUtil.isEmpty(DevicePresenter.getInstance().mapDeviceEntity)){
                LogHelper.w("handleMessage"+TextUtil.isEmpty(DevicePresenter.getInstance().mapDeviceEntity));
                DevicePresenter.getInstance().getDeviceList();
                AccountPresenter.getInstance().get_account(AccountPresenter.getInstance().getUid());
                mDeviceHandler.removeMessages(5000);
                mDeviceHandler.sendEmptyMessageDelayed(5000, 5000);
            } else {
                mDeviceHandler.removeMessages(5000);
            }
        }
    };
    
    /**
     * Only the first call constructs; later calls return that instance and ignore their
     * Application.
     */
    public static PresenterManager init(Application application)
    {
        if (instance == null)
        {
            instance = new PresenterManager(application);
        }
        return instance;
    }
    
    /**
     * With a null application the instance still exists, but no presenter is initialised and no
     * dialog is created.
     */
    private PresenterManager(Application application)
    {
        if (application == null)
        {
            LogHelper.e("invalid parameter");
            return;
        }
        
        this.application = application;
        // dialog is always null at this point, so a ProgressDialog is always built here, using the
        // Application as its context.
        if(dialog == null){
            dialog = new ProgressDialog(application);
        }
        // Runs last so that application is already set when each presenter receives it.
        initPresenter();
    }
    
    @Override
    public synchronized void EventInterface(int command,Object... object){
    	// Delegates to the empty base version and then only logs an error, whatever the command.
    	super.EventInterface(command, object);//调用父类定义的方法
    	LogHelper.e("invalid parameter");
    }
    
    public static synchronized PresenterManager getInstance()
    {
        if (instance == null)
        {
            throw new UnsupportedOperationException("Didn't finish the "
                    + LogHelper.__FILE__() + " init");
        }
        return instance;
    }
    
    /**
     * HttpClient is initialised ahead of every presenter; the storage path is resolved last and
     * uses the stored application's package name.
     */
    private void initPresenter()
    {
        LogHelper.d();
        HttpClient.init(application);
        AccountPresenter.init(application);
        DevicePresenter.init(application);
        MessagePresenter.init(application);
        FilePresenter.init(application);
        SyncPresenter.init(application);
        ContactPresenter.init(application);
        FriendPresenter.init(application);
        FencePresenter.init(application);
        LocationPresenter.init(application);
        FotaPresenter.init(application);
        CPOrm.initialize(this.application);
        sStoreFilePath = getExternalStorageDirectory();
    }


    /**
     * 判断应用是不是首次执行
     */
    public static boolean isFirst(Application application)
    {
        // Reads key_app_first_run, defaulting to true when it was never written, so a fresh
        // install reports a first run until removeFirst stores false.
        return SharedPreferenceUtils.getBoolean(application,
                "key_app_first_run", true);
    }

    /**
     * 此应用不是第一次执行
     */
    public static void removeFirst(Application application)
    {
        SharedPreferenceUtils.putBoolean(application, "key_app_first_run",
                false);
    }
    
    public Application getApplication()
    {
        return this.application;
    }


    /**
     * Builds external-storage/Android/data/package-name/ with a trailing separator. The directory
     * is created only when storage is mounted and it is missing, and the path is returned whether
     * or not mkdirs succeeds.
     */
    private String getExternalStorageDirectory(){
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + File.separatorChar
                + "Android"
                + File.separatorChar
                + "data"
                + File.separatorChar
                + application.getPackageName()
                + File.separatorChar ;

        File targetFile = new File(filePath);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !targetFile.exists())
        {
            targetFile.mkdirs();
        }
        return filePath;
    }
    
    /** 检查网络登录状态 */
    public boolean checkNetworkAndLogin()
    {
        boolean isReady = false;
        if (!AccountPresenter.isLogin(application))
        {
            isReady = false;
            LogHelper.e("isLogin===" + isReady);
        }
        else
        {
            isReady = true;
        }
        
        // The token is checked even after a failed login check, so each failure gets its own log
        // line.
        if (!AccountPresenter.hasToken(application))
        {
            isReady = false;
            LogHelper.e("hisToken===" + isReady);
        }
        
        if (isReady)
        {
            // The network is tested only when both checks pass, and it can still turn the result
            // false.
            isReady = checkNetwork();
        }
        else
        {
            // When either check fails, FORBIDDEN (11) is posted on callbus_http_error, the network
            // check is skipped and false is returned.
            BaseResponse response = new BaseResponse(BaseResponse.FORBIDDEN);
            CallBus.getInstance().post("callbus_http_error", response);
        }
        return isReady;
    }
    
    /** 检查网络 */
    public boolean checkNetwork()
    {
        // With no connection, it clears SyncPresenter.initNetwork and posts
        // bus_network_not_conneted with a null payload before returning false.
        boolean isConnected = NetWorkUtil.isNetworkConnected(application);
        if (!isConnected)
        {
            SyncPresenter.initNetwork = false;
            CallBus.getInstance().post("bus_network_not_conneted",
                    null);// post网络连接状态
            LogHelper.e("checkNetwork===" + isConnected);
        }
        return isConnected;
    }
    
    public void startTimer(String device_id)
    {
        LogHelper.d("device_id", device_id);
        startTimerDevice = device_id;
        // Pending messages are cleared first, so calling this twice does not double the polls.
        // Neither poll runs at once: the first ticks wait the full 30 s and 5 s.
        mHandler.removeMessages(30000);
        mDeviceHandler.removeMessages(5000);
        mHandler.sendEmptyMessageDelayed(30000, 30000);
        mDeviceHandler.sendEmptyMessageDelayed(5000, 5000);
        // The survey check runs only for a non-empty id, but both timers are scheduled regardless.
        if (!TextUtil.isEmpty(device_id))
        {
            SyncPresenter.getInstance().checkSurvey();
        }
    }
    
    /** 停止轮询 */
    public void stopTimer()
    {
        LogHelper.d();
        // Both polls stop, but startTimerDevice keeps its last value.
        mHandler.removeMessages(30000);
        mDeviceHandler.removeMessages(5000);
    }
    
    /** 轮询更新设备信息和位置 */
    private void updateDeviceInfoAndLocation()
    {
        // A tick with no device, or with failed checks, sends no device request, yet
        // checkNetworkAndLogin may still post an error or network event each time, and mHandler
        // keeps rescheduling.
        if (TextUtils.isEmpty(startTimerDevice) || !checkNetworkAndLogin())
            return;
        //获取一次主track信息
        DevicePresenter.getInstance().getDevice(startTimerDevice);
        LocationPresenter.getInstance().getNewLocation(startTimerDevice);
    }


    
}
