/*
 * Connects an IGP_IAP callback object to the Google Play Billing client: it reads a JSON product
 * list, connects to the store, loads product details, replays purchases the user already owns,
 * starts purchase flows, and consumes or acknowledges completed purchases. initialize parses the
 * config into productDefinitions and two query lists, then starts the connection, and a successful
 * setup triggers one details query per product type. Two counters wait until both product types
 * have reported. The first gates OnInitialized and the replay of owned purchases, and the second
 * gates delivery of the buffered replayed purchase JSON. New purchases come in through
 * onPurchasesUpdated and are delivered at once. Every call into igpIap is posted to the UI thread
 * with runOnUiThread.
 */
package com.ixberia.google.purchasing;

import android.app.Activity;
import android.util.ArrayMap;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayAgent implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Set to true only when setup returns OK, and back to false on any setup error or disconnect.
     * Nothing in this class reads it.
     */
    public boolean isBillingSetupFinished = false;
    private BillingClient billingClient;
    private Activity _activity;
    private IGP_IAP igpIap;
    private String TAG = "Google Pay";
    /**
     * Filled by ParseProduct: products with ProductType 3 go to Subsproducts and every other type
     * goes here. Each list feeds its own details query.
     */
    List<QueryProductDetailsParams.Product> Inappproducts = new ArrayList<>();
    List<QueryProductDetailsParams.Product> Subsproducts = new ArrayList<>();
    /**
     * Keyed by product id. A repeated id overwrites the earlier map entry, but its query entry is
     * still appended to one of the lists.
     */
    Map<String, ProductDefinition> productDefinitions = new ArrayMap<>();

    /**
     * Gathers the raw JSON string of every ProductDetails returned by both details queries.
     * OnOnInitialized sends the whole array as a single string.
     */
    JSONArray productDetailsjsonArray = new JSONArray();

    /**
     * Must succeed before onPurchases is called, because billingClient is only built when the
     * config parses. On a parse failure the error is only logged and igpIap receives no callback.
     */
    public void initialize(Activity _activity, String iapConfig, IGP_IAP igpIap) {
        this._activity = _activity;
        this.igpIap = igpIap;

        boolean isParse = ParseProduct(iapConfig);
        if (isParse) {
            // Pending purchases are enabled, but handle acts only on the PURCHASED state, so a
            // pending purchase is ignored until the store reports it again as purchased.
            billingClient = BillingClient.newBuilder(_activity).setListener(this).enablePendingPurchases().build();
            // A newly built client is not yet connected, so startConnection runs. Its result
            // arrives in onBillingSetupFinished on this object.
            if (!billingClient.isReady()) {
                billingClient.startConnection(this);
            }
        } else {
            Log.d(TAG, "内购配置文件解析失败!");
        }

    }

    //region  TODO product
    private boolean ParseProduct(String configJson) {
        // Expects {"iAPConfig":[{"Product_ID":"...","ProductType":n},...]}. A missing ProductType
        // counts as 1 (Consumable), 0 maps to NonConsumable, 3 maps to Subscription, and any other
        // number also falls back to Consumable in the in-app list. For example,
        // {"Product_ID":"gems","ProductType":0} becomes a NonConsumable queried as inapp. A
        // JSONException, such as a missing iAPConfig or Product_ID, stops parsing and returns
        // false, and any entries added before it stay in the collections.
        try {
            JSONObject jsonObj = new JSONObject(configJson);
            JSONArray jsonArray = jsonObj.getJSONArray("iAPConfig");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                int productType = 1;
                if (json.has("ProductType")) {
                    productType = json.getInt("ProductType");
                }
                String productId = json.getString("Product_ID");
                // Entries with an empty id are skipped, so they are never queried or handled.
                if (productId == null || productId.equals("")) {
                    continue;
                }
                ProductType type = ProductType.Consumable;
                if (productType == 1) {
                    type = ProductType.Consumable;
                } else if (productType == 0) {
                    type = ProductType.NonConsumable;
                } else if (productType == 3) {
                    type = ProductType.Subscription;
                }

                ProductDefinition definition = new ProductDefinition(productId, type);
                this.productDefinitions.put(productId, definition);
                QueryProductDetailsParams.Product product = this.GetProduct(definition);
                // The list is chosen from the raw number. Because only 3 maps to Subscription,
                // this matches the "subs"/"inapp" type that GetProduct wrote into the product.
                if (productType == 3) {//订阅
                    this.Subsproducts.add(product);
                } else {
                    this.Inappproducts.add(product);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
//endregion


    //region    TODO  billingClient



    /**
     * 连接 google store 完成
     *
     * @param billingResult 结果
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // An OK result starts the details queries. Every other code clears the flag and reports
        // OnInitializeFailed with the debug message. This method never calls startConnection
        // again.
        int responseCode = billingResult.getResponseCode();
        String debugMessag = billingResult.getDebugMessage();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            isBillingSetupFinished = true;
            this.queryProductDetailsAsync();
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            isBillingSetupFinished = false;
            //在这里我们可以做一些重试的操作，例如重新调用，startConnection()方法
            this.onInitializeFailed(debugMessag);
        } else {
            isBillingSetupFinished = false;
            this.onInitializeFailed(debugMessag);
            Log.e(TAG, "onBillingSetupFinished Fail: " + debugMessag);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reports the disconnect as an initialization failure. This class does not reconnect by
        // itself.
        Log.e(TAG, "onBillingServiceDisconnected");
        isBillingSetupFinished = false;
        this.onInitializeFailed("onBillingServiceDisconnected");
    }

    private void onInitializeFailed(final String msg) {
        // Posts to the UI thread so igpIap is called on the main thread, whatever thread the
        // billing callback arrived on.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                igpIap.OnInitializeFailed(msg);
            }
        });
    }

    //region ========================TODO queryProductDetailsAsync=====================

    /**
     * 根据商品 初始化 商品信息
     */
    private void queryProductDetailsAsync() {
        // Both queries share detailsResponse and queryDetailsCount, and either one may answer
        // first.
        queryProductDetailsInappAsync();
        queryProductDetailsSubsAsync();
    }

    /**
     * Counts finished details phases, one per product type. A type with no products counts at
     * once. The counter returns to 0 after reaching 2.
     */
    int queryDetailsCount = 0;

    /**
     * Shared by the in-app and subscription details queries. A non-OK response reports
     * OnInitializeFailed. Only an OK response with at least one product advances
     * queryDetailsCount, so an error or an empty result leaves the count where it was.
     */
    ProductDetailsResponseListener detailsResponse = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e("Google pay", "Unsuccessful query .Error code:" + responseCode);
                onInitializeFailed(debugMessage);
            } else {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {

                    for (ProductDetails skuDetails : skuDetailsList) {
                        String skuDetailsJson = skuDetails.toString();

                        //截取 ProductDetails中 的 jsonString字段
                        Pattern pattern = Pattern.compile("(?<=jsonString=').*?(?=', parsedJson=)");
                        Matcher matcher = pattern.matcher(skuDetailsJson);
                        if (matcher.find()) {
                            String detailsjson = matcher.group(0);
                            // Stored as a string element, so the array sent later is an array of
                            // JSON strings, not nested objects.
                            productDetailsjsonArray.put(detailsjson);
                        }
                    }

                    OnOnInitialized();
                }
            }

        }
    };

    /**
     * 正常接入都是会有 监听到  一次性商品和订阅商品
     * 在这里用一个变量控制，确保商品和购买订阅都处理了在再去获取未消耗的商品
     */
    private void OnOnInitialized() {
        // Example: two in-app products and no subscriptions. queryProductDetailsSubsAsync finds an
        // empty list and calls this directly, making the count 1. The in-app response then makes
        // it 2, so the details are sent and owned purchases are queried.
        queryDetailsCount++;
        if (queryDetailsCount >= 2) {
            //发送 商品
            final String info = productDetailsjsonArray.toString();
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    igpIap.OnInitialized(info);
                }
            });
            // Reset before the purchase replay, so a later setup can count two phases again.
            queryDetailsCount = 0;
            queryPurchasesAsync();
        }
    }

    private void queryProductDetailsInappAsync() {
        // An empty list still counts as a finished phase through OnOnInitialized, so the count can
        // reach 2 when only one product type is configured.
        if (Inappproducts.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(Inappproducts)
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, detailsResponse);
        } else {
            OnOnInitialized();
        }
    }

    private void queryProductDetailsSubsAsync() {
        if (Subsproducts.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(Subsproducts)
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, detailsResponse);
        } else {
            OnOnInitialized();
        }
    }

