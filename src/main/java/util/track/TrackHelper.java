/*
 * Logs the class, method and line of the code that called markStep, taken from index 1 of a new
 * stack trace.
 */
package util.track;

import android.util.Log;

public class TrackHelper {
    /** Logs one trace line naming the step's caller. */
    public static void markStep() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("TrackHelper", "step " + caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
