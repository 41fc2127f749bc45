/*
 * Stand-in for the baseworld library's DownloadUtils: copies what a URL serves into a file.
 */
package com.tianxia.lib.baseworld.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadUtils {

    /** Downloads url into file, after what it holds when append is set; c2 passes no listener. */
    public static void download(String url, File file, boolean append, Object listener)
            throws IOException {
        file.getParentFile().mkdirs();
        InputStream in = new URL(url).openStream();
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
