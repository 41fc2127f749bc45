package org.dallalor.www.c2.dept;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tianxia.lib.baseworld.main.MainTabFrame;

import org.dallalor.www.AppHost;
import org.dallalor.www.R;
import org.dallalor.www.c2.staff.StaffTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeptTest {

    @Test
    public void departmentsAreListedAndOpenTheirStaff() throws Exception {
        Activity depts = AppHost.tab(AppHost.start(), 0);
        View loading = depts.findViewById(R.id.app_loading);
        assertEquals(MainTabFrame.mainTabContainerHeight, loading.getLayoutParams().height);
        ListView list = depts.findViewById(R.id.dept_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("[Sales, Engineering, Finance]", AppHost.texts(list).toString());

        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity staff = AppHost.open(depts);
        assertEquals("Finance", staff.getIntent().getStringExtra("dept"));
        assertEquals("[张敏 Finance, 赵磊 Finance, 吴芳 Finance]", StaffTest.people(staff).toString());
    }

    @Test
    public void departmentsShowTheFailureTextWhenTheServiceIsDown() throws Throwable {
        Activity frame = AppHost.start();
        AppHost.withServerDown(() -> {
            Activity depts = AppHost.tab(frame, 0);
            TextView tip = depts.findViewById(R.id.app_loading_tip);
            AppHost.waitFor(() -> tip.getText().toString().equals(depts.getString(R.string.app_loading_fail)));
            assertEquals(View.VISIBLE, depts.findViewById(R.id.app_loading).getVisibility());
            assertEquals(View.GONE, depts.findViewById(R.id.app_loading_pbar).getVisibility());
        });
    }

    @Test
    public void aFreshReplyIsReadFromTheCacheWithoutTheService() throws Throwable {
        Activity frame = AppHost.start();
        ListView first = AppHost.tab(frame, 0).findViewById(R.id.dept_list);
        AppHost.waitFor(() -> first.getAdapter() != null);
        AppHost.withServerDown(() -> {
            Activity depts = AppHost.tab(frame, 0);
            ListView list = depts.findViewById(R.id.dept_list);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals(View.GONE, depts.findViewById(R.id.app_loading).getVisibility());
        });
    }
}
