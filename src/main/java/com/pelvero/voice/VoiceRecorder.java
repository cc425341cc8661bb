/*
 * Voice input of the game activity: holds the application context and the speech recognizer.
 */
package com.pelvero.voice;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private static VoiceRecorder instance;

    private Context context;
    private SpeechRecognizer recognizer;

    private VoiceRecorder() {
    }

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public void init(Context applicationContext) {
        context = applicationContext;
    }

    /** Creates the speech recognizer; its init result code (0 = success) is logged. */
    public void initSpeechRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "speech recognizer init: " + code);
            }
        });
    }
}
