/*
 * Lists staff as a paged, pull-to-refresh list, optionally limited to the department given in the
 * "dept" extra. Pages of JSON come from ConfigCache or from STAFF_URL plus a page number.
 * showInfomationList turns each "statuses" entry into a StaffInfo in listData, builds the adapter
 * on page 0 and otherwise notifies it, and records the response's "page" value. The
 * RefreshListView calls refreshing to download page 0 again, refreshed to rebuild the list from
 * it, and more to load further pages. Tapping a row opens StaffDetailsActivity with that row's
 * uid.
 */
package org.dallalor.www.c2.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.tianxia.lib.baseworld.activity.AdapterActivity;
import com.tianxia.lib.baseworld.sync.http.AsyncHttpClient;
import com.tianxia.lib.baseworld.sync.http.AsyncHttpResponseHandler;
import com.tianxia.lib.baseworld.utils.DownloadUtils;
import com.tianxia.lib.baseworld.utils.FileUtils;
import com.tianxia.lib.baseworld.utils.StringUtils;
import com.tianxia.lib.baseworld.widget.RefreshListView;
import com.tianxia.widget.image.SmartImageView;

import java.io.File;

import org.dallalor.www.R;
import org.dallalor.www.c2.config.ConfigCache;
import org.dallalor.www.c2.main.AppApplication;
import org.dallalor.www.c2.main.AppApplicationApi;
import org.dallalor.www.c2.model.StaffInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffTabActivity extends AdapterActivity<StaffInfo> implements
		RefreshListView.RefreshListener {
	/**
	 * Holds 0 before the first parse and after refreshed, which makes the next parse build a new
	 * adapter. After each parse it holds the response's "page" value, which more() uses for the
	 * next URL.
	 */
	private int pageIndex = 0;
	private SmartImageView mItemAvtor;
	private TextView mItemDisplayName;
	private TextView mItemEmail;
	private TextView mItemTel;
	private TextView mItemDept;
	/**
	 * Null lists everyone; otherwise only entries whose "dept" matches this value, ignoring case,
	 * are kept.
	 */
	private String dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dept = getIntent().getStringExtra("dept");
		listData.clear();
		setInfomationList();
		listView.setOnCreateContextMenuListener(this);

	}

	private void setInfomationList() {
		// Page 0 is always requested under this URL, and a successful response is stored in the
		// cache under it.
		final String initUrl = AppApplicationApi.STAFF_URL + "0";
		String cache = ConfigCache.getUrlCache(initUrl);
		if (cache != null)
			showInfomationList(cache);
		else {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.get(initUrl, new AsyncHttpResponseHandler() {

				public void onStart() {

				}

				public void onSuccess(String content) {
					ConfigCache.setUrlCache(content, initUrl);
					showInfomationList(content);
					((RefreshListView) listView).finishFootView();
				}

				public void onFailure(Throwable error) {
					// On failure the adapter is dropped and the failure view is shown instead of
					// the list.
					listView.setAdapter(null);
					showFailEmptyView();
				}
			});
		}
	}

	/**
	 * The parameter shadows the field of the same name. The URL uses the value passed in, and the
	 * field only changes once the response is parsed.
	 */
	private void moreInfomationList(int pageIndex) {
		String indexUrl = AppApplicationApi.STAFF_URL + pageIndex;
		String cache = ConfigCache.getUrlCache(indexUrl);
		if (cache != null)
			showInfomationList(cache);
		else {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.get(indexUrl, new AsyncHttpResponseHandler() {

				public void onSuccess(String content) {
					// more() only calls this while pageIndex is above 2, so showInfomationList
					// appends to listData and notifies the existing adapter.
					showInfomationList(content);
					((RefreshListView) listView).finishFootView();
				}

				public void onFailure(Throwable error) {
					((RefreshListView) listView).finishFootView();
					Toast.makeText(StaffTabActivity.this,
							R.string.app_loading_fail, Toast.LENGTH_SHORT)
							.show();
					error.printStackTrace();
				}
			});
		}
	}

	private void showInfomationList(String content) {

		try {
			JSONObject object = new JSONObject(content);
			JSONArray array = object.getJSONArray("statuses");
			StaffInfo _staffInfo;
			// With a dept filter, non-matching entries add nothing, so a whole page may add zero
			// rows.
			for (int i = 0; i <= array.length() - 1; i++) {
				_staffInfo = new StaffInfo();
				if (dept == null) {

					_staffInfo.Avtor = array.getJSONObject(i).getString(
							"avtor");
					_staffInfo.DisplayName = array.getJSONObject(i).getString(
							"displayname");
					_staffInfo.Dept = array.getJSONObject(i)
							.getString("dept");
					_staffInfo.Email = array.getJSONObject(i)
							.getString("email");
					_staffInfo.Uid = array.getJSONObject(i).getInt("uid");
					_staffInfo.Tel = array.getJSONObject(i).getString("tel");

					listData.add(_staffInfo);
				} else {

					if (array.getJSONObject(i).getString("dept")
							.equalsIgnoreCase(dept)) {
						_staffInfo.Avtor = array.getJSONObject(i).getString(
								"avtor");
						_staffInfo.DisplayName = array.getJSONObject(i)
								.getString("displayname");
						_staffInfo.Dept = array.getJSONObject(i).getString(
								"dept");
						_staffInfo.Email = array.getJSONObject(i)
								.getString("email");
						_staffInfo.Uid = array.getJSONObject(i).getInt("uid");
						_staffInfo.Tel = array.getJSONObject(i).getString("tel");

						listData.add(_staffInfo);
					}

				}

			}
			// 如果没有数据
			if (listData != null && (listData.size() > 0 || array.length() > 0)) {
				// The list view is hidden entirely only when listData is empty and the page held no
				// one; a page whose entries all miss the filter keeps it, and its footer, shown.
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
			// Page 0 (the first load, or a load after refreshed) gets a new adapter, while later
			// pages only notify the existing one.
			if (pageIndex == 0) {
				adapter = new Adapter(this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// If "page" is missing, JSONException is thrown after the rows were already added, and
			// pageIndex keeps its old value.
			pageIndex = object.getInt("page");

		} catch (JSONException e) {
			e.printStackTrace();
			showFailEmptyView();
		}

	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.staff_tab_activity);
		setListView(R.id.staff_tab_list);

		((RefreshListView) listView).setOnRefreshListener(this);

	}

	/**
	 * Reuses convertView when given and otherwise inflates a row, then fills it from listData at
	 * position. The mItem fields only hold the views of the row bound last.
	 */
	protected View getView(int position, View convertView) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.staff_tab_list_item, null);
		}

		// Item_Avatar
		mItemAvtor = (SmartImageView) view.findViewById(R.id.item_avtor);
		mItemAvtor.setImageUrl(listData.get(position).Avtor,
				R.drawable.icon, 0);

		// Item_Displyname
		mItemDisplayName = (TextView) view.findViewById(R.id.item_displayname);
		mItemDisplayName.setText(listData.get(position).DisplayName);
		mItemDisplayName.getPaint().setFakeBoldText(true);

		// Item_Email
		mItemEmail = (TextView) view.findViewById(R.id.item_email);
		mItemEmail.setText(listData.get(position).Email);
		mItemTel = (TextView) view.findViewById(R.id.item_tel);
		mItemTel.setText(listData.get(position).Tel);

		mItemDept = (TextView) view.findViewById(R.id.item_dept);
		mItemDept.setText(listData.get(position).Dept);
		return view;
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, StaffDetailsActivity.class);
		// Position is reduced by one before indexing listData; for example, a tap at position 1
		// opens the entry at index 0.
		String _uid = Long.toString(listData.get(position - 1).Uid);

		intent.putExtra("uid", _uid);
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds the file path from the page-0 URL via replaceUrlWithPlus under mSdcardDataDir, which
	 * defaults to /c2/config/ on external storage. It deletes any existing file there, downloads
	 * page 0 into it and returns the file's text. Any exception is printed and null is returned,
	 * which refreshed ignores.
	 */
	public Object refreshing() {
		String result = null;
		if (AppApplication.mSdcardDataDir == null)
			AppApplication.mSdcardDataDir = Environment.getExternalStorageDirectory()
					.getPath() + "/c2/config/";
		File file = new File(AppApplication.mSdcardDataDir + "/"
				+ StringUtils.replaceUrlWithPlus(AppApplicationApi.STAFF_URL + "0"));
		if (file.exists() && file.isFile())
			file.delete();
		try {
			DownloadUtils.download(AppApplicationApi.STAFF_URL + "0", file, false, null);
			result = FileUtils.readTextFile(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void refreshed(Object obj) {
		if (obj != null) {
			// Clearing listData and resetting pageIndex makes showInfomationList rebuild the
			// adapter from the fresh page alone. The footer is added back so paging can resume.
			listData.clear();
			pageIndex = 0;
			((RefreshListView) listView).addFootView();
			showInfomationList((String) obj);
		}
	}

	@Override
	public void more() {
		// For example, a last "page" of 3 loads STAFF_URL + "3", while 0, 1 or 2 removes the
		// footer and stops paging.
		if (pageIndex > 2) {
			moreInfomationList(pageIndex);
		} else {
			((RefreshListView) listView).removeFootView();
		}
	}

	public void checkNewVersion() {

	}

}