//endregion ========================END TODO queryProductDetailsAsync=====================

    //region ========================TODO queryPurchasesAsync=====================
    private List<String> extraList = new ArrayList<>();
    /**
     * Counts owned-purchase queries that returned OK. Buffered purchases are flushed once both
     * types have answered, and the counter then returns to 0.
     */
    int queryPurchasesCount = 0;

    /**
     * 重新 查询 未消耗的商品
     */
    private void queryPurchasesAsync() {
        // Clears JSON left over from an earlier replay so it is not delivered twice. This also
        // runs when a purchase fails with ITEM_ALREADY_OWNED.
        extraList.clear();
        queryPurchasesInappAsync();
        queryPurchasesSubsAsync();
    }

    /**
     * Shared by the INAPP and SUBS owned-purchase queries. A non-OK response is neither counted
     * nor reported. Each owned purchase is handled with isExtra true, so its JSON goes to
     * extraList instead of straight to igpIap. Acknowledged non-consumables and subscriptions
     * reach extraList synchronously. Paths that wait on consume or acknowledge add to it only when
     * that callback fires.
     */
    PurchasesResponseListener purchasesResponse = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        String PurchaseStr = "\n商品状态:" + purchase.getPurchaseState() + "\n";
                        // Only the first product id of a purchase is used, here and in handle.
                        PurchaseStr += "商品ID:" + (purchase.getProducts().get(0)) + "\n";
                        PurchaseStr += "具体内容:" + (purchase.getOriginalJson()) + "\n";
                        PurchaseStr += "购买时间:" + (purchase.getPurchaseTime()) + "\n";
                        PurchaseStr += "是否验证:" + (purchase.isAcknowledged()) + "\n";
                        PurchaseStr += "是否自定续订:" + (purchase.isAutoRenewing()) + "\n";
                        Log.e(TAG, PurchaseStr);
                        onHandlePurchase(purchase, true);
                    }
                }

                onQueryPurchasesOk();
            }
        }
    };

    private void queryPurchasesSubsAsync() {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();

        // The subscription and in-app queries run independently, and each OK response counts once
        // in onQueryPurchasesOk.
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponse);
    }

    private void queryPurchasesInappAsync() {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponse);
    }


    /**
     * 当处理完所有商品后 走这里
     */
    private void onQueryPurchasesOk() {
        // Example: one acknowledged non-consumable and one acknowledged subscription are replayed
        // and put two entries in extraList. After both queries answer, the UI thread calls
        // OnQueryPurchasesOk and then ProcessPurchase twice, then clears the list.
        queryPurchasesCount++;
        if (queryPurchasesCount >= 2) {
            //发送 商品
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    igpIap.OnQueryPurchasesOk();
                    if (extraList.size() > 0) {
                        for (int i = 0; i < extraList.size(); i++) {
                            igpIap.ProcessPurchase(extraList.get(i));
                        }
                    }
                    extraList.clear();
                }
            });
            // Reset at once on the calling thread, while the buffered list is read later inside
            // the posted runnable.
            queryPurchasesCount = 0;
        }
    }
