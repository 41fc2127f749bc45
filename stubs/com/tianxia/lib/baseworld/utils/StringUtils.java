/*
 * Stand-in for the baseworld library's StringUtils.
 */
package com.tianxia.lib.baseworld.utils;

public class StringUtils {

    /** A file name for url: each character that separates its parts becomes a '+'. */
    public static String replaceUrlWithPlus(String url) {
        return url.replaceAll("[:/?&=]", "+");
    }
}
