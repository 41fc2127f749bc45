/*
 * Stand-in for the baseworld library's BaseApplication, which c2 was written against and no
 * registry serves: the fields that AppApplication fills, and an onCreate that runs initEnv, initDb
 * and fillTabs in that order.
 */
package com.tianxia.lib.baseworld;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    /** 0 no network, 1 wifi, 2 mobile, as NetworkUtils.getNetworkState gives it. */
    public static int mNetWorkState;

    public String mAppName;
    public String mDownloadPath;
    public SQLiteOpenHelper mSQLiteHelper;

    /** The tabs of MainTabFrame: each one's activity and its normal and pressed images. */
    public List<Class<?>> mTabActivitys = new ArrayList<Class<?>>();
    public List<Integer> mTabNormalImages = new ArrayList<Integer>();
    public List<Integer> mTabPressImages = new ArrayList<Integer>();

    @Override
    public void onCreate() {
        super.onCreate();
        initEnv();
        initDb();
        fillTabs();
    }

    public abstract void initEnv();

    public abstract void initDb();

    public abstract void fillTabs();

    public abstract void exitApp(Context context);
}
