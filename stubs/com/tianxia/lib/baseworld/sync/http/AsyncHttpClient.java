/*
 * Stand-in for the baseworld library's AsyncHttpClient: hands every request on to the
 * android-async-http client.
 */
package com.tianxia.lib.baseworld.sync.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