//endregion    ======END  TODO queryPurchasesAsync=============


    /**
     * 点击该商品完成一次购买后
     *
     * @param billingResult  支付结果
     * @param purchaselist 商品
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaselist) {
        // Receives the outcome of a flow started by launchBillingFlow in onPurchases.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        // Holds the id of the first product of the first purchase, or stays "" when no list is
        // given, so failure callbacks then carry an empty id.
        String productid = "";
        if(purchaselist!=null){
           productid=purchaselist.get(0).getProducts().get(0);
        }

        // Purchases handled here use isExtra false, so their JSON goes straight to ProcessPurchase
        // instead of the replay buffer.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchaselist != null) {
            for (Purchase purchase : purchaselist) {
                onHandlePurchase(purchase, false);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.d(TAG, "onPurchasesUpdated: User canceled the purchase");
            OnPurchaseFailed(productid, debugMessage);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The user has already purchased it
            Log.d(TAG, "onPurchasesUpdated: The user already owns this item");
            // No failure is reported for an already-owned item. Owned purchases are replayed
            // instead, so a copy still held can be consumed or acknowledged and delivered through
            // the extra path.
            queryPurchasesAsync();//查询所有商品

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            // The app has not been configured properly to use In-App Billing.
            // Common causes of this error are:
            // 1. The xml code in your manifest file is misconfigured.
            OnPurchaseFailed(productid, debugMessage);

            // Other potential causes might be:
            // 1. Your SKU ids are misconfigured
            // 2. You built and signed your APK without upload it to the Google Play
            // 3. The APK you are running was not downloaded from the Google Play
            Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                    "does not recognize the configuration. If you are just getting started, " +
                    "make sure you have configured the application correctly in the " +
                    "Google Play Console. The SKU product ID must match and the APK you " +
                    "are using must be signed with release keys."
            );
        } else {
            //Any other error.
            OnPurchaseFailed(productid, debugMessage);
            Log.e(TAG, "onPurchasesUpdated: other error");
        }
    }

    //region   TODO   onPurchases

    private ProductDefinition GetProductDefinition(String productId) {
        // Returns null for any id not in the parsed config.
        if (productDefinitions.containsKey(productId)) {
            return productDefinitions.get(productId);
        }
        return null;
    }

    /**
     * 点击按钮,同过productId查询到商品详情
     *
     * @param productId 商品
     */
    public void onPurchases(String productId) {

        // An id missing from the config yields null, and then nothing happens and no failure is
        // reported. Otherwise a details query for this single product runs, and a purchase flow is
        // launched from its result.
        QueryProductDetailsParams.Product queryProduct = GetProduct(productId);
        if (queryProduct != null) {

            //start to prepare Payment
            List<QueryProductDetailsParams.Product> productList=new ArrayList<>();
            productList.add(queryProduct);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.e("Google pay", "Unsuccessful query .Error code:" + responseCode);
                        OnPurchaseFailed(productId, billingResult.getDebugMessage());
                    } else {
                        // An OK response with no details reports nothing.
                        if (productDetailsList != null && productDetailsList.size() > 0) {
                            for (ProductDetails productDetails : productDetailsList) {
                                Log.e(TAG, "google pay skuDetailsList: " + productDetails.toString());
                                //点击按钮的商品 跟 查询到的商品列表的商品ID一样的,就是指定商品
                                if (productId.equals(productDetails.getProductId())) {
                                    // In-app products have no subscription offers, so no offer
                                    // token is set. For a subscription the first offer's token is
                                    // used.
                                    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
                                    BillingFlowParams.ProductDetailsParams.Builder productdetails = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                                    if (offerDetailsList != null && offerDetailsList.size() > 0) {
                                        productdetails.setOfferToken(offerDetailsList.get(0).getOfferToken());
                                    }
                                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                    productDetailsParamsList.add(productdetails.build());
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                                    // Launch the billing flow
                                    BillingResult result = billingClient.launchBillingFlow(_activity, billingFlowParams);
                                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        OnPurchaseFailed(productId, result.getDebugMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the failure to igpIap on the UI thread.
     */
    void OnPurchaseFailed(final String productID, final String failureReason) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                igpIap.OnPurchaseFailed(productID, failureReason);
            }
        });
    }

    /**
     * 处理购买的商品
     *
     * @param purchase  商品
     * @param isExtra   是否是 未处理的订单 ==true为 未处理的订单
     */
    void onHandlePurchase(Purchase purchase, boolean isExtra) {
        // A new handlePurchase per purchase keeps isExtra and originalJson separate, since their
        // consume and acknowledge callbacks may finish in any order.
        new handlePurchase().handle(purchase, isExtra);
    }

    /**
     * Holds one purchase's JSON and its delivery mode for SendJson, which runs either directly or
     * from a consume or acknowledge callback.
     */
    public class handlePurchase { //当商品购买并处理订单
        //SendJson用


        private String originalJson = "";
        //是否是未处理的旧订单
        private boolean isExtra = false;

        public void handle(Purchase purchase, boolean isExtra) {
            this.isExtra = isExtra;
            this.originalJson = purchase.getOriginalJson();
            // Only PURCHASED purchases are processed, and other states are passed over without a
            // callback.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                try {
                    String productId = purchase.getProducts().get(0);
                    String purchaseToken = purchase.getPurchaseToken();
                    // An id missing from productDefinitions gives null, and the null access that
                    // follows is caught below and reported as a purchase failure.
                    ProductDefinition definition = productDefinitions.get(productId);
                    // An unacknowledged consumable is consumed, and its JSON is sent only after
                    // consumption returns OK. An acknowledged consumable is consumed silently, and
                    // no JSON is delivered for it.
                    if (definition.type == ProductType.Consumable) {
                        //如果是消耗商品
                        if (!purchase.isAcknowledged()) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchaseToken)
                                            .build();

                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 当购买的内购消耗成功，提示购买成功
                                        //购买成功，进行后续逻辑操作
                                        Log.e(TAG, "google pay Consumable1");
                                        SendJson();
                                    }
                                }
                            };
                            // 消耗内购
                            billingClient.consumeAsync(consumeParams, listener);

                        } else {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchaseToken)
                                            .build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                }
                            });
                        }

                    } else if (definition.type == ProductType.NonConsumable) {
                        //如果是非消耗商品
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchaseToken)
                                            .build();
                            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 如果交易已确认通过则向用户发货
                                        //购买成功，进行后续逻辑操作
                                        Log.e(TAG, "google pay Consumable2");
                                        SendJson();
                                    }
                                }
                            };
                            // 确认购买
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                        } else {
                            //购买成功，进行后续逻辑操作
                            Log.e(TAG, "google pay Consumable3");
                            SendJson();
                        }
                    } else if (definition.type == ProductType.Subscription) {
                        //如果是订阅商品
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchaseToken)
                                            .build();
                            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 如果交易已确认通过则向用户发货
                                        //购买成功，进行后续逻辑操作
                                        Log.e(TAG, "google pay Consumable4");
                                        SendJson();
                                    }

                                }
                            };
                            // 确认购买
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);

                        } else {
                            //购买成功，进行后续逻辑操作
                            Log.e(TAG, "google pay Consumable5");
                            SendJson();
                        }

                    }
                } catch (Exception e) {
                    // Any exception in handling is reported to igpIap as a failure for the
                    // purchase's first product, with the exception message as the reason.
                    e.printStackTrace();
                    String productId = purchase.getProducts().get(0);
                    OnPurchaseFailed(productId,e.getMessage());
                }
            }
        }

        /**
         * 处理新购商品后,将商品json数据发送给 igpIap
         */
        private void SendJson() {
            // A new purchase is delivered at once on the UI thread. A replayed one is buffered in
            // extraList until onQueryPurchasesOk flushes it after OnQueryPurchasesOk.
            if (isExtra == false) {//isExtra==false,表示非未消费的旧订单
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        igpIap.ProcessPurchase(originalJson);
                    }
                });
            } else {
                extraList.add(originalJson);
            }
        }

    }
//endregion   TODO onPurchases




    private QueryProductDetailsParams.Product GetProduct(ProductDefinition definition) {
        // Subscription maps to "subs" and every other type to "inapp", the string values the
        // billing library uses for its SUBS and INAPP product types.
        String productTypeName = definition.type == ProductType.Subscription ? "subs" : "inapp";

        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(definition.id)
                .setProductType(productTypeName)
                .build();
    }

    private QueryProductDetailsParams.Product GetProduct(String productId) {

        // Returns null when the id is not in the parsed config, and onPurchases then does nothing.
        ProductDefinition definition = GetProductDefinition(productId);
        if (definition != null) {
            return GetProduct(definition);
        }
        return null;
    }


}
//endregion
