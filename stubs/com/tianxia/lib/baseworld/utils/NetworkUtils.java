/*
 * Stand-in for the baseworld library's NetworkUtils.
 */
package com.tianxia.lib.baseworld.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** 0 when no network is connected, 1 on wifi, 2 on any other (mobile) network. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
