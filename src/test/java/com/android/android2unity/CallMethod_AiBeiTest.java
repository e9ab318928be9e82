/*
 * Checks CallMethod_AiBei under Robolectric: arithmetic, the payment path through the stubbed
 * AiBei service's log, a toast, and an alert dialog that its OK button closes.
 */
package com.android.android2unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallMethod_AiBeiTest {

    @Before
    public void setUp() {
        // Each test gets a newly built, resumed activity, so a toast or dialog from one test
        // cannot satisfy another.
        CallMethod_AiBei.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void addSums() {
        assertEquals(5, CallMethod_AiBei.add(2, 3));
    }

    @Test
    public void payReachesAiBeiAfterInitAndAnswersUnpaid() {
        CallMethod_AiBei.initAiBeiIAP("app-1", "private", "public", "acid");
        CallMethod_AiBei.startPayAiBeiIAP(7);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AiBieIAP");
        // There is one line from init, which names the app id, then one from startPay; the stubbed
        // service reports every ware as unpaid.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains("app-1"));
        assertEquals("app app-1 ware 7: unpaid", logs.get(1).msg);
    }

    @Test
    public void showMessageShowsToast() {
        CallMethod_AiBei.showMessage("hello");

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAlertViewShowsDialogThatOkCloses() {
        CallMethod_AiBei.showAlertView();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before checking that the dialog has
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
