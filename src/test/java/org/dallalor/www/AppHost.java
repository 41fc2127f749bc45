package org.dallalor.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.dallalor.www.c2.main.AppApplication;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs c2 as its start does, against stubs/AddressBookServer.java, and reads its screens. */
public class AppHost {

    private static int port;
    private static Process server;

    /** The address of the address-book server, started once for the whole run. */
    public static String server() throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> serverDown()));
        }
        if (server == null) {
            server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/AddressBookServer.java", String.valueOf(port), "stubs/staff.tsv")
                    .inheritIO().start();
            for (long end = System.nanoTime() + 30_000_000_000L; ; Thread.sleep(100)) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    assertTrue("server did not start", System.nanoTime() < end);
                }
            }
        }
        return "http://127.0.0.1:" + port + "/";
    }

    /** Runs check with the server stopped, and starts the server again after it. */
    public static void withServerDown(ThrowingRunnable check) throws Throwable {
        serverDown();
        try {
            check.run();
        } finally {
            server();
        }
    }

    public static void serverDown() {
        if (server != null) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    /**
     * The launcher activity that the manifest names, once the application's environment has been
     * set up again as at a start, with the "url" setting given and external storage mounted.
     */
    public static Activity start(String url) throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url", url).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.initEnv();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start() throws Exception {
        return start(server());
    }

    /** Taps the main frame's tab at index and returns the screen that it opens. */
    public static Activity tab(Activity frame, int index) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.main_tab)).getChildAt(index).performClick();
        return open(frame);
    }

    /** The activity that from started last, created and shown as the system would. */
    public static Activity open(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread until done holds, then lets the screen lay itself out. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 20_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts that a view shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView());
    }
}
