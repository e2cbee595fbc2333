/*
 * Reacts to connectivity broadcasts by cancelling HTTP work when the network drops and re-running
 * start-up fetches when it returns, posting a network state event on the CallBus either way. The
 * static SyncPresenter.initNetwork flag makes each side run once per transition, so repeated
 * broadcasts in the same state only repost the event.
 */
package com.ralsadex.wearable.allinone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.sync.SyncPresenter;
import com.ralsadex.wearable.util.NetWorkUtil;

public class NetworkBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LogHelper.d("no booleanExtra " + intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
            // The decision comes from NetWorkUtil.isNetworkConnected; the EXTRA_NO_CONNECTIVITY
            // value above is only logged.
            if (!NetWorkUtil.isNetworkConnected(context)) {
                LogHelper.d("no network");
                if (SyncPresenter.initNetwork) {//取消所有已提交的任务
                    HttpClient.cancelAll();
                    SyncPresenter.initNetwork = false;
                }
                CallBus.getInstance().post("bus_network_not_conneted", null);
            } else {
                LogHelper.d("network conneted sucess");
                //网络连接成功就要初始化账号信息
                if (!SyncPresenter.initNetwork) {
                    // Sync, device list and account fetch are started before the flag is set to
                    // true, and the connected event is posted after them.
                    SyncPresenter.getInstance().checkAndSync();
                    DevicePresenter.getInstance().getDeviceList();
                    AccountPresenter.getInstance().get_account(AccountPresenter.getInstance().getUid());
                    SyncPresenter.initNetwork = true;
                }
                CallBus.getInstance().post("bus_network_conneted", null);

            }

        }
    }
}
