/*
 * Test helper that starts MainActivity through Robolectric and reads back, from the log, what was
 * sent to the game. A message to GameManager is expected in the log under tag Unity as
 * "GameManager.<method>: " followed by the message. received filters those messages by method, and
 * codes parses each OnSDKCallback message as JSON. Everything logged since the last
 * ShadowLog.clear is included, so tests clear the log to skip start-up callbacks.
 */
package com.pelvero.cqbt;

import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The app as Android starts it, and what the game and the SDK received, read from the log. */
final class Game {
    static MainActivity start() {
        // setup runs create, start, post-create and resume, and makes the activity visible, so
        // start-up callbacks have already run when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewGroup unityView(MainActivity activity) {
        // First child of the content frame. The tests treat it as the Unity view, whose own first
        // child is the splash.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Messages logged under tag that start with prefix, less the prefix. */
    static List<String> logged(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** What GameManager's method received. */
    static List<String> received(String method) {
        return logged("Unity", "GameManager." + method + ": ");
    }

    /** The codes of the SDK callbacks, in order. */
    static List<Integer> codes() throws JSONException {
        List<Integer> codes = new ArrayList<>();
        for (String json : received("OnSDKCallback")) {
            // Throws JSONException if a callback is not JSON or has no int code.
            codes.add(new JSONObject(json).getInt("code"));
        }
        return codes;
    }

    /** What GameManager's method received, waiting up to five seconds for a background thread. */
    static List<String> awaitReceived(String method) throws InterruptedException {
        // Polls 50 times at 100 ms. If nothing arrives, the empty list is returned, and a caller's
        // get(0) then fails with IndexOutOfBoundsException.
        for (int i = 0; i < 50 && received(method).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return received(method);
    }
}
