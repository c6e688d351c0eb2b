/*
 * Runs tasks on the main looper from any thread, wrapping each so an Exception it throws is
 * printed instead of escaping the main message loop. One Handler is created lazily on the first
 * post and shared by all callers.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    /**
     * volatile lets the double-checked creation in ensureHandler publish a fully built Handler to
     * other threads.
     */
    private static volatile Handler mainHandler;

    private static class SafeRunnable implements Runnable {
        private final Runnable runnable;

        public SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void ensureHandler() {
        if(mainHandler == null) {
            synchronized (MainThreadPoster.class) {
                if(mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // Even with zero delay the task is queued, not run inline, when called on the main thread.
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        try {
            ensureHandler();
            mainHandler.postDelayed(new SafeRunnable(runnable), delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
