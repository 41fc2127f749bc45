/*
 * Stand-in for the baseworld library's AsyncHttpResponseHandler: android-async-http's handler,
 * whose onStart, onSuccess(String) and onFailure(Throwable) run on the thread that made it.
 */
package com.tianxia.lib.baseworld.sync.http;

public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
