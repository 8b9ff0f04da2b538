/*
 * Speech events become a JSON string with "code" and "msg" keys, which is logged and passed to
 * Unity's GameManager object through its OnSpeechCallback method.
 */
package com.pelvero.voice;

import com.pelvero.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultNotify {
    /**
     * These values go in the "code" field, so the Unity side must use the same numbers.
     */
    public static final int BEGIN_OF_SPEECH = 1;
    public static final int END_OF_SPEECH = 2;
    public static final int VOLUME_CHANGED = 3;
    public static final int ERROR = 4;
    public static final int INIT_SUCCESS = 5;
    public static final int GET_RESULT = 6;
    public static final int PLAY_STATUS = 7;


    public static void sendMessage(int code,String msg){
        try {

            JSONObject json=new JSONObject();
            json.put("code",code);
            json.put("msg",msg);
            LogUtil.i("OnSpeechCallback:%s",json.toString());
            UnityPlayer.UnitySendMessage("GameManager", "OnSpeechCallback", json.toString());
        } catch (JSONException e) {
            // If building the JSON fails, the stack trace is printed and nothing reaches Unity.
            e.printStackTrace();
        }

    }
}
