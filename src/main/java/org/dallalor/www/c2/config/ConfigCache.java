/*
 * Keeps URL responses as text files in the external-storage data directory so screens can skip the
 * network. setUrlCache writes a response to a file named from the URL. getUrlCache reads it back
 * only while the file's age is within the limit for the current network state, and returns null
 * otherwise. Both methods map a URL to the same file through StringUtils.replaceUrlWithPlus. Each
 * write refreshes the file's modification time, which restarts its freshness window.
 */
package org.dallalor.www.c2.config;

import android.os.Environment;
import android.util.Log;

import com.tianxia.lib.baseworld.utils.FileUtils;
import com.tianxia.lib.baseworld.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import org.dallalor.www.c2.main.AppApplication;

/**
 * 清单缓存
 */
public class ConfigCache {

    private static final String TAG = ConfigCache.class.getName();

    /**
     * Age limits in milliseconds: 1000*60*60 = 3,600,000 when the network state is 2, and
     * 1000*60*5 = 300,000 when it is 1.
     */
    public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 1000 * 60 * 60;//1小时缓存
    public static final int CONFIG_CACHE_WIFI_TIMEOUT = 1000 * 60 * 5;//5分钟缓存
    
    /**
     * 从SD卡读取url对应的返回数据
     * 
     * @param url
     * @return
     */
    public static String getUrlCache(String url) {
        
        File cacheFile = null;
        String text = null;
        
        if (null == url) {
            return text;
        }

        cacheFile = new File(AppApplication.mSdcardDataDir+"/"+StringUtils.replaceUrlWithPlus(url));

        if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
            // Age is the current time minus the last write. With state 1, a file written 3 minutes
            // ago gives 180,000 ms, which is under 300,000, so it is read; at 10 minutes, 600,000
            // exceeds the limit and null is returned. State 0 never rejects, whatever the age or
            // clock. Any state other than 0, 1 or 2 reads the file once the clock check passes.
            long expiredTime = System.currentTimeMillis()
                    - cacheFile.lastModified();
            Log.d(TAG, cacheFile.getAbsolutePath() + " expiredTime:"
                    + expiredTime / 1000 / 60 + "min");

            if (AppApplication.mNetWorkState != 0
                    && expiredTime < 0) {
                //系统时间比缓存文件时间还小，系统时间被改过。
                return text;
            } else if (AppApplication.mNetWorkState == 1
                    && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) {
                //网络为wifi,并且缓存超过5分钟。
                return text;
            } else if (AppApplication.mNetWorkState == 2
                    && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
                //网络为mobile,并且缓存超过1小时。
                return text;
            } else {
                //读取缓存文件数据
                try {
                    // A read error is only printed, so the caller gets null, the same as on a
                    // miss.
                    text = FileUtils.readTextFile(cacheFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * 写入url请求返回的数据到SD卡
     * 
     * @param data
     * @param url
     */
    public static void setUrlCache(String data, String url) {
        File dataDir;

        if (AppApplication.mSdcardDataDir != null) {
            dataDir = new File(AppApplication.mSdcardDataDir);
            if (!dataDir.exists()) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    dataDir.mkdirs();
                }
            }
        } else {
            return;
        }
        
        File cacheFile = new File(AppApplication.mSdcardDataDir + "/"
                + StringUtils.replaceUrlWithPlus(url));

        try {
            FileUtils.writeTextFile(cacheFile, data);
        } catch (IOException e) {
            Log.d(TAG, "write " + cacheFile.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

}
