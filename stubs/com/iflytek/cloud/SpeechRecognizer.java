// Stand-in for the cloud speech SDK's recognizer: its set-up succeeds once SpeechUtility is made,
// and fails with ErrorCode.ERROR_NO_UTILITY before that; the listener hears which.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        boolean ready = SpeechUtility.created();
        listener.onInit(ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_NO_UTILITY);
        return ready ? new SpeechRecognizer() : null;
    }
}
