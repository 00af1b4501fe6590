/*
 * Runs a one-time Play Billing purchase and reports it to the game server. pay either resends a
 * receipt cached for the product or connects the BillingClient, looks up product details and opens
 * the billing flow. The purchase callback caches the receipt and submits it on a background
 * thread. The static Handler reads the server reply, clears the cache, consumes the purchase and
 * calls the listener, and it retries replies with no code. Context, order id, product id, listener
 * and the last purchase are all static, so every pay call overwrites them. init must run before
 * pay because pay uses mBillingclient.
 */
package com.norralia.gamesdk.deposit.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.norralia.gamesdk.manager.OrderRequests;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;

import elteDor.ApiResult;
import elteDor.GooglePayResult;
import elteDor.LogInfo;

import rentaRo.DebugLog;

import seltaNor.HttpUtil;
import seltaNor.RequestSigner;
import seltaNor.StreamReader;
import seltaNor.ToastUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay {
    private GooglePayResult info;
    /**
     * Static context set by init, by pay and by submitOrder1; the handler uses it for toasts,
     * preferences and the log upload.
     */
    private static Context mContext;
    /**
     * Set by pay. Only the handler's case 1 calls it.
     */
    private static OnGooglePayFinishListener listener;
    /**
     * Last purchase seen by the update listener or by queryPurchases, or rebuilt from the receipt
     * that submitOrder1 resends. The handler consumes this one, which need not be the purchase
     * whose reply just arrived.
     */
    static Purchase google_purchase;
    /**
     * Game-side order id, set by pay and replaced by the cached id in submitOrder1.
     */
    public static String orderid;
    /**
     * Server code for an accepted order. Case 2 compares against the literal "4" with the same
     * meaning.
     */
    public static final String SUBMIT_ORDER_SUCCESS = "4";
    /**
     * Retries made after replies that carried no code; set back to 0 on success or on final
     * failure.
     */
    private static int submitOrder_LIMIT;
    /**
     * Shared client, built once by init and used by every billing call.
     */
    public static BillingClient mBillingclient;
    public static final int RC_REQUEST = 10001; // Unique request code

    /**
     * Current product id. It is also the preference key for the cached receipt; Sputils adds the
     * "pg" prefix.
     */
    public static String goods_id;

    /**
     * Billing library callback for purchase results. With an OK code, each PURCHASED item is
     * cached and submitted, and pending items are skipped. With no purchases, only
     * ITEM_ALREADY_OWNED triggers queryPurchases; any other code, such as a user cancel, ends in the
     * listener's onPayFail.
     */
    public PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            billingResult.getDebugMessage();
            if (purchases != null && purchases.size() > 0) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        if (purchase == null) continue;
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Log.e("pgame","支付成功");
                            google_purchase = purchase;
                            // Cache format is "orderid|signature|originalJson", for example
                            // "A1|sig|{...}", which pay splits back into three fields. It is
                            // written before submission so a failed submission can be resent the
                            // next time pay runs for the same product.
                            String googleorderS = orderid + "|" + google_purchase.getSignature() + "|" + google_purchase.getOriginalJson();
                            Sputils.putSPstring(goods_id,googleorderS,mContext);

                            // Starts one network thread for each purchased item.
                            submitOrder(purchase);
                        }
                    }
                }
            } else {
                Log.e("pgame","billingResult - code == "+billingResult.getResponseCode());
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                {
                    queryPurchases();
                } else {
                    listener.onPayFail(orderid, billingResult.getDebugMessage());
                }
            }
        }
    };
    /**
     * Bound to the main Looper, whichever thread initializes the class; the toasts below need the
     * main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

            // Stores the raw reply text so SendSdkBlog can include it in its log report.
            LogInfo.getInstance().setParamsResult(msg.obj.toString());
            switch (msg.what) {
                // Reply to submitOrder for a live purchase.
                case 1:
                    JSONObject orderReply = null;
                    try {
                        // If parsing fails, orderReply stays null and ApiResult is built from
                        // null.
                        orderReply = new JSONObject(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiResult result = new ApiResult(orderReply);
                    Log.e("pgame", "reslutcode = " + result.getCode()+"Message = "+result.getMessage());
                    // Success clears the cached receipt, tells the listener, consumes the purchase
                    // so the product can be bought again, and resets the retry count.
                    if (result.getCode() != null && result.getCode().equals(SUBMIT_ORDER_SUCCESS)) {
                        Sputils.removeSPstring(goods_id,mContext);
                        listener.onPaySuccess(orderid, result.getMessage());
                        consumePurchase(google_purchase);
                        submitOrder_LIMIT = 0 ;
                    } else if (result.getCode() == null && submitOrder_LIMIT < 3) {
                        submitOrder_LIMIT ++;
                        submitOrder(google_purchase);
                    } else {
                        // Final failure: the cached receipt is kept, so the next pay for this
                        // product resends it instead of buying again.
                        submitOrder_LIMIT = 0 ;
                        listener.onPayFail(orderid, result.getMessage());
                        // Shows the server message only when both code and message exist;
                        // otherwise it shows a generic network hint from the string resources.
                        if (null != result && null != result.getCode() && null != result.getMessage()) {
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showLongToast(mContext, mContext.getString(RHelper.getStringResIDByName(mContext, "com_obmebex_change_pass_error_net_hint")));
                        }
                        // The log upload does blocking network I/O, so it gets its own thread
                        // instead of running on the handler's looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SendSdkBlog();
                            }
                        }).start();
                    }
                    break;
                // Reply to submitOrder1, which resends a cached or owned receipt. This branch never
                // retries and never calls the listener; a definite refusal drops the cached receipt,
                // so the next pay for this product opens billing again.
                case 2:
                    JSONObject resendReply = null;
                    try {
                        resendReply = new JSONObject(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiResult resendResult = new ApiResult(resendReply);
                    Log.e("pgame", "reslut2orderid = " + orderid);
                    Log.e("pgame", "reslut2code = " + resendResult.getCode()+"Message2 = "+resendResult.getMessage());
                    //4则清除缓存并消耗订单
                    if (resendResult.getCode() != null && resendResult.getCode().equals("4")) {
                        Sputils.removeSPstring(goods_id,mContext);
                        consumePurchase(google_purchase);
                    } else {
                        if (resendResult.getCode() != null) {
                            Sputils.removeSPstring(goods_id,mContext);
                        }
                        //失败则上报日志
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SendSdkBlog();
                            }
                        }).start();
                        if (null != resendResult && null != resendResult.getCode() && null != resendResult.getMessage()) {
                            Toast.makeText(mContext, resendResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showLongToast(mContext, mContext.getString(RHelper.getStringResIDByName(mContext, "com_obmebex_change_pass_error_net_hint")));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * If a receipt for productid is cached, that receipt is resubmitted and no billing flow
     * starts; submitOrder1 then replaces the new orderid with the cached one. Otherwise product
     * details are queried at once if the client is ready, or after a connection succeeds.
     */
    public void pay(Activity activity, String orderid, final String productid, OnGooglePayFinishListener listener) {

        mContext = activity;
        // orderid is static, so this assignment overwrites the value for every instance.
        this.orderid = orderid;
        goods_id = productid;
        Log.e("pgame", "productid =" + productid);
        this.listener = listener;
        boolean contains = Sputils.contains(activity, goods_id);
        Log.e("pgame","查询 = "+contains);
        if (contains) {
            String receipt = Sputils.getSPstring(goods_id,goods_id,activity);
            // Splits the cached "orderid|signature|json" string back into its parts; for example,
            // "A1|s|{...}" gives ggorderid "A1".
            String[] googlereceipt = receipt.split("\\|");
            String ggorderid = googlereceipt[0];
            String ggsignature = googlereceipt[1];
            String ggOriginalJson = googlereceipt[2];
            submitOrder1(activity,ggsignature,ggOriginalJson,ggorderid);
        } else {
            if (mBillingclient != null && mBillingclient.isReady()) {
                querySkuDetailsAsync(activity, this.orderid, productid);
            } else {
                mBillingclient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        Log.e("pgame", "billingResult.getResponseCode() =" + billingResult.getResponseCode());
                        // If setup returns any code other than OK, nothing more happens and the
                        // listener is never called.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            querySkuDetailsAsync(activity, GooglePay.this.orderid , productid);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only logs the disconnect; reconnecting depends on the auto-reconnection
                        // enabled in init.
                        Log.e("pgame", "onBillingServiceDisconnected");
                    }

                });
            }
        }
    }

    /**
     * Builds the shared client only on the first call; later calls just replace the context.
     * Purchase updates go to the listener of the instance that first called init. Play Billing
     * requires enablePendingPurchases before build.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        if (mBillingclient == null) {
            Log.e("pgame", "init");
            PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            mBillingclient = BillingClient.newBuilder(mContext)
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection().build();
        }
    }

    public void launchBillingFlow(Context parternActivity, String orderId, ProductDetails productDetails) {
        Log.e("pgame", "productDetails =" + productDetails);

        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        List productDetailsParamsList =
                List.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getOneTimePurchaseOfferDetails().getOfferToken())
                                .build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(orderId)
                .build();
        mBillingclient.launchBillingFlow((Activity) parternActivity, billingFlowParams);
    }

    /**
     * Looks up one INAPP product and opens the billing flow for each returned detail whose id
     * matches. A non-OK response does nothing.
     */
    public void querySkuDetailsAsync(Context mCtx, String CPOrderId, final String productId) {
        Log.e("pgame", "productId =" + productId);
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                List.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        mBillingclient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult queryProductDetailsResult) {
                        Log.e("pgame", "code = " + billingResult.getResponseCode());
                        Log.e("pgame", "queryProductDetailsResult = " + queryProductDetailsResult.getProductDetailsList());
                        Log.e("pgame", "unfetchedProduct = " + queryProductDetailsResult.getUnfetchedProductList());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
                            for (ProductDetails productDetails : list) {
                                if (productId.equals(productDetails.getProductId())) {
                                    Log.e("pgame", "queryProduct - getProductId = " + productDetails.getProductId());
                                    Log.e("pgame", "pay - start");
                                    launchBillingFlow(mCtx, CPOrderId, productDetails);
                                }
                            }
                            List<UnfetchedProduct> unfetchedProductList =
                                    queryProductDetailsResult.getUnfetchedProductList();
                            // Calls queryPurchases once for each product the store did not return;
                            // a query for one product makes at most one call.
                            for (UnfetchedProduct unfetchedProduct : unfetchedProductList) {
                                //未获取到的商品，查询已有的购买
                                queryPurchases();
                            }

                        }
                    }
                });
    }

    /**
     * Returns null for null or empty text and wraps anything else in a GooglePayResult.
     */
    private GooglePayResult parse(String reslut) {
        if (!TextUtils.isEmpty(reslut)) {
            return new GooglePayResult(reslut);
        }
        return null;
    }

    /**
     * Consuming a one-time product lets it be bought again. The method returns without doing
     * anything when there is no client or purchase, or when the purchase is not in the PURCHASED
     * state.
     */
    public static void consumePurchase(Purchase googleResult) {
        Log.e("pgame", "consumePurchase");
        if (mBillingclient == null || googleResult == null || googleResult.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(googleResult.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The consume result is read and then dropped, so a failed consume is not
                // reported.
                billingResult.getResponseCode();
            }
        };

        mBillingclient.consumeAsync(consumeParams, listener);
    }

    /**
     * Sends the purchase to the server on a new thread and posts the reply to the handler as
     * what=1. It reads the static orderid at the moment the thread runs.
     */
    public static void submitOrder(final Purchase googleResult) {

        new Thread() {
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                Log.e("pgame", "submitOrder");
                // The handler calls toString on whatever submitGoogleOrder returns, so this value
                // is the raw reply text.
                msg.obj = OrderRequests.submitGoogleOrder(mContext, googleResult.getSignature(), googleResult.getOriginalJson(), orderid);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Resends a cached receipt. Inside the thread it sets mContext, orderid and google_purchase to
     * the receipt's values, so the handler and SendSdkBlog use them, and it posts the reply as
     * what=2.
     */
    public static void submitOrder1(final Context context, final String Signature, final String OriginalJson, final String ggorderid) {
        new Thread() {
            public void run() {
                mContext = context;
                orderid = ggorderid;
                try {
                    google_purchase = new Purchase(OriginalJson, Signature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Log.e("pgame", "submitOrder1");
                msg.obj = OrderRequests.submitGoogleOrder(context, Signature, OriginalJson, ggorderid);
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Uploads a log of the last request: log_url from the properties, the common log fields, and
     * the url, data and result held by LogInfo, then signed and posted. Every exception is
     * printed and swallowed. It blocks on network I/O, so callers run it on a new thread.
     */
    public static void SendSdkBlog() {
        InputStream instream = null;
        try {
            PropertiesUtils propertiesUtils = new PropertiesUtils();
            String url = propertiesUtils.getProerties(mContext, "log_url");
            HashMap<String, Object> params = UserManager.addCommonlog(mContext);
            params.put("url", LogInfo.getInstance().getUrl());
            params.put("data", LogInfo.getInstance().getParamsString());
            params.put("result", LogInfo.getInstance().getParamsResult());
            // The signature is computed after url, data and result are added and before sign
            // itself is added, so it covers all the other fields.
            String sign = RequestSigner.buildSignature(mContext, params);
            params.put("sign", sign);

            instream = HttpUtil.postStream(mContext, "SendSdkBlog", url, params);
            JSONObject obj = new JSONObject(StreamReader.readString(instream));
            DebugLog.log("SendSdkBlog ==" + obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches owned INAPP purchases and resends every PURCHASED one to the game server under the
     * order it was bought for; the handler consumes it once the server accepts it.
     */
    public void queryPurchases() {
        Log.e("pgame", "queryPurchases");
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.e("pgame", "ResponseCode = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase != null){
                            // Any non-null purchase, including a pending one, becomes
                            // google_purchase, so the last non-null item in the list wins.
                            google_purchase = purchase;
                        }
                        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                            continue;
                        }
                        //提交订单，服务器确认后再消耗
                        submitOrder1(mContext, purchase.getSignature(), purchase.getOriginalJson(), purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    }
                }
            }
        };

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        mBillingclient.queryPurchasesAsync(queryPurchasesParams, listener);
    }

    /**
     * onPaySuccess and onPayFail are both called only from the handler's case 1; resending a
     * cached or owned receipt calls neither.
     */
    public interface OnGooglePayFinishListener {
        public void onPaySuccess(String orderId, String resultMsg);

        public void onPayFail(String orderId, String resultMsg);
    }

    public void handle(int requestCode, int resultCode, Intent data) {
    }
}
