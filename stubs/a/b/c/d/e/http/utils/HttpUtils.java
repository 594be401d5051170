/*
 * Stand-in for the HTTP plug-in's utilities (not in this repository): post runs a task on the main
 * thread.
 */
package a.b.c.d.e.http.utils;

import android.os.Handler;
import android.os.Looper;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
