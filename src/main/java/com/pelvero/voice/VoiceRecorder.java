/*
 * Owns the app's single speech recognizer holder. init stores the context, and
 * initSpeechRecognizer, which must come after it, creates the recognizer and passes the set-up
 * outcome to ResultNotify. Success posts INIT_SUCCESS with no content. Any other code posts ERROR
 * with the code as decimal text.
 */
package com.pelvero.voice;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * The speech recognizer, one for the app. How its set-up ends goes to the game through
 * ResultNotify.
 */
public class VoiceRecorder {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final VoiceRecorder _instance = new VoiceRecorder();

    private Context _context;
    private SpeechRecognizer _recognizer;

    public static VoiceRecorder getInstance() {
        return _instance;
    }

    public void init(Context context) {
        _context = context;
    }

    public void initSpeechRecognizer() {
        _recognizer = SpeechRecognizer.createRecognizer(_context, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == ErrorCode.SUCCESS) {
                    ResultNotify.sendMessage(ResultNotify.INIT_SUCCESS, null);
                } else {
                    ResultNotify.sendMessage(ResultNotify.ERROR, String.valueOf(code));
                }
            }
        });
    }
}
