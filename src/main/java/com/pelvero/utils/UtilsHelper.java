/*
 * Reads Settings.Secure.ANDROID_ID through the given activity's content resolver. On current
 * Android this value differs per app signing key and per user.
 */
package com.pelvero.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class UtilsHelper {
    public UtilsHelper(Context context) {
    }

    /**
     * The device's ANDROID_ID.
     */
    public String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
