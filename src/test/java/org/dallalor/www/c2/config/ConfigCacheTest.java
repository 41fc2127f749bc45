package org.dallalor.www.c2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tianxia.lib.baseworld.utils.StringUtils;

import java.io.File;

import org.dallalor.www.c2.main.AppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    private static final String URL = "http://127.0.0.1:9/api/dept.aspx";
    private static final long MINUTE = 60 * 1000;

    private static String readAt(int networkState, long age) {
        AppApplication.mNetWorkState = networkState;
        new File(AppApplication.mSdcardDataDir, StringUtils.replaceUrlWithPlus(URL))
                .setLastModified(System.currentTimeMillis() - age);
        return ConfigCache.getUrlCache(URL);
    }

    @Test
    public void aReplyIsReadOnlyWhileFreshForTheNetwork() {
        AppApplication.mSdcardDataDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        ConfigCache.setUrlCache("reply", URL);

        assertEquals("reply", readAt(1, 3 * MINUTE));
        assertNull(readAt(1, 10 * MINUTE));
        assertEquals("reply", readAt(2, 50 * MINUTE));
        assertNull(readAt(2, 70 * MINUTE));
        assertEquals("reply", readAt(0, 1000 * MINUTE));
        // a file from the future: the clock was set back
        assertNull(readAt(2, -10 * MINUTE));
        assertEquals("reply", readAt(0, -10 * MINUTE));
    }
}
