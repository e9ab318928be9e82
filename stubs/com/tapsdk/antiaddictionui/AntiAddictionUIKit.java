package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

/**
 * Stand-in for TapTap's anti-addiction SDK, part of a sign-in service that no registry serves.
 * startup answers with the code that answerNextStartup set for the player (500 may play, 1030 may
 * not, ...); with none, 9002, as a player who closes the real-name window. enterGame and leaveGame
 * start and stop a play timer.
 */
public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddictionUIKit";
    private static AntiAddictionUICallback callback;
    private static Integer nextCode;
    private static long playStartedAt = -1;
    private static long playedMillis;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
        Log.i(TAG, "init " + clientId);
    }

    /** The code that the player's real-name check gives at the next startup. */
    public static void answerNextStartup(int code) {
        nextCode = code;
    }

    public static void startup(Activity activity, boolean useTapLogin, String clientId) {
        int code = nextCode == null ? 9002 : nextCode;
        nextCode = null;
        callback.onCallback(code, new HashMap<String, Object>());
    }

    public static void enterGame() {
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
        Log.i(TAG, "play timer started");
    }

    public static void leaveGame() {
        if (playStartedAt >= 0) {
            playedMillis += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
        Log.i(TAG, "play timer stopped, played " + playedMillis + " ms");
    }

    public static boolean isPlayTimerRunning() {
        return playStartedAt >= 0;
    }
}
