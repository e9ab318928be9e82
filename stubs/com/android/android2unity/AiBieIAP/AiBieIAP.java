package com.android.android2unity.AiBieIAP;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the bridge to AiBei's payment SDK, a billing service that no registry serves. It
 * keeps what init is given and answers every payment unpaid.
 */
public class AiBieIAP {
    private static final String TAG = "AiBieIAP";
    private static Activity activity;
    private static String appId;
    private static String privateKey;
    private static String publicKey;
    private static String acid;

    public static void init(Activity activity, String appId, String privateKey, String publicKey, String acid) {
        AiBieIAP.activity = activity;
        AiBieIAP.appId = appId;
        AiBieIAP.privateKey = privateKey;
        AiBieIAP.publicKey = publicKey;
        AiBieIAP.acid = acid;
        Log.i(TAG, "AiBei pay ready for app " + appId);
    }

    public static void startPay(int waresId) {
        Log.i(TAG, "app " + appId + " ware " + waresId + ": unpaid");
    }
}
