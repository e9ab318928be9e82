package com.taptap.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for TapTap's login SDK, a sign-in service that no registry serves. After init it signs
 * in only a player that was handed over with handOverPlayer, as TapTap's app would hand one over;
 * with none it answers as a player who closes TapTap's window.
 */
public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";
    private static String clientId;
    private static TapLoginResultCallback callback;
    private static Profile waitingPlayer;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError globalError);
    }

    public static void init(Activity activity, String clientId) {
        TapLoginHelper.clientId = clientId;
        Log.i(TAG, "init " + clientId);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    /** The player that TapTap's app hands over to the next login. */
    public static void handOverPlayer(Profile player) {
        waitingPlayer = player;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (clientId == null) {
            callback.onLoginError(new AccountGlobalError("login started before init"));
        } else if (waitingPlayer == null) {
            callback.onLoginCancel();
        } else {
            currentProfile = waitingPlayer;
            currentAccessToken = new AccessToken(UUID.randomUUID().toString());
            waitingPlayer = null;
            callback.onLoginSuccess(currentAccessToken);
        }
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }
}
