/*
 * Finishes every activity of the app's task affinity and then kills its own process, and gives the
 * app's label as the package manager shows it.
 */
package com.jalbenor;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class AppUtils {
    /** Ends the app: its activities, then its process. */
    public static void QuitApp(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
