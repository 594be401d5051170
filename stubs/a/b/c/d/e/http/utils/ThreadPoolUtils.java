/*
 * Stand-in for the HTTP plug-in's utilities (not in this repository): execute runs a task on a
 * small pool of worker threads.
 */
package a.b.c.d.e.http.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-worker-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable r) {
        POOL.execute(r);
    }
}
