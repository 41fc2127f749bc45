/*
 * Stand-in for the baseworld library's RefreshListView: a ListView with a header and a footer.
 * Pulling the list down from its top, or tapping the header, runs the listener's refreshing() off
 * the main thread and then refreshed(result) on it; tapping the footer calls more().
 */
package com.tianxia.lib.baseworld.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.dallalor.www.R;

public class RefreshListView extends ListView {

    public interface RefreshListener {
        Object refreshing();

        void refreshed(Object obj);

        void more();
    }

    private RefreshListener listener;
    private final TextView header;
    private final TextView footer;
    private float downY;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = line(context, R.string.app_list_header_refresh_down);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        addHeaderView(header, null, false);
        footer = line(context, R.string.app_list_footer_more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                footer.setText(R.string.app_list_footer_loading);
                listener.more();
            }
        });
        addFootView();
    }

    private static TextView line(Context context, int text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
                && event.getY() - downY > header.getHeight()) {
            refresh();
        }
        return super.onTouchEvent(event);
    }

    private void refresh() {
        header.setText(R.string.app_list_header_refreshing);
        new Thread() {
            @Override
            public void run() {
                final Object result = listener.refreshing();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.refreshed(result);
                        header.setText(R.string.app_list_header_refresh_down);
                    }
                });
            }
        }.start();
    }

    public void addFootView() {
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    public void removeFootView() {
        removeFooterView(footer);
    }

    /** Ends a load that the footer started: it offers more again. */
    public void finishFootView() {
        footer.setText(R.string.app_list_footer_more);
    }
}
