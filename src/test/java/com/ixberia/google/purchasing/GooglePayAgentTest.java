/*
 * Checks GooglePayAgent against the stub billing client, which connects at once, builds product
 * details from any id, returns only purchases held beforehand, and answers every billing flow
 * unpaid. The callback records each call as one string in arrival order, so a test can compare the
 * whole sequence. Paid purchases are simulated by calling onPurchasesUpdated directly.
 */
package com.ixberia.google.purchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayAgentTest {
    /**
     * Three products, gem, noads and vip, each with a different ProductType number.
     */
    private static final String CONFIG = "{\"iAPConfig\":[{\"Product_ID\":\"gem\",\"ProductType\":1},"
            + "{\"Product_ID\":\"noads\",\"ProductType\":0},{\"Product_ID\":\"vip\",\"ProductType\":3}]}";

    private final List<String> calls = new ArrayList<>();
    /**
     * OnPurchaseFailed records only the product id, so an empty id yields the string
     * "OnPurchaseFailed " with its trailing space.
     */
    private final IGP_IAP callback = new IGP_IAP() {
        public void OnInitializeFailed(String reason) { calls.add("OnInitializeFailed " + reason); }
        public void OnInitialized(String productDetailsJson) { calls.add("OnInitialized " + productDetailsJson); }
        public void OnQueryPurchasesOk() { calls.add("OnQueryPurchasesOk"); }
        public void ProcessPurchase(String purchaseJson) { calls.add("ProcessPurchase " + purchaseJson); }
        public void OnPurchaseFailed(String productId, String reason) { calls.add("OnPurchaseFailed " + productId); }
    };
    private Activity activity;
    private GooglePayAgent agent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new GooglePayAgent();
    }

    /**
     * Builds a minimal purchase JSON; for gem the token is token-gem, which makes each token
     * unique per product.
     */
    private static String purchaseJson(String productId) {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-" + productId + "\"}";
    }

    @Test
    public void initializeSendsProductsThenOldOrders() throws Exception {
        // Held as an in-app purchase, so the agent's purchase query during initialize finds it and
        // replays it to ProcessPurchase.
        BillingClient.holdPurchase(BillingClient.ProductType.INAPP, new Purchase(purchaseJson("gem"), ""));

        agent.initialize(activity, CONFIG, callback);

        assertEquals(3, calls.size());
        // OnInitialized carries a JSON array whose elements are strings, each holding one
        // product's details JSON; hence the prefix strip and the second parse.
        JSONArray products = new JSONArray(calls.get(0).substring("OnInitialized ".length()));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(new JSONObject(products.getString(i)).getString("productId"));
        }
        // Product order follows the config.
        assertEquals(Arrays.asList("gem", "noads", "vip"), ids);
        assertEquals("OnQueryPurchasesOk", calls.get(1));
        assertEquals("ProcessPurchase " + purchaseJson("gem"), calls.get(2));
    }

    @Test
    public void configThatIsNotJsonOrLacksIAPConfigMakesNoConnection() {
        agent.initialize(activity, "not json", callback);
        agent.initialize(activity, "{\"products\":[]}", callback);

        assertTrue(calls.isEmpty());
        // One log line under the Google Pay tag for each rejected config, and no callback at all.
        // Because the stub connects instantly, a false isBillingSetupFinished proves no connection
        // was attempted.
        assertEquals(2, ShadowLog.getLogsForTag("Google Pay").size());
        assertFalse(agent.isBillingSetupFinished);
    }

    @Test
    public void unpaidPurchaseFails() {
        agent.initialize(activity, CONFIG, callback);
        // Drops the three initialization callbacks so only the purchase's own callbacks are
        // compared.
        calls.clear();

        agent.onPurchases("vip");

        // The stub's flow reports USER_CANCELED with no purchases, and the agent passes an empty
        // product id, as the trailing space shows.
        assertEquals(Arrays.asList("OnPurchaseFailed "), calls);
    }

    @Test
    public void paidPurchasesOfEachTypeReachProcessPurchase() throws Exception {
        agent.initialize(activity, CONFIG, callback);
        calls.clear();

        // Calls the billing listener directly with OK, since the stub never completes a real
        // payment.
        agent.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Arrays.asList(
                new Purchase(purchaseJson("gem"), ""), new Purchase(purchaseJson("noads"), ""),
                new Purchase(purchaseJson("vip"), "")));

        assertEquals(Arrays.asList("ProcessPurchase " + purchaseJson("gem"), "ProcessPurchase " + purchaseJson("noads"),
                "ProcessPurchase " + purchaseJson("vip")), calls);
    }

    @Test
    public void purchaseOfUnconfiguredProductFails() throws Exception {
        agent.initialize(activity, CONFIG, callback);
        calls.clear();

        agent.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Arrays.asList(new Purchase(purchaseJson("ghost"), "")));

        // "ghost" is not in CONFIG, so it fails and never reaches ProcessPurchase.
        assertEquals(Arrays.asList("OnPurchaseFailed ghost"), calls);
    }
}
