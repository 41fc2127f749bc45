package org.dallalor.www;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs c2 from its start in Robolectric, as the README says: AppApplication from the manifest,
 * then MainTabFrame, with the "url" setting given as -Durl; it taps through the tabs, the first
 * department, the first person and back, and prints the texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Activity frame = AppHost.start(System.getProperty("url", "http://127.0.0.1:8080/"));
        show("main frame", frame);

        Activity depts = AppHost.tab(frame, 0);
        ListView deptList = depts.findViewById(R.id.dept_list);
        View progress = depts.findViewById(R.id.app_loading_pbar);
        AppHost.waitFor(() -> deptList.getAdapter() != null || progress.getVisibility() == View.GONE);
        show("departments", depts);
        if (deptList.getCount() > 0) {
            deptList.performItemClick(deptList.getChildAt(0), 0, 0);
            show("the first department's staff", loaded(AppHost.open(depts)));
        }

        Activity staff = loaded(AppHost.tab(frame, 1));
        show("staff", staff);
        ListView staffList = staff.findViewById(R.id.staff_tab_list);
        if (staffList.getVisibility() == View.VISIBLE) {
            staffList.performItemClick(staffList.getChildAt(1), 1, 0);
            Activity details = AppHost.open(staff);
            AppHost.waitFor(() -> AppHost.texts(details).size() > 1);
            show("the first person's details", details);
        }

        show("settings", AppHost.tab(frame, 2));
    }

    private static Activity loaded(Activity staff) throws InterruptedException {
        ListView list = staff.findViewById(R.id.staff_tab_list);
        AppHost.waitFor(() -> list.getAdapter() != null || list.getEmptyView() != null);
        return staff;
    }

    private static void show(String screen, Activity activity) {
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppHost.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
