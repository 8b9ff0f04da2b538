/*
 * Lets code on any thread hand a request to the UI thread, through a Handler on the main looper.
 * The only request handled is REMOVE_ALL_AND_EXIT, which clears all of this app's notifications
 * and then ends the app through the activity. initContext must run before sendMessage or
 * haveRemoveAll, and the context must be the GYActivity for the exit cast to hold.
 */
package com.pelvero.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvero.base.GYActivity;

/**
 * The app's notifications. Messages sent here are handled on the main thread.
 */
public class PushNotificationCenter {
    // Removes all of the app's notifications, then exits the application.
    public static final int REMOVE_ALL_AND_EXIT = 3;

    private static Context _context;
    private static Handler _handler;

    public static void initContext(Context context) {
        _context = context;
        // Bound to the main looper rather than the caller's, so handleMessage always runs on the
        // UI thread.
        _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other what value is ignored. The content string is never read.
                if (msg.what == REMOVE_ALL_AND_EXIT) {
                    notificationManager().cancelAll();
                    ((GYActivity) _context).exitApplication();
                }
            }
        };
    }

    /**
     * Whether the app still has notifications showing, which removing all would clear.
     */
    public static boolean haveRemoveAll() {
        return notificationManager().getActiveNotifications().length > 0;
    }

    public static void sendMessage(int what, String content) {
        // obtainMessage puts content in Message.obj. The message is handled only after the current
        // main-thread task ends, never inside this call.
        _handler.obtainMessage(what, content).sendToTarget();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
