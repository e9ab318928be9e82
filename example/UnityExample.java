/*
 * Acts as Unity for a manual run: it builds a resumed Robolectric activity, calls each bridge in
 * the order a game would, and prints callbacks, toasts, dialogs and log lines to standard output.
 * The Google Play and object-storage bridges answer through callbacks rather than return values.
 * For object storage, the results arrive only after the main looper is idled. Every call depends
 * on the activity being registered first.
 */
import android.app.Activity;
import android.os.Looper;

import com.android.android2unity.CallMethod_AiBei;
import com.ixberia.google.purchasing.GooglePayAgent;
import com.ixberia.google.purchasing.IGP_IAP;
import com.ixberia.taptap.TapTapLogin;
import com.ixberia.tencent.qcloud.CosSDK;
import com.tencent.cos.xml.CosXmlService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part under Robolectric: starts an Activity as Unity's and calls every bridge as the
 * game's scripts would, printing what Unity receives. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void playUnitysPart() throws Exception {
        // Sends every android.util.Log line to the console, so log-only results such as the AiBei
        // payment outcome show up in the printout.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stands in for the activity Unity would hold; it has to be set before any bridge runs.
        UnityPlayer.currentActivity = activity;

        System.out.println("== CallMethod_AiBei");
        // Init runs before the other calls, as the test's setUp does, so the toast and dialog have
        // an activity to attach to.
        CallMethod_AiBei.init(activity);
        System.out.println("add(2, 3) = " + CallMethod_AiBei.add(2, 3));
        CallMethod_AiBei.showMessage("hello");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        CallMethod_AiBei.showAlertView();
        System.out.println("alert showing: " + ShadowAlertDialog.getLatestDialog().isShowing());
        // Payment needs this init first; the stubbed payment service then logs each ware as unpaid
        // rather than charging.
        CallMethod_AiBei.initAiBeiIAP("300000001", "private-key", "public-key", "acid");
        CallMethod_AiBei.startPayAiBeiIAP(7);

        System.out.println("== GooglePayAgent");
        // A dynamic proxy plays Unity's AndroidJavaProxy: each callback is printed with its
        // arguments. Returning null is enough because every IGP_IAP method is void.
        IGP_IAP callback = (IGP_IAP) Proxy.newProxyInstance(IGP_IAP.class.getClassLoader(),
                new Class<?>[]{IGP_IAP.class}, (proxy, method, args) -> {
                    System.out.println("IGP_IAP." + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        GooglePayAgent agent = new GooglePayAgent();
        agent.initialize(activity, "{\"iAPConfig\":[{\"Product_ID\":\"gem\",\"ProductType\":1},"
                + "{\"Product_ID\":\"noads\",\"ProductType\":0},{\"Product_ID\":\"vip\",\"ProductType\":3}]}", callback);
        // The stub billing client answers every billing flow as cancelled and unpaid, so this
        // prints OnPurchaseFailed, not ProcessPurchase.
        agent.onPurchases("gem");

        System.out.println("== TapTapLogin");
        // Init comes before login; TapTapLoginTest shows that a login without it reports
        // LoginError.
        TapTapLogin.TapTapInit("client-id");
        TapTapLogin.TapTapLogin();
        TapTapLogin.TapTapAnti("client-id");
        TapTapLogin.enterGame();
        TapTapLogin.leaveGame();
        TapTapLogin.GetAccessToken();
        TapTapLogin.GetCurrentProfile();
        System.out.println("GetAccessToken and GetCurrentProfile ran; the bridge sends Unity nothing from them");

        System.out.println("== CosSDK");
        File folder = Files.createTempDirectory("unity-example").toFile();
        // Stored objects become files under this root, in the bucket's folder, so it must be set
        // before the first request.
        System.setProperty(CosXmlService.ROOT_PROPERTY, new File(folder, "cos").getPath());
        File save = new File(folder, "save.txt");
        Files.write(save.toPath(), "saved game".getBytes(StandardCharsets.UTF_8));
        // Whole seconds, to match start_time and expire_time; the window opens a minute ago and
        // closes ten minutes from now, and an expired window is refused with 403.
        long now = System.currentTimeMillis() / 1000;
        JSONObject request = new JSONObject().put("secretid", "id").put("secretkey", "key").put("token", "token")
                .put("region", "ap-guangzhou").put("bucket", "game-1250000000").put("cosPath", "saves/save.txt")
                .put("expire_time", now + 600).put("start_time", now - 60).put("savePathDir", folder.getPath())
                .put("savedFileName", "downloaded.txt").put("updateFilePath", save.getPath()).put("unionID", "union-1");
        // Upload runs first so the later head and download find the object.
        CosSDK.PutObject(request.toString());
        // Each result reaches Unity only when the main looper runs its queued work; idling here
        // keeps the printed results in call order.
        shadowOf(Looper.getMainLooper()).idle();
        CosSDK.HeadObject(request.toString());
        shadowOf(Looper.getMainLooper()).idle();
        CosSDK.GetObject(request.toString());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("downloaded.txt holds: "
                + new String(Files.readAllBytes(new File(folder, "downloaded.txt").toPath()), StandardCharsets.UTF_8));
        // put changes the same request object in place, so only cosPath differs; the answer is the
        // 404 NoSuchKey error.
        CosSDK.HeadObject(request.put("cosPath", "saves/missing.txt").toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
