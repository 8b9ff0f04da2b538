// Stand-in for the crash-report SDK, a remote reporting service that is not rebuilt: it only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Sets no crash handler, unlike Bugly.
 */
public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reports for " + appId + " are not sent: stand-in");
    }
}
