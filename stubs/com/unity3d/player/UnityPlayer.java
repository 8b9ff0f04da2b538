// Stand-in for the Unity engine's player view, which is not rebuilt: an empty view, and a message
// to the game is one log line under the tag "Unity": "GameObject.method: message".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        // Starts no engine here, unlike Unity's constructor.
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
