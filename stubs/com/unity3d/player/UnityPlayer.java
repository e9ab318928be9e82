package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player class, which is not rebuilt here. The host sets
 * currentActivity; UnitySendMessage keeps each message in order and logs it, so the example and the
 * tests can read what Unity would receive.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as "gameObject.method: message", in the order sent. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        messages.add(line);
        Log.i("UnitySendMessage", line);
    }
}
