/*
 * Checks the TapTap bridge through the stubbed SDK and UnityPlayer. UnityPlayer records each
 * message sent to Unity as "object.method: payload". TapTapInit leaves state behind that the next
 * test inherits, which is why method order is fixed and why "login…" sorts before "startup…".
 */
package com.ixberia.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Named in order: the login test must run before any test calls TapTapInit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears messages so each test compares only its own.
        UnityPlayer.messages.clear();
    }

    @Test
    public void loginErrorsBeforeInitThenCancelsOrSignsInTheHandedOverPlayer() {
        // The three logins cover three states: before init (LoginError), after init with no player
        // handed over (LoginCancel), and with a handed-over player (that profile's JSON).
        TapTapLogin.TapTapLogin();
        TapTapLogin.TapTapInit("client");
        TapTapLogin.TapTapLogin();
        Profile player = new Profile("Ann", "open-1", "union-1");
        TapLoginHelper.handOverPlayer(player);
        TapTapLogin.TapTapLogin();

        assertEquals(Arrays.asList("P_SDK/TapTap.NativeLoginCallBack: LoginError",
                "P_SDK/TapTap.NativeLoginCallBack: LoginCancel",
                "P_SDK/TapTap.NativeLoginCallBack: " + player.toJsonString()), UnityPlayer.messages);
    }

    @Test
    public void startupSendsAntiStateAndMayPlayStartsTimerUntilLeaveGame() {
        TapTapLogin.TapTapInit("client");
        // With no answer queued, the startup check sends 9002 and starts no timer. Queuing 500
        // makes the next check send 500 and start the play timer, which leaveGame stops.
        TapTapLogin.TapTapAnti("client");
        assertFalse(AntiAddictionUIKit.isPlayTimerRunning());
        AntiAddictionUIKit.answerNextStartup(500);
        TapTapLogin.TapTapAnti("client");
        assertTrue(AntiAddictionUIKit.isPlayTimerRunning());
        TapTapLogin.leaveGame();

        assertFalse(AntiAddictionUIKit.isPlayTimerRunning());
        assertEquals(Arrays.asList("P_SDK/TapTap.AntiState: 9002", "P_SDK/TapTap.AntiState: 500"),
                UnityPlayer.messages);
    }
}
