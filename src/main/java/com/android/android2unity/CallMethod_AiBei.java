/*
 * Static bridge that other code calls to drive Android UI work. init stores the activity and its
 * application context, and every later call except add posts its work to that activity's UI
 * thread: starting the AiBieIAP payment library, launching a purchase, showing a toast or showing
 * an alert dialog. init must run first, since those methods dereference unityActivity.
 */
package com.android.android2unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.android2unity.AiBieIAP.AiBieIAP;

public class CallMethod_AiBei {
    private static AlertDialog.Builder alert;
    private static Context unityContext;
    private static Activity unityActivity;

    private static String TAG = "==CallMethod_AiBei==";

    public static void init(Context context) {
        unityContext = context.getApplicationContext();
        // The cast requires the passed context to be an Activity; otherwise it throws
        // ClassCastException.
        unityActivity = (Activity) context;
        Log.i(TAG, "contextInit");
    }

    public static int add(int first, int second) {
        return first + second;
    }

    public static void initAiBeiIAP(final String APP_ID,
                                    final String privateKey,
                                    final String publicKey,
                                    final String acid) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AiBieIAP.init(unityActivity,
                        APP_ID,
                        privateKey,
                        publicKey,
                        acid);
            }
        });
        // The log runs at once, so it may appear before the posted initialisation has run.
        Log.i(TAG, "初始爱贝支付");
    }

    public static void startPayAiBeiIAP(final int WARES_ID) {
        // Posts from the same thread run in order, so a purchase queued after initAiBeiIAP runs
        // after its init.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AiBieIAP.startPay(WARES_ID);
            }
        });
        Log.i(TAG, "发起爱贝支付");
    }

    public static void showMessage(final String message) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showAlertView() {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new builder is made on each call and overwrites the shared field. With a null
                // listener, OK simply dismisses the dialog.
                alert = new AlertDialog.Builder(unityActivity);
                alert.setTitle("提示");
                alert.setMessage("来自 Android 的提示");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        });
    }
}
