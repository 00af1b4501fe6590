/*
 * Tests Google Play billing, the amount and deposit screens, the advertising id and the exit flow
 * against SdkServer. Orders are created at the server through OrderRequests and paid through
 * GooglePay, with PaidBilling deciding whether the billing client reports a purchase. Each outcome
 * lands in results through payListener. A purchase the server refuses stays owned in the billing
 * client and cached by Sputils under its product id. A later pay call resends it, and it is
 * consumed only once the server accepts it.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norralia.gamesdk.deposit.google.GoogleAds;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.deposit.google.Sputils;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.manager.OrderRequests;
import com.norralia.gamesdk.view.ExitDialog;
import com.raldenor.txsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class PaymentsTest extends SdkTestBase {

    /** What GooglePay told its listener: "success:" or "fail:" and the message. */
    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as "success:" or "fail:" plus the order id and message, so tests
     * compare whole strings in call order.
     */
    private final GooglePay.OnGooglePayFinishListener payListener = new GooglePay.OnGooglePayFinishListener() {
        public void onPaySuccess(String orderId, String resultMsg) {
            results.add("success:" + orderId + ":" + resultMsg);
        }

        public void onPayFail(String orderId, String resultMsg) {
            results.add("fail:" + orderId + ":" + resultMsg);
        }
    };

    /**
     * Creates alice with a bound phone and logs her in, so each payment test has a current user.
     */
    private SdkServer.Account player() {
        SdkServer.Account alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
        logIn("alice", "secret1");
        return alice;
    }

    /** An order the game creates at the server before it pays. */
    private String order(String productId) throws Exception {
        // productId is static state read by requestDeposit. The order id is taken from
        // data.orderid in the JSON reply.
        OrderRequests.productId = productId;
        return new JSONObject(OrderRequests.requestDeposit(game, 7, 6.0, "gems", "", "")).getJSONObject("data").getString("orderid");
    }

    private GooglePay pay(String orderId, String productId) {
        // A new GooglePay is built and initialised on every call, while GooglePay.mBillingclient,
        // which owned() queries, is static.
        GooglePay googlePay = new GooglePay();
        googlePay.init(game);
        googlePay.pay(game, orderId, productId, payListener);
        return googlePay;
    }

    /**
     * Lists the in-app purchases the billing client still owns. The result comes back through an
     * async callback, so waitFor blocks until the one-element flag array is set inside the lambda.
     */
    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        boolean[] answered = {false};
        GooglePay.mBillingclient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, list) -> {
                    owned.addAll(list);
                    answered[0] = true;
                });
        waitFor(() -> answered[0]);
        return owned;
    }

    @Test
    public void googlePlayUnpaidFailsAndPaidIsConfirmedThenConsumed() throws Exception {
        player();
        String orderId = order("gem_60");
        pay(orderId, "gem_60");
        waitFor(() -> results.size() == 1);
        // Without PaidBilling the purchase fails with "not paid", and nothing reaches
        // submit_google_order_url.
        assertEquals("fail:" + orderId + ":not paid", results.get(0));
        assertTrue(server.requests("submit_google_order_url").isEmpty());

        // Once PaidBilling is on, paying the same order succeeds at the store. The order is then
        // marked paid, its cached receipt dropped and the purchase consumed.
        PaidBilling.set(true);
        pay(orderId, "gem_60");
        waitFor(() -> results.size() == 2);
        assertEquals("success:" + orderId + ":支付成功", results.get(1));
        assertTrue(server.orders.get(orderId).paid);
        assertFalse(Sputils.contains(game, "gem_60"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void refusedPurchaseFailsWithTheServerMessageAndItsReceiptIsResentThenCleared() throws Exception {
        player();
        PaidBilling.set(true);
        // P1 was never created by order(), so the server refuses it with its own message. The
        // receipt stays cached under gem_60 and the purchase stays owned.
        pay("P1", "gem_60");
        waitFor(() -> results.size() == 1);
        assertEquals("fail:P1:订单不存在", results.get(0));
        assertTrue(Sputils.contains(game, "gem_60"));
        assertEquals(1, owned().size());

        // the game restarts: the purchase held in memory is gone, its receipt stays cached
        resetSingleton(GooglePay.class, "google_purchase");
        // The server's first order id is P1, so creating an order now makes the cached P1 receipt
        // valid.
        assertEquals("P1", order("gem_60"));
        // Paying P9 resends the cached P1 receipt, which now succeeds. That makes two submits in
        // all, and results still holds only the first failure.
        pay("P9", "gem_60");
        waitFor(() -> server.orders.get("P1").paid);
        waitFor(() -> !Sputils.contains(game, "gem_60") && owned().isEmpty());
        assertEquals(2, server.requests("submit_google_order_url").size());
        assertEquals(1, results.size());
    }

    @Test
    public void aRefusedResendOpensBillingAgainAndTheOwnedPurchaseIsDeliveredBeforeItIsConsumed() throws Exception {
        player();
        PaidBilling.set(true);
        pay("P1", "gem_60");
        waitFor(() -> results.size() == 1);
        // Paying P2 while P1 is still owned resends P1. The server refuses it again, and the
        // cached receipt is cleared anyway.
        pay("P2", "gem_60");
        waitFor(() -> !Sputils.contains(game, "gem_60"));
        assertEquals(2, server.requests("submit_google_order_url").size());

        // the store reports the product as owned; it reaches the server before it is consumed
        assertEquals("P1", order("gem_60"));
        // With no cached receipt left, pay opens billing, which reports gem_60 as owned. That
        // purchase is the third submit and is delivered as P1.
        pay("P3", "gem_60");
        waitFor(() -> server.orders.get("P1").paid);
        waitFor(() -> owned().isEmpty());
        assertEquals(3, server.requests("submit_google_order_url").size());
    }

    @Test
    public void advertisingIdIsMadeOnceAndKept() {
        GoogleAds.getInstance().init(game);
        String id = GoogleAds.getInstance().getAdsId();
        // The id is 36 characters long, and a second init returns the same one.
        assertEquals(36, id.length());
        GoogleAds.getInstance().init(game);
        assertEquals(id, GoogleAds.getInstance().getAdsId());
    }

    @Test
    public void amountScreenFillsChecksAndOpensTheDepositScreen() {
        player();
        Intent start = new Intent(game, MoneyActivity.class).putExtra("originalMoney", "30").putExtra("info", "gems");
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class, start).setup().get();
        // MoneyActivity shows the current user's name and prefills the originalMoney extra, 30.
        assertEquals("alice", ((TextView) money.findViewById(R.id.tv_sdk_deposits_user)).getText().toString());
        TableLayout table = money.findViewById(R.id.tl_money_root);
        // The preset table has two rows, and the first row holds four tiles.
        assertEquals(2, table.getChildCount());
        assertEquals(4, ((TableRow) table.getChildAt(0)).getChildCount());
        EditText amount = money.findViewById(R.id.et_money);
        assertEquals("30", amount.getText().toString());

        ((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("198", amount.getText().toString());
        // Zero, a value above 100000, a decimal and a non-number each give the same toast and
        // start no activity. 100000 itself is accepted below.
        for (String refused : new String[] {"0", "100001", "12.5", "abc"}) {
            amount.setText(refused);
            click(money, R.id.et_money_sure);
            assertEquals("请输入0到10万之间的整数", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(money).getNextStartedActivityForResult());
        amount.setText("100000");
        click(money, R.id.et_money_sure);
        Intent depositIntent = shadowOf(money).getNextStartedActivityForResult().intent;
        DepositsActivity deposits = Robolectric.buildActivity(DepositsActivity.class, depositIntent).setup().get();
        // DepositsActivity receives the amount as a double, so 100000 shows as "100000.0".
        assertEquals("100000.0", ((TextView) deposits.findViewById(R.id.tv_sdk_deposits_money)).getText().toString());
        assertEquals("alice", ((TextView) deposits.findViewById(R.id.tv_sdk_deposits_user)).getText().toString());
        deposits.findViewById(1).performClick();
        waitFor(() -> server.orders.size() == 1);
        // Tile 1 creates one order. product_id is empty because MoneyActivity passed no product.
        assertEquals("", server.requests("deposit_url").get(0).params.get("product_id"));

        click(deposits, R.id.bt_sdk_deposits_back_to_game);
        assertTrue(deposits.isFinishing());
        // Back-to-game finishes with result 10013. When MoneyActivity receives that result, it
        // finishes too.
        assertEquals(10013, shadowOf(deposits).getResultCode());
        shadowOf(money).receiveResult(depositIntent, 10013, null);
        assertTrue(money.isFinishing());

        MoneyActivity again = Robolectric.buildActivity(MoneyActivity.class, start).setup().get();
        // The service link starts CustomerServiceActivity for a result.
        click(again, R.id.tv_money_service);
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Opens DepositsActivity for the given order and amount, always with product gem_60.
     */
    private DepositsActivity depositScreen(String orderId, double money) {
        Intent start = new Intent(game, DepositsActivity.class).putExtra("money", money).putExtra("orderid", orderId)
                .putExtra("productid", "gem_60").putExtra("info", "gems");
        return Robolectric.buildActivity(DepositsActivity.class, start).setup().get();
    }

    @Test
    public void depositScreenHidesConfiguredTilesAndSendsTheChosenOne() throws Exception {
        // The payment config lists the tile ids to hide, separated by commas.
        server.config.put("payment", "4,5,6");
        player();
        DepositsActivity deposits = depositScreen("G1", 6.0);
        ViewGroup tiles = deposits.findViewById(R.id.ll_deposit_type_root);
        assertEquals(8, tiles.getChildCount());
        // Tiles carry ids 1 to 8. Ids 4 to 6 are GONE and the other five are visible.
        for (int tile = 1; tile <= 8; tile++) {
            boolean hidden = tile >= 4 && tile <= 6;
            assertEquals(hidden ? View.GONE : View.VISIBLE, deposits.findViewById(tile).getVisibility());
        }

        deposits.findViewById(1).performClick();
        waitFor(() -> server.requests("deposit_url").size() == 1);
        SdkServer.Request request = server.requests("deposit_url").get(0);
        // The request carries the tile id as payment, the amount as a double string and the
        // product id.
        assertEquals("1", request.params.get("payment"));
        assertEquals("6.0", request.params.get("amount"));
        assertEquals("gem_60", request.params.get("product_id"));
        assertEquals(1, server.orders.size());

        // An amount of 0 is refused with the invalid-amount toast, here through tile 2.
        DepositsActivity empty = depositScreen("G1", 0);
        empty.findViewById(2).performClick();
        waitFor(() -> "充值金额无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Walks the application's broadcasts from newest to oldest and returns the msg extra of the
     * latest pay_result intent. It returns null when there is none.
     */
    private String lastPayResult() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("pay_result".equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("msg");
            }
        }
        return null;
    }

    @Test
    public void googlePlayTileBroadcastsThePayResultAndShowsIt() throws Exception {
        player();
        String orderId = order("gem_60");
        DepositsActivity deposits = depositScreen(orderId, 6.0);
        // Tile 7 pays through Google Play. An unpaid attempt broadcasts "fail" and shows the
        // failure dialog.
        deposits.findViewById(7).performClick();
        waitFor(() -> lastPayResult() != null);
        assertEquals("fail", lastPayResult());
        assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        PaidBilling.set(true);
        deposits.findViewById(7).performClick();
        waitFor(() -> "success".equals(lastPayResult()));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功", shadowOf(success).getMessage().toString());
        assertTrue(server.orders.get(orderId).paid);
        // Its negative button closes the deposit screen after the main looper runs.
        success.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(deposits.isFinishing());
    }

    /**
     * A one-element array lets the listener lambda set the flag.
     */
    private final boolean[] exited = {false};
    private final IExitEventsListener exitListener = () -> exited[0] = true;

    @Test
    public void exitDialogCancelsOrExitsClearingTheUser() {
        player();
        // With no push_adv config, exit shows ExitDialog. Cancel closes it and keeps the user
        // logged in.
        ExitActivity.exit(game, exitListener);
        ExitDialog dialog = shown(ExitDialog.class);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(exited[0]);
        assertTrue(UserDeclare.isLogin(game));

        ExitActivity.exit(game, exitListener);
        shown(ExitDialog.class).findViewById(R.id.btn_ok).performClick();
        assertTrue(exited[0]);
        assertFalse(UserDeclare.isLogin(game));
        // The isauto preference is read with a default of true, so false proves it was written
        // false.
        assertFalse(game.getSharedPreferences("isauto", 0).getBoolean("isauto", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitScreenShowsTheConfigPictureAndItsLink() throws Exception {
        // Copies a bundled drawable byte by byte into server.files, so /exit.png serves a real
        // image.
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ppgame_sdk_botton_loginlogo);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            png.write(b);
        }
        server.files.put("/exit.png", png.toByteArray());
        // push_adv points the picture and its android_link at the server.
        server.config.put("push_adv", "[{\"image\":\"" + server.url() + "/exit.png\",\"android_link\":\"" + server.url() + "/\"}]");
        player();

        ExitActivity.exit(game, exitListener);
        // With push_adv set, exit starts ExitActivity instead of showing ExitDialog. The picture
        // is fetched once and shown as a bitmap.
        assertNull(shown(ExitDialog.class));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ImageView picture = exit.findViewById(R.id.iv_content);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, server.requests("/exit.png").size());

        click(exit, R.id.btn_exit_to_go);
        // The go button opens the link. Confirm finishes the screen, calls the exit listener and
        // logs the user out.
        assertEquals(server.url() + "/", shadowOf(exit).getNextStartedActivity().getDataString());
        click(exit, R.id.btn_exit_to_confirm);
        assertTrue(exit.isFinishing());
        assertTrue(exited[0]);
        assertFalse(UserDeclare.isLogin(game));
    }
}
