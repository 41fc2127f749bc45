/*
 * Shows one staff member's details. onCreate reads the "uid" extra, and setInfomationList turns it
 * into a detail URL. The JSON text comes from ConfigCache or, on a cache miss, from an async GET
 * whose success stores the text in the cache. showInfomationList then copies the fields of the
 * first "statuses" entry into the layout's views. The URL field is shared state: it is set before
 * the request and read again in the success callback.
 */
package org.dallalor.www.c2.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tianxia.lib.baseworld.sync.http.AsyncHttpClient;
import com.tianxia.lib.baseworld.sync.http.AsyncHttpResponseHandler;
import com.tianxia.widget.image.SmartImageView;

import org.dallalor.www.R;
import org.dallalor.www.c2.config.ConfigCache;
import org.dallalor.www.c2.main.AppApplicationApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffDetailsActivity extends Activity {
	/**
	 * Detail URL of the member being shown. It is empty until setInfomationList runs, and the
	 * success callback reads it to key the cache entry.
	 */
	public String URL = "";

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before setInfomationList, because a cache hit fills the views at
		// once through findViewById.
		setContentView(R.layout.staff_tab_details);

		Intent intent = getIntent();
		String uid = intent.getStringExtra("uid");
		// If the extra is absent, uid is null, and the concatenation then adds the text "null"
		// to the URL.
		setInfomationList(uid);
	}

	private void setInfomationList(String uid) {
		URL = AppApplicationApi.STAFF_DETAIL_URL + uid;
		String cache = ConfigCache.getUrlCache(URL);
		// A cache hit makes no request at all, so the cached body is shown as is.
		if (cache != null)
			showInfomationList(cache);
		else {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.get(URL, new AsyncHttpResponseHandler() {

				public void onStart() {
				}

				public void onSuccess(String content) {
					ConfigCache.setUrlCache(content, URL);
					showInfomationList(content);
				}

				// On failure nothing is shown or logged, and the views keep their layout defaults.
				public void onFailure(Throwable error) {
				}
			});
		}
	}

	public void back_click(View v) {
		super.onBackPressed();
	}

	private void showInfomationList(String content) {

		try {
			// Only element 0 of "statuses" is read. An empty array or a missing key throws
			// JSONException, which ends the method, so every field after the failing one keeps its
			// layout text.
			JSONObject object = new JSONObject(content);
			JSONArray array = object.getJSONArray("statuses");
			SmartImageView mItemAvtor = (SmartImageView) findViewById(R.id.item_avatar);
			mItemAvtor.setImageUrl(array.getJSONObject(0).getString("avtor"),
					R.drawable.icon, 0);
			// Item_Displyname
			TextView mItemDisplayName = (TextView) findViewById(R.id.staff_detail_displayname);
			mItemDisplayName.setText(array.getJSONObject(0).getString(
					"displayname"));
			TextView username = (TextView) findViewById(R.id.staff_detail_username);
			username.setText(array.getJSONObject(0).getString("username"));

			TextView email = (TextView) findViewById(R.id.staff_detail_email);
			email.setText(array.getJSONObject(0).getString("email"));

			TextView tel = (TextView) findViewById(R.id.staff_detail_tel);
			tel.setText(array.getJSONObject(0).getString("tel"));

			TextView fax = (TextView) findViewById(R.id.staff_detail_fax);
			fax.setText(array.getJSONObject(0).getString("fax"));

			TextView office = (TextView) findViewById(R.id.staff_detail_office);
			office.setText(array.getJSONObject(0).getString("office"));

			TextView city = (TextView) findViewById(R.id.staff_detail_city);
			city.setText(array.getJSONObject(0).getString("city"));

			TextView dept = (TextView) findViewById(R.id.staff_detail_dept);
			dept.setText(array.getJSONObject(0).getString("dept"));

			TextView company = (TextView) findViewById(R.id.staff_detail_company);
			company.setText(array.getJSONObject(0).getString("company"));

			TextView intro = (TextView) findViewById(R.id.staff_detail_intro);
			intro.setText(array.getJSONObject(0).getString("intro"));

			TextView staffcode = (TextView) findViewById(R.id.staff_detail_staffcode);
			staffcode.setText(array.getJSONObject(0).getString("staffcode"));

			TextView sex = (TextView) findViewById(R.id.staff_detail_sex);
			sex.setText(array.getJSONObject(0).getString("sex"));

			TextView title = (TextView) findViewById(R.id.staff_detail_title);
			title.setText(array.getJSONObject(0).getString("title"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
