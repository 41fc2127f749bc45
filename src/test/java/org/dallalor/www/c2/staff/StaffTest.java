package org.dallalor.www.c2.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.dallalor.www.AppHost;
import org.dallalor.www.R;
import org.dallalor.www.c2.config.ConfigCache;
import org.dallalor.www.c2.main.AppApplicationApi;
import org.dallalor.www.c2.model.StaffInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    /** Each person that the staff list holds, once it has loaded, as "name dept". */
    public static List<String> people(Activity staff) throws InterruptedException {
        ListView list = staff.findViewById(R.id.staff_tab_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        List<String> people = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof StaffInfo) {
                StaffInfo person = (StaffInfo) list.getAdapter().getItem(i);
                people.add(person.DisplayName + " " + person.Dept);
            }
        }
        return people;
    }

    private static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static void pullDown(ListView list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Puts a one-person first page, which says that the next page is page, in the cache. */
    private static void cacheFirstPage(int page) {
        ConfigCache.setUrlCache("{\"statuses\":[{\"avtor\":\"\",\"displayname\":\"A\",\"dept\":\"D\","
                + "\"email\":\"\",\"uid\":1,\"tel\":\"\"}],\"page\":" + page + "}", AppApplicationApi.STAFF_URL + "0");
    }

    @Test
    public void staffListShowsEachPersonsRow() throws Exception {
        Activity staff = AppHost.tab(AppHost.start(), 1);
        assertEquals(10, people(staff).size());
        ListView list = staff.findViewById(R.id.staff_tab_list);
        assertEquals("[王伟, wangwei@example.com, 13800000001, Sales]",
                AppHost.texts(list.getChildAt(1)).toString());
    }

    @Test
    public void departmentFilterIgnoresCase() throws Exception {
        AppHost.start();
        Activity staff = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                StaffTabActivity.class).putExtra("dept", "sALES"));
        assertEquals("[王伟 Sales, 刘洋 Sales, 黄丽 Sales]", people(staff).toString());
    }

    @Test
    public void departmentMissingFromTheFirstPageShowsFromTheNext() throws Exception {
        AppHost.start();
        cacheFirstPage(10);
        Activity staff = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                StaffTabActivity.class).putExtra("dept", "Engineering"));
        ListView list = staff.findViewById(R.id.staff_tab_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        footer(list).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[孙悦 Engineering]", people(staff).toString());
    }

    @Test
    public void footerAppendsTheNextPageThenGoes() throws Exception {
        Activity staff = AppHost.tab(AppHost.start(), 1);
        ListView list = staff.findViewById(R.id.staff_tab_list);
        people(staff);
        footer(list).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("[孙悦 Engineering]", people(staff).subList(11, 12).toString());
        assertEquals(staff.getString(R.string.app_list_footer_more), AppHost.texts(footer(list)).get(0));
        footer(list).performClick();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void moreStopsAtAPageOfTwoOrLess() throws Exception {
        Activity frame = AppHost.start();
        cacheFirstPage(2);
        Activity staff = AppHost.tab(frame, 1);
        assertEquals("[A D]", people(staff).toString());
        ListView list = staff.findViewById(R.id.staff_tab_list);
        footer(list).performClick();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullingDownDownloadsThePageAgain() throws Exception {
        Activity frame = AppHost.start();
        cacheFirstPage(0);
        Activity staff = AppHost.tab(frame, 1);
        ListView list = staff.findViewById(R.id.staff_tab_list);
        assertEquals("[A D]", people(staff).toString());
        pullDown(list);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(10, people(staff).size());
        assertTrue(ConfigCache.getUrlCache(AppApplicationApi.STAFF_URL + "0").contains("王伟"));
    }

    @Test
    public void tappingAPersonShowsTheirDetailsAndBackReturns() throws Exception {
        Activity staff = AppHost.tab(AppHost.start(), 1);
        people(staff);
        ListView list = staff.findViewById(R.id.staff_tab_list);
        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity details = AppHost.open(staff);
        assertEquals("3", details.getIntent().getStringExtra("uid"));
        AppHost.waitFor(() -> AppHost.texts(details).size() > 2);
        assertEquals("[返回, 张敏, zhangmin, zhangmin@example.com, 13800000003, 010-60001003, Room 203, "
                + "Beijing, Finance, Example Trading Co., Keeps the books., F001, 女, Accountant, c2]",
                AppHost.texts(details).toString());
        details.findViewById(R.id.app_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void avatarsShowTheirImageOrTheIcon() throws Exception {
        AppHost.start();
        for (String uid : new String[] { "1", "7" }) {
            Activity details = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                    StaffDetailsActivity.class).putExtra("uid", uid));
            ImageView avatar = details.findViewById(R.id.item_avatar);
            AppHost.waitFor(() -> avatar.getDrawable() != null);
            int resource = shadowOf(avatar.getDrawable()).getCreatedFromResId();
            if (uid.equals("7")) {
                assertEquals(R.drawable.icon, resource);
            } else {
                assertNotEquals(R.drawable.icon, resource);
            }
        }
    }

    @Test
    public void staffListShowsTheFailViewWhenTheServiceIsDown() throws Throwable {
        Activity frame = AppHost.start();
        AppHost.withServerDown(() -> {
            Activity staff = AppHost.tab(frame, 1);
            ListView list = staff.findViewById(R.id.staff_tab_list);
            AppHost.waitFor(() -> list.getEmptyView() != null);
            assertEquals("[" + staff.getString(R.string.app_loading_fail) + "]", AppHost.texts(list.getEmptyView()).toString());
            assertEquals(View.GONE, list.getVisibility());
        });
    }
}
