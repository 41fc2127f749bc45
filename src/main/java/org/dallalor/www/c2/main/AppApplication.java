/*
 * Configures the application: the three tabs and their icons, the database helper, the
 * external-storage cache directory, the network state and the service base address. initEnv fills
 * mSdcardDataDir, mNetWorkState and mDomain, which ConfigCache and AppApplicationApi read
 * statically. AppApplicationApi builds its URLs from mDomain when that class is first loaded, so
 * checkDomain has to run before any screen touches those URLs. exitApp asks for confirmation
 * before ending the process.
 */
package org.dallalor.www.c2.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.tianxia.lib.baseworld.BaseApplication;
import com.tianxia.lib.baseworld.utils.NetworkUtils;

import java.io.File;

import org.dallalor.www.R;
import org.dallalor.www.c2.dept.DeptTabActivity;
import org.dallalor.www.c2.setting.SettingTabActivity;
import org.dallalor.www.c2.staff.StaffTabActivity;

public class AppApplication extends BaseApplication {

    /**
     * Stays null when external storage is not mounted or the directory cannot be created;
     * ConfigCache.setUrlCache then writes nothing.
     */
    public static String mSdcardDataDir;
    
   public static String mDomain = "http://demo.example/addressbook/";
    public static final String DOMAIN = "domain";
    public static final String DOMAIN_URL = "url";

    public static String mBakeDomain = "";
    public static String mApkDownloadUrl = null; 


	
    private static final String DB_NAME = "c2.db";

    @Override
    public void fillTabs() {
        mTabActivitys.add(DeptTabActivity.class);
        mTabActivitys.add(StaffTabActivity.class);
        mTabActivitys.add(SettingTabActivity.class);
        
        mTabNormalImages.add(R.drawable.dept_normal);
        mTabNormalImages.add(R.drawable.staff_normal);
        mTabNormalImages.add(R.drawable.setting_normal);
        
        mTabPressImages.add(R.drawable.dept_press);
        mTabPressImages.add(R.drawable.staff_press);
        mTabPressImages.add(R.drawable.setting_press);
    }

    @Override
    public void initDb() {
        mSQLiteHelper = new AppSQLiteHelper(getApplicationContext(), DB_NAME, 1);
    }

    @Override
    public void initEnv() {
        mAppName = "c2";

        mDownloadPath = "/" + mAppName + "/download";

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dataDir = new File(Environment
                    .getExternalStorageDirectory().getPath()
                    + "/" + mAppName + "/config/");
            if (!dataDir.exists()) {
                if (dataDir.mkdirs()) {
                    mSdcardDataDir = dataDir.getAbsolutePath();
                }
            }else{
            	mSdcardDataDir = dataDir.getAbsolutePath();
            }
        }

        // Sampled here at startup; ConfigCache compares it with 1 and 2 to choose the 5-minute or
        // 1-hour limit.
        mNetWorkState = NetworkUtils.getNetworkState(this);
        
        checkDomain(mDomain,true);

    }

    @Override
    public void exitApp(Context context) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder
                .setTitle(getString(R.string.app_exit_title))
                .setMessage(getString(R.string.app_exit_message))
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming ends the whole process rather than just finishing an
                        // activity.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertBuilder.create().show();
    }

	public void checkDomain(String domain, boolean b) {
        // Both parameters are ignored. The address comes from the "url" preference, which
        // SettingTabActivity.SetHostUrl writes, and an empty value falls back to the built-in
        // default.
        if(GetHostUrl().equals("")){
        	mDomain ="http://demo.example/addressbook/";
        }else{
        	mDomain = GetHostUrl();
        }
	}

    public void updateDomain(String result) {
    }
	
	   public String GetHostUrl() {
		    	String url =null;
		        SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		        try {
		            // Returns the empty string when no address has been saved; if a value of
		            // another type is stored under the key, the ClassCastException is swallowed.
		            url = sprefs.getString(DOMAIN_URL, "");
		        } catch (ClassCastException e) {
		           
		        }
		        return url;
		    }
}
