/*
 * Shows the department list as the first tab and opens the staff screen for a chosen department.
 * setListData takes the department response from ConfigCache when a fresh copy exists. Otherwise
 * it fetches the response asynchronously, caches the raw text, and shows a loading or failure
 * panel meanwhile. showInfomationList turns the JSON into DeptInfo rows in the inherited listData
 * and attaches an adapter. getView draws each row, and onItemClick passes the chosen department
 * name on.
 */
package org.dallalor.www.c2.dept;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tianxia.lib.baseworld.activity.AdapterActivity;
import com.tianxia.lib.baseworld.main.MainTabFrame;
import com.tianxia.lib.baseworld.sync.http.AsyncHttpClient;
import com.tianxia.lib.baseworld.sync.http.AsyncHttpResponseHandler;

import org.dallalor.www.R;
import org.dallalor.www.c2.config.ConfigCache;
import org.dallalor.www.c2.main.AppApplicationApi;
import org.dallalor.www.c2.model.DeptInfo;
import org.dallalor.www.c2.staff.StaffTabActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeptTabActivity extends AdapterActivity<DeptInfo> {

    private LinearLayout mAppLoadingLinearLayout;
    private TextView mAppLoadingTip = null;
    private ProgressBar mAppLoadingPbar = null;
    private TextView deptname = null;
    private TextView mItemTitleTextView;
    private TextView mItemCategoryTextView;
	private ImageView mItemImageView;
	private Intent staffIntent = null;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mAppLoadingLinearLayout = (LinearLayout) findViewById(R.id.app_loading);
        // The loading panel is sized to the tab container height so that it covers the tab area.
        mAppLoadingLinearLayout.getLayoutParams().height = MainTabFrame.mainTabContainerHeight;
        mAppLoadingTip = (TextView) findViewById(R.id.app_loading_tip);
        mAppLoadingPbar = (ProgressBar) findViewById(R.id.app_loading_pbar);
        // Runs after the view lookups above, because both loading paths change these views.
        setListData();
    }

    @Override
    protected void setLayoutView() {

        setContentView(R.layout.dept_tab_activity);

        setListView(R.id.dept_list);
        showLoadingEmptyView();
    }
    /**
     * 装载部门数据,优先读取缓存,否则从url获取
     */
    private void setListData() {
        String cacheConfigString = ConfigCache
                .getUrlCache(AppApplicationApi.DEPT_URL);

       // A non-null string means the cache file existed and was young enough for the current
       // network state; the loading panel is hidden at once because no request is made.
       if( cacheConfigString != null){
            showInfomationList(cacheConfigString);
            mAppLoadingLinearLayout.setVisibility(View.GONE);
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(AppApplicationApi.DEPT_URL,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            mAppLoadingLinearLayout
                                    .setVisibility(View.VISIBLE);
                            mAppLoadingTip
                                    .setVisibility(View.VISIBLE);
                            mAppLoadingPbar
                                    .setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(String content) {
                            mAppLoadingLinearLayout
                                    .setVisibility(View.GONE);

                            // The raw response is stored before parsing, so later visits within
                            // the cache timeout read it from storage instead of the network.
                            ConfigCache.setUrlCache(content,
                                    AppApplicationApi.DEPT_URL);
                            showInfomationList(content);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            mAppLoadingPbar
                                    .setVisibility(View.GONE);
                            mAppLoadingTip.setText(R.string.app_loading_fail);
                            // Only the progress bar is hidden; the panel stays visible to show the
                            // failure text, and the list loses any adapter.
                            listView.setAdapter(null);
                        }
                    });
        }

    }

    private void showInfomationList(String result) {
        JSONObject jsonobject;
        try {
            // Expects an object whose "statuses" array holds objects with a "deptname" string. For
            // example, {"statuses":[{"deptname":"Sales"},{"deptname":"HR"}]} appends two rows in
            // that order. Rows are added to listData rather than replacing it. On a JSONException
            // the trace is printed and no new adapter is set.
            jsonobject = new JSONObject(result);
            JSONArray statusList = jsonobject.getJSONArray("statuses");
            for (int i = 0; i <= statusList.length() - 1; i++) {
                DeptInfo deptInfo = new DeptInfo();
                deptInfo.Deptname = statusList.getJSONObject(i).getString(
                        "deptname");
                listData.add(deptInfo);

            }

            adapter = new Adapter(this);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    @Override
    protected void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
       	// The clicked row's department name travels as the "dept" extra; pos indexes listData in
       	// the order the rows were parsed.
       	staffIntent = new Intent(this, StaffTabActivity.class);
       	staffIntent.putExtra("dept",listData.get(pos).Deptname);
       	startActivity(staffIntent);
    }
    
	@Override
	protected View getView(int pos, View v){
		if(v == null){
			// A recycled row view is reused, and a new one is inflated only when none is given.
			v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dept_tab_list_item, null);
		}
		deptname = (TextView) v.findViewById(R.id.dept_name);
		// The bounds check leaves the row's text unchanged when pos lies outside listData.
		if(listData!=null&&pos<listData.size()){
			deptname.setText(listData.get(pos).Deptname);
		}
		return v;
	}
}
