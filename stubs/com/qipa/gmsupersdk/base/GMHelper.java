// Stand-in for the store SDK, which is not rebuilt: a store is a dialog titled with its type,
// whose "Top up" button, shown when a listener is given, calls onTopupClick.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;

import com.qipa.gmsupersdk.constant.FunctionType;

public class GMHelper {
    private static GMHelper api;

    public static void init(Activity activity) {
        api = new GMHelper();
    }

    public static GMHelper geApi() {
        return api;
    }

    public void openGMStore(FunctionType type, Activity activity, IGmTopupListen listen) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder store = new AlertDialog.Builder(activity).setTitle(type.name());
            if (listen != null) {
                store.setPositiveButton("Top up", (dialog, which) -> listen.onTopupClick());
            }
            store.setNegativeButton("Close", null).show();
        });
    }
}
