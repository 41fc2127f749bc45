/*
 * Stand-in for the baseworld library's MainTabFrame, the app's start: a content area above a tab
 * bar with one button for each of the application's tabs (its normal and pressed image, its word
 * from R.array.tab_text); a tap opens that tab's activity. Back asks the application's exitApp.
 */
package com.tianxia.lib.baseworld.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tianxia.lib.baseworld.BaseApplication;

import org.dallalor.www.R;

public class MainTabFrame extends Activity {

    /** Height of the content area above the tab bar, once it has been laid out. */
    public static int mainTabContainerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication app = (BaseApplication) getApplication();
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_tab_container);
        frame.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout tabs = new LinearLayout(this);
        tabs.setId(R.id.main_tab);
        frame.addView(tabs);

        String[] words = getResources().getStringArray(R.array.tab_text);
        for (int i = 0; i < app.mTabActivitys.size(); i++) {
            StateListDrawable image = new StateListDrawable();
            image.addState(new int[] { android.R.attr.state_pressed },
                    getDrawable(app.mTabPressImages.get(i)));
            image.addState(new int[0], getDrawable(app.mTabNormalImages.get(i)));
            Button tab = new Button(this);
            tab.setText(words[i]);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
            final Intent intent = new Intent(this, app.mTabActivitys.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mainTabContainerHeight = container.getHeight();
                    }
                });
        setContentView(frame);
    }

    @Override
    public void onBackPressed() {
        ((BaseApplication) getApplication()).exitApp(this);
    }
}
