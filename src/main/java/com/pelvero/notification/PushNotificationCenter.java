/*
 * Local notification centre of the game activity. It keeps the activity it was started with and
 * takes numbered messages; message 3 ends the game.
 */
package com.pelvero.notification;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PushNotificationCenter {

    private static final String TAG = "PushNotificationCenter";
    /** sendMessage: end the game. */
    private static final int MSG_EXIT_GAME = 3;

    private static Context context;
    /**
     * Whether all scheduled notifications have been removed. Nothing in this app removes them, so it
     * stays false.
     */
    private static boolean removeAll = false;

    public static void initContext(Context ctx) {
        context = ctx;
    }

    public static boolean haveRemoveAll() {
        return removeAll;
    }

    /** Handles message what; MSG_EXIT_GAME finishes the activity and ends the process. */
    public static void sendMessage(int what, String msg) {
        switch (what) {
            case MSG_EXIT_GAME:
                Log.i(TAG, "exit game");
                ((Activity) context).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            default:
                Log.w(TAG, "unknown message " + what + ": " + msg);
                break;
        }
    }
}
