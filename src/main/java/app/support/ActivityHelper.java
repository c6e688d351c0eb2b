/*
 * Removes the title bar and makes the activity's window full screen.
 */
package app.support;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityHelper {
    /** No title, full screen; call before setContentView. */
    public static void setupWindow(Activity activity) {
        // requestWindowFeature throws once content has been added, which is why this must run
        // before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
