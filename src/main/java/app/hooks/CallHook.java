/*
 * Logs the class, method and line of whoever called run, read from index 1 of a fresh stack trace.
 */
package app.hooks;

import android.util.Log;

public class CallHook {
    /** Logs one trace line naming its caller. */
    public static void run() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("CallHook", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
