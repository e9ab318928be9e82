/*
 * Checks CosSDK against the stub storage service, whose root folder comes from a system property;
 * an object is the file at root/bucket/cosPath. Every head, download and upload result is posted
 * to the main looper and reaches UnityPlayer's message list only when the looper is idled.
 * Requests carry their own credentials and validity window, so expiry is checked per request.
 */
package com.ixberia.tencent.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CosSDKTest {
    /**
     * A fresh temporary folder for each test, removed afterwards, so objects and downloads never
     * leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private File local;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        root = folder.newFolder("cos");
        local = folder.newFolder("local");
        // Points the storage root at this test's folder before any request is made.
        System.setProperty(CosXmlService.ROOT_PROPERTY, root.getPath());
    }

    /**
     * Downloads land in local/saved.bin and uploads read local/upload.bin, which does not exist
     * until a test writes it. Times are epoch seconds with start_time a minute back; for now =
     * 1000 the window is 940 to the given expireTime.
     */
    private String request(String cosPath, long expireTime) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().put("secretid", "id").put("secretkey", "key").put("token", "token")
                .put("region", "ap-guangzhou").put("bucket", "game-1250000000").put("cosPath", cosPath)
                .put("expire_time", expireTime).put("start_time", now - 60)
                .put("savePathDir", local.getPath()).put("savedFileName", "saved.bin")
                .put("updateFilePath", new File(local, "upload.bin").getPath()).put("unionID", "union-1").toString();
    }

    /**
     * Valid for ten minutes: for now = 1000, expire_time is 1600.
     */
    private String request(String cosPath) throws Exception {
        return request(cosPath, System.currentTimeMillis() / 1000 + 600);
    }

    /**
     * Writes the object straight to where the stub store looks, root/game-1250000000/cosPath,
     * holding "saved game".
     */
    private File object(String cosPath) throws Exception {
        File file = new File(new File(root, "game-1250000000"), cosPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "saved game".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The message Unity gets for a missing object, built the same way as the bridge's JSON so the
     * strings compare equal.
     */
    private static String noSuchKey(String method) throws Exception {
        return "P_SDK/Cos." + method + ": " + new JSONObject().put("statusCode", 404).put("errorCode", "NoSuchKey")
                .put("msg", "The specified key does not exist.");
    }

    private void runQueued() {
        // Runs the queued result callbacks; without this the message list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headAnswersTrueForObjectAndNoSuchKeyForMissing() throws Exception {
        object("saves/1.bin");

        CosSDK.HeadObject(request("saves/1.bin"));
        runQueued();
        CosSDK.HeadObject(request("saves/2.bin"));
        runQueued();

        // The existing object answers true and the missing one answers the 404 NoSuchKey error, in
        // call order.
        assertEquals(Arrays.asList("P_SDK/Cos.CallHeadData: true", noSuchKey("CallHeadData")), UnityPlayer.messages);
    }

    @Test
    public void getSavesObjectLocally() throws Exception {
        object("saves/1.bin");

        CosSDK.GetObject(request("saves/1.bin"));
        runQueued();

        assertEquals(Arrays.asList("P_SDK/Cos.CallGetData: true"), UnityPlayer.messages);
        assertEquals("saved game", new String(Files.readAllBytes(new File(local, "saved.bin").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void putStoresLocalFileOrReportsItMissing() throws Exception {
        CosSDK.PutObject(request("saves/3.bin"));
        runQueued();
        // With upload.bin absent, the upload fails with statusCode 0, and a log line follows
        // through CallUnityLog, which prefixes the AdLog tag.
        assertEquals(2, UnityPlayer.messages.size());
        JSONObject error = new JSONObject(UnityPlayer.messages.get(0).substring("P_SDK/Cos.CallPutData: ".length()));
        assertEquals(0, error.getInt("statusCode"));
        assertTrue(UnityPlayer.messages.get(1).startsWith("P_SDK/Cos.CallUnityLog: AdLog: local file does not exist"));

        UnityPlayer.messages.clear();
        Files.write(new File(local, "upload.bin").toPath(), "new save".getBytes(StandardCharsets.UTF_8));
        CosSDK.PutObject(request("saves/3.bin"));
        runQueued();

        // Once the local file exists the same request succeeds, and the stored object holds the
        // new bytes.
        assertEquals(Arrays.asList("P_SDK/Cos.CallPutData: true"), UnityPlayer.messages);
        File stored = new File(new File(root, "game-1250000000"), "saves/3.bin");
        assertEquals("new save", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void eachRequestIsSignedWithItsOwnCredentials() throws Exception {
        object("saves/1.bin");
        Files.write(new File(local, "upload.bin").toPath(), "new save".getBytes(StandardCharsets.UTF_8));
        // Expired one second ago, for example expire_time 999 when now is 1000.
        String expired = request("saves/1.bin", System.currentTimeMillis() / 1000 - 1);

        CosSDK.HeadObject(request("saves/1.bin"));
        CosSDK.HeadObject(expired);
        CosSDK.GetObject(request("saves/1.bin"));
        CosSDK.GetObject(expired);
        CosSDK.PutObject(request("saves/3.bin"));
        CosSDK.PutObject(expired);
        // All six requests are queued before one idle. containsAll ignores order and the expired
        // requests' errors, proving only that each valid request succeeds despite an expired one
        // beside it.
        runQueued();

        assertTrue(UnityPlayer.messages.containsAll(Arrays.asList("P_SDK/Cos.CallHeadData: true",
                "P_SDK/Cos.CallGetData: true", "P_SDK/Cos.CallPutData: true")));
    }

    @Test
    public void expiredCredentialsAreRefused() throws Exception {
        object("saves/1.bin");

        CosSDK.HeadObject(request("saves/1.bin", System.currentTimeMillis() / 1000 - 1));
        runQueued();

        JSONObject error = new JSONObject(UnityPlayer.messages.get(0).substring("P_SDK/Cos.CallHeadData: ".length()));
        assertEquals(403, error.getInt("statusCode"));
        // An expire_time one second past yields 403 AccessDenied rather than the object.
        assertEquals("AccessDenied", error.getString("errorCode"));
    }
}
