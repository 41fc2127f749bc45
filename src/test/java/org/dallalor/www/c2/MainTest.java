package org.dallalor.www.c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.widget.EditText;

import com.tianxia.lib.baseworld.main.MainTabFrame;

import org.dallalor.www.AppHost;
import org.dallalor.www.R;
import org.dallalor.www.c2.dept.DeptTabActivity;
import org.dallalor.www.c2.main.AppApplication;
import org.dallalor.www.c2.setting.SettingTabActivity;
import org.dallalor.www.c2.staff.StaffTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsThreeTabsThatOpenTheirScreens() throws Exception {
        Activity frame = AppHost.start();
        assertTrue(frame instanceof MainTabFrame);
        assertEquals("[部门, 员工, 设置]", AppHost.texts(frame.findViewById(R.id.main_tab)).toString());
        assertTrue(AppHost.tab(frame, 0) instanceof DeptTabActivity);
        assertTrue(AppHost.tab(frame, 1) instanceof StaffTabActivity);
        assertTrue(AppHost.tab(frame, 2) instanceof SettingTabActivity);
    }

    @Test
    public void savedAddressIsUsedAtTheNextStartAndAnEmptyOneFallsBack() throws Exception {
        String server = AppHost.server();
        Activity settings = AppHost.tab(AppHost.start(server), 2);
        EditText address = settings.findViewById(R.id.setting);
        assertEquals(server, address.getText().toString());
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

        address.setText("http://127.0.0.1:9/book/");
        settings.findViewById(R.id.button1).performClick();
        app.initEnv();
        assertEquals("http://127.0.0.1:9/book/", AppApplication.mDomain);

        address.setText("");
        settings.findViewById(R.id.button1).performClick();
        app.initEnv();
        assertEquals("http://demo.example/addressbook/", AppApplication.mDomain);
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        Activity frame = AppHost.start();
        frame.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(frame.getString(R.string.app_exit_message), AppHost.texts(dialog.getWindow().getDecorView()).get(1));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        frame.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
