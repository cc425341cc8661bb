/*
 * Stand-in for the speech SDK's SpeechRecognizer. Creating one answers the InitListener with code 0
 * (success); it recognises nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        listener.onInit(0);
        return recognizer;
    }
}
