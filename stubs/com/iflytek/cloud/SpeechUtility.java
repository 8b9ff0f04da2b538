// Stand-in for the cloud speech SDK, which no registry here serves: the utility that a recognizer
// needs first. It is made only from parameters that give an app id ("appid=...").
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        for (String param : params.split(",")) {
            if (param.startsWith("appid=") && param.length() > "appid=".length()) {
                utility = new SpeechUtility();
            }
        }
        return utility;
    }

    static boolean created() {
        return utility != null;
    }
}
