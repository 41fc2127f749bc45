/*
 * Stand-in for the baseworld library's AdapterActivity: an activity around one ListView whose
 * Adapter shows listData through the subclass's getView, and whose taps reach onItemClick.
 * onCreate calls setLayoutView, which calls setListView. The empty views are a line of text.
 */
package com.tianxia.lib.baseworld.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.dallalor.www.R;

public abstract class AdapterActivity<T> extends Activity {

    protected List<T> listData = new ArrayList<T>();
    protected ListView listView;
    protected Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView();
    }

    protected abstract void setLayoutView();

    protected abstract View getView(int position, View convertView);

    protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    protected void setListView(int id) {
        listView = (ListView) findViewById(id);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdapterActivity.this.onItemClick(parent, view, position, id);
            }
        });
    }

    protected void showLoadingEmptyView() {
        setEmptyText(R.string.app_loading);
    }

    protected void showFailEmptyView() {
        setEmptyText(R.string.app_loading_fail);
    }

    private void setEmptyText(int text) {
        TextView empty = (TextView) listView.getEmptyView();
        if (empty == null) {
            empty = new TextView(this);
            ((ViewGroup) listView.getParent()).addView(empty);
            listView.setEmptyView(empty);
        }
        empty.setText(text);
    }

    public class Adapter extends BaseAdapter {

        public Adapter(Context context) {
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return AdapterActivity.this.getView(position, convertView);
        }
    }
}
