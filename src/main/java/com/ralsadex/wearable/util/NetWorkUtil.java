/*
 * Reports whether the device's active network is connected, using the system ConnectivityManager.
 */
package com.ralsadex.wearable.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetWorkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is missing, the device counts as having no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, which reads as not connected.
        return info != null && info.isConnected();
    }

    public static boolean checkNetworkConnection(Context context) {
        return isNetworkConnected(context);
    }
}
