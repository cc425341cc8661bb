/*
 * Stand-in for the Unity engine's UnityPlayer: the view the game draws into, and the channel
 * UnitySendMessage that carries messages to game objects. Here a message is printed and kept in a
 * list that the game's stand-in reads.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final List<String> MESSAGES = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Sends message to method of gameObject: printed as "gameObject.method message" and kept. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + "." + methodName + " " + message);
        synchronized (MESSAGES) {
            MESSAGES.add(message);
        }
    }

    /** The messages sent so far, oldest first (a copy). */
    public static List<String> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }
}
