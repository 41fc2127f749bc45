/*
 * Settings screen that reads and writes the service address under the "url" key of the default
 * SharedPreferences, the same key AppApplication.GetHostUrl reads. Both accessors use the static
 * context saved in onCreate, so onCreate must run before either is called. SetHostUrl commits
 * synchronously.
 */
package org.dallalor.www.c2.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.dallalor.www.R;

public class SettingTabActivity extends Activity {
	private static Context appContext;
	public String KEY = "url";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved statically so that the preference helpers can reach the default preferences.
		appContext = getApplicationContext();
		setContentView(R.layout.main_tab_setting);
		final EditText setting = (EditText) findViewById(R.id.setting);
		setting.setText(GetHostUrl());
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetHostUrl(setting.getText().toString());
			}
		});
	}
    public String GetHostUrl() {
    	String url =null;
        SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        try {
            url = sprefs.getString(KEY, "");
        } catch (ClassCastException e) {
           
        }
        return url;
    }
    public void SetHostUrl(String url) {
        SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sprefs.edit();
        editor.putString(KEY, url);
        editor.commit();
    }
}
