/*
 * Drives QYSdkManager the way a game would, against the SdkServer that SdkTestBase starts, then
 * checks what reached the game's Callback2 recorders, the server's records and the SDK's statics
 * and prefs. The helpers init, logIn and pay start an SDK call and then poll with waitFor until a
 * recorder gains an event, because the work runs on worker threads and only finishes once the main
 * looper is idled. Every test that logs in or pays calls init first. Server state such as
 * accounts, orders, requests and logs is set before a call and read afterwards to prove its
 * effect.
 */
package com.obmebex.sdkall.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.callback.Callback2;
import app.dialog.LoadingDialog;

import com.android.billingclient.api.PaidBilling;
import com.norralia.gamesdk.DepositsActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.SdkTestBase;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.view.ExitDialog;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.obmebex.sdkall.request.ApiRequest;
import com.obmebex.sdkall.request.CrashHandler;
import com.obmebex.sdkall.request.UrlFetchTask;
import com.obmebex.sdkall.utils.SharedPrefsUtils;
import com.obmebex.sdkall.sdk.request.CNPView;
import com.obmebex.sdkall.utils.CommonPrefs;
import com.raldenor.txsdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import elteDor.LogInfo;
import sdkserver.SdkServer;

/** The platform layer, from the game's calls through QYSdkManager. */
public class PlatformTest extends SdkTestBase {

    /** A Callback2 of the game's: what it was told, in order. */
    private static class Game implements Callback2 {
        /**
         * Events are kept in arrival order, and some tests compare the whole list, so each
         * callback appends exactly one entry, prefixed by its kind so that a message payload can
         * be cut out after "message:".
         */
        final List<String> events = new ArrayList<>();

        public void onStart() {
            events.add("start");
        }

        public void onMessage(String message) {
            events.add("message:" + message);
        }

        public void onProgress(String message, int progress) {
            events.add("progress:" + message + ":" + progress);
        }

        public void onCancel() {
            events.add("cancel");
        }

        public void onFinish() {
            events.add("finish");
        }

        /**
         * Null when nothing has arrived yet; the helpers only call it after the event count has
         * grown.
         */
        String last() {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    /**
     * sdk gets init, pay, exit and logout callbacks, while login gets only login results; keeping
     * them apart lets a login wait on its own count without pay events interfering.
     */
    private final Game sdk = new Game();
    private final Game login = new Game();
    private SdkServer.Account alice;

    @Before
    public void newPlayer() {
        alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
    }

    private void init() {
        // Set before init because init copies it into LoginActivity.language.
        QYSdkManager.language = "1";
        QYSdkManager.init(game, sdk);
        waitFor(() -> sdk.events.contains("finish"));
    }

    /** Logs alice in through the SDK's login screen; gives what the game's login callback got. */
    private String logIn() {
        // The count is taken first so that the wait ends on this login's result and not on one
        // from an earlier login in the same test.
        int before = login.events.size();
        QYSdkManager.login(login);
        submitLogin(loginScreen(), "alice", "secret1");
        waitFor(() -> login.events.size() > before);
        // The login screen finishes itself after a login; destroying it here runs the rest of its
        // lifecycle before the next login opens a new one.
        closeFinishedLogin();
        return login.last();
    }

    /**
     * The amount "6.0" is what the server order must record.
     */
    private static final QYPayInfo GEMS = new QYPayInfo("gem_60", "60 gems", "6.0");

    private String pay() {
        // The result is whatever event pay adds last, for example "progress:payFail:-1" when
        // billing fails.
        int before = sdk.events.size();
        QYSdkManager.pay(GEMS, sdk);
        waitFor(() -> sdk.events.size() > before);
        return sdk.last();
    }

    private String lastOrder() {
        String id = null;
        // The key iterated last is taken as the order just placed.
        for (String order : server.orders.keySet()) {
            id = order;
        }
        return id;
    }

    /** How many calls of an action the platform layer made. */
    private long platformCalls(String action) {
        // Calls to /main/index.php are told apart by their "a" parameter, the action name that
        // Constants.LOGURL ends on.
        return server.requests("/main/index.php").stream().filter(r -> action.equals(r.params.get("a"))).count();
    }

    /**
     * A plain GET outside the SDK, used to read the pay page as the WebView would, or to mark an
     * order paid with &pay=1.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void initShowsTheLoadingDialogFetchesThePlatformSettingsAndFinishes() {
        // "3" rather than the base class's "1", so that the copy into LoginActivity.language is
        // visible.
        QYSdkManager.language = "3";
        QYSdkManager.init(game, sdk);
        // The loading dialog is already up when init returns, before the settings reply has come
        // in.
        assertTrue(shown(LoadingDialog.class).isShowing());
        waitFor(() -> sdk.events.contains("finish"));
        assertEquals(null, shown(LoadingDialog.class));
        // These values come from the server's platform settings answer; floatWindow 1 means the
        // ball may be shown.
        assertEquals("4|2", LoginActivity.loginMethods);
        assertEquals("客服邮箱：service@example.com", LoginActivity.ServiceInfo);
        assertEquals("local-yysqp", Constants.testStr);
        assertEquals("3", LoginActivity.language);
        assertEquals(1, QYSdkManager.request.floatWindow);
    }

    @Test
    public void loginFiresEventsShowsTheBallAndHandsTheCheckedUserToTheGame() throws Exception {
        init();
        String result = logIn();
        // The message carries the user as JSON after the "message:" prefix.
        JSONObject user = new JSONObject(result.substring("message:".length()));
        assertEquals(alice.userId, user.getString("userid"));
        assertEquals(1, platformCalls("googlelogin"));
        assertNotNull(window(R.id.iv_float));
        assertNotNull(GooglePay.mBillingclient);
        for (String tag : new String[] {"AFUtil", "FBUtil"}) {
            List<String> logged = new ArrayList<>();
            ShadowLog.getLogsForTag(tag).forEach(log -> logged.add(log.msg));
            assertTrue(logged.toString(), logged.contains("registration") && logged.contains("login"));
        }
        // Only init's "finish" is here, so the login result went to the login callback alone.
        assertEquals(List.of("finish"), sdk.events);
    }

    @Test
    public void loginWithTheFloatFlagOffShowsNoBall() throws Exception {
        server.platform.put("floatWindow", 0);
        init();
        logIn();
        assertEquals(null, window(R.id.iv_float));
    }

    @Test
    public void googlePlayPayIsRefusedBeforeLoginFailsUnpaidAndPaysPaid() {
        init();
        // Before login the pay ends at once as a progress of -1.
        assertEquals("progress:账号未登录:-1", pay());
        logIn();
        // PaidBilling is false from the base setup, so billing fails.
        assertEquals("progress:payFail:-1", pay());
        PaidBilling.set(true);
        String result = pay();
        // A paid purchase hands back the id of the order the server created.
        assertEquals("message:" + lastOrder(), result);
        assertTrue(server.orders.get(lastOrder()).paid);
        assertEquals("6.0", server.orders.get(lastOrder()).amount);
    }

    /** Starts a web pay and opens its page; gives the page's WebView. */
    private WebView webPay(List<CNPView> screens) {
        QYSdkManager.pay(GEMS, sdk);
        // A one-slot array, because a lambda cannot assign a local; each poll takes the next
        // started activity and keeps it only when it is a CNPView.
        Intent[] started = {null};
        waitFor(() -> {
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(CNPView.class.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // Screens are collected in opening order, so a test can address the second or third pay
        // page by index.
        CNPView screen = Robolectric.buildActivity(CNPView.class, started[0]).setup().get();
        screens.add(screen);
        return find(screen.getWindow().getDecorView(), WebView.class);
    }

    /** The result the web pay page hands to its OrderData bridge. */
    private static String pageResult(String page) {
        // 9 is the length of "getData('"; the result is the text from there up to the first "');".
        return page.substring(page.indexOf("getData('") + 9, page.indexOf("');"));
    }

    @Test
    public void webPayPageStatusOnePaysAndAnyOtherStatusOrTheBackKeyFails() throws Exception {
        server.webPay = true;
        init();
        logIn();
        List<CNPView> screens = new ArrayList<>();
        WebView web = webPay(screens);
        String link = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/main/webpay?orderId=" + lastOrder(), link);
        // The open order is kept under "orderString" while the page is showing, and either outcome
        // removes it.
        assertTrue(CommonPrefs.containsKey(game, "orderString"));
        page(shadowOf(web).getJavascriptInterface("OrderData"), pageResult(fetch(link + "&pay=1")));
        assertEquals("message:" + lastOrder(), sdk.last());
        assertTrue(screens.get(0).isFinishing());
        assertFalse(CommonPrefs.containsKey(game, "orderString"));

        web = webPay(screens);
        // Without &pay=1 the page gives a status other than 1, so the pay fails and the order
        // stays unpaid.
        page(shadowOf(web).getJavascriptInterface("OrderData"), pageResult(fetch(shadowOf(web).getLastLoadedUrl())));
        assertEquals("progress:支付未完成:-1", sdk.last());
        assertFalse(server.orders.get(lastOrder()).paid);
        assertFalse(CommonPrefs.containsKey(game, "orderString"));

        webPay(screens);
        // The back key on the third page counts as an unfinished pay and closes the page.
        screens.get(2).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("progress:支付未完成:-1", sdk.last());
        assertTrue(screens.get(2).isFinishing());
    }

    /** Waits until the server has been asked about the kept order n times and its answer is in. */
    private void checked(int n) throws Exception {
        // The count shows the request was sent, but not that its answer was handled; the 300 ms
        // sleep lets the reply arrive and idle runs its main-thread callback before prefs are
        // read.
        waitFor(() -> platformCalls("checkOrder") == n);
        Thread.sleep(300);
        idle();
    }

    @Test
    public void anUnfinishedWebOrderIsKeptUntilTheServerSaysItIsPaid() throws Exception {
        server.webPay = true;
        init();
        logIn();
        String link = shadowOf(webPay(new ArrayList<>())).getLastLoadedUrl();
        // the game is left while the pay page is open; its session ends, and the next login asks about the order
        alice.live = false;
        logIn();
        // The order is still unpaid, so it stays kept.
        checked(1);
        assertTrue(CommonPrefs.containsKey(game, "orderString"));

        // Pays the order on the server directly, as finishing the page outside the app would.
        fetch(link + "&pay=1");
        alice.live = false;
        logIn();
        checked(2);
        // The second check sees it paid, so the kept order is dropped.
        assertFalse(CommonPrefs.containsKey(game, "orderString"));
        alice.live = false;
        logIn();
        // With nothing kept, this login is expected to leave the count at 2.
        checked(2);
    }

    @Test
    public void exitConfirmedEndsInOnStart() {
        init();
        logIn();
        QYSdkManager.exit();
        // Confirming exit is reported to the game as onStart.
        shown(ExitDialog.class).findViewById(R.id.btn_ok).performClick();
        assertEquals("start", sdk.last());
    }

    @Test
    public void logoutSwitchUserAndTheMenuLogoutReachTheGameAsOnCancel() throws Exception {
        init();
        logIn();
        // logout, switchUser and the menu logout are each reported as one cancel.
        QYSdkManager.logout();
        assertEquals("cancel", sdk.last());

        QYSdkManager.switchUser();
        assertEquals(List.of("finish", "cancel", "cancel"), sdk.events);
        // switchUser also opens a fresh login screen from the game Activity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The menu page's action 1 is its logout.
        page(openMenu(), "{\"data\":{\"action\":1}}");
        assertEquals(List.of("finish", "cancel", "cancel", "cancel"), sdk.events);
    }

    @Test
    public void roleInfoReportsServerAndRole() {
        init();
        logIn();
        RoleInfos role = new RoleInfos();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r7";
        role.roleName = "勇者";
        QYSdkManager.roleInfo(role);
        // The role is sent from a worker thread, so the test waits until the server account holds
        // all three values.
        waitFor(() -> "s1".equals(alice.serverId) && "r7".equals(alice.roleId) && "勇者".equals(alice.roleName));
    }

    @Test
    public void theDepositScreensPayResultReachesTheGame() {
        init();
        logIn();
        // pay creates the server order whose id is handed to DepositsActivity in its extras.
        pay();
        String orderId = lastOrder();
        Intent start = new Intent(game, DepositsActivity.class).putExtra("money", 6.0).putExtra("orderid", orderId)
                .putExtra("productid", "gem_60").putExtra("info", "gems");
        DepositsActivity deposits = Robolectric.buildActivity(DepositsActivity.class, start).setup().get();
        // With billing unpaid, clicking view 7 ends in a failure progress; once PaidBilling is on,
        // the same click hands the order id to the game.
        deposits.findViewById(7).performClick();
        waitFor(() -> "progress:支付未完成:-1".equals(sdk.last()));

        PaidBilling.set(true);
        deposits.findViewById(7).performClick();
        waitFor(() -> ("message:" + orderId).equals(sdk.last()));
    }

    @Test
    public void aFailedCallSwitchesToTheBackupAddressThePageTellsAndPostsAgainThere() {
        init();
        // With the platform down, the failed call fetches the backup page once, reads an address
        // from it and rewrites baseUrl and domain_host to https on that address.
        server.platformDown = true;
        String result = pay();
        assertTrue(result, result.startsWith("progress:") && result.endsWith(":-1"));
        waitFor(() -> sdk.last().contains("127.0.0.1:443"));
        assertTrue(sdk.last(), sdk.last().startsWith("progress:") && sdk.last().endsWith(":-1"));
        // The address read from the backup page is kept in shared prefs for later runs.
        assertEquals("127.0.0.1", SharedPrefsUtils.getSharedString(game, "backup_ip", "backup_ip_lastest_key"));
        assertEquals("https://127.0.0.1/main/index.php?m=index&", ApiRequest.baseUrl);
        assertEquals("https://127.0.0.1/", PropertiesUtils.domain_host);
        assertEquals(1, server.requests("/backup/index.html").size());
    }

    @Test
    public void aFailedCallWithNoBackupAddressStillEndsAndClosesTheLoadingDialog() {
        init();
        server.platformDown = true;
        // The only backup URL is a page with no address in it, so nothing is rewritten.
        ApiRequest.backupUrls = server.url() + "/game/index.html";
        String result = pay();
        assertTrue(result, result.startsWith("progress:") && result.endsWith(":-1"));
        // The pay still ends with -1 and leaves no loading dialog showing.
        assertEquals(null, shown(LoadingDialog.class));
        waitFor(() -> server.requests("/game/index.html").size() == 1);
        // Runs any callback from the backup fetch before checking that baseUrl is unchanged.
        idle();
        assertEquals(server.url() + "/main/index.php?m=index&", ApiRequest.baseUrl);
    }

    @Test
    public void backupAddressIsTheAsdtitleWidthsInOrder() {
        String regex = ".*asdtitle.*\\{.*\\}";
        String match = "(.*asdtitle.*\\{)(.*width.*?)([a-zA-Z0-9]+)(;.*)\\}";
        String page = ".asdtitle1{width:10px;}\n.logo{width:99px;}\n.asdtitle2{height:5px;width:0px;}\n"
                + ".asdtitle3{width:8px;}\n.asdtitle4{width:254px;}\n";
        assertEquals("10.0.8.254", UrlFetchTask.extractMatches(page, "1-2-3-4", "asdtitle", regex, match));
        assertEquals("8.10", UrlFetchTask.extractMatches(page, "3-1", "asdtitle", regex, match));
        assertEquals("", UrlFetchTask.extractMatches(".logo{width:99px;}", "1-2-3-4", "asdtitle", regex, match));
    }

    @Test
    public void anUncaughtExceptionIsShownReportedAndEndsTheProcess() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // The recording handler stands in for the system's handler, which the platform layer calls
        // while no CrashHandler is set.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        init();
        // before the crash handler is set up, the platform layer passes a crash on to the system's handler
        IllegalStateException early = new IllegalStateException("early");
        Thread first = new Thread(() -> {
            throw early;
        });
        first.start();
        first.join(20000);
        assertEquals(List.of(early), passedOn);
        CrashHandler.getInstance().init(game);
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        int[] exit = {0};
        // Turns System.exit into an exception that records the status; the empty checkPermission
        // allows everything else, including removing this manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            worker.join(20000);
        } finally {
            // Restored even if the join fails, so later tests can exit normally and no crash
            // handler is left behind.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertTrue(crashHandler instanceof CrashHandler);
        assertEquals(1, exit[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        waitFor(() -> server.logs.size() == 1);
        assertEquals("2", server.logs.get(0).get("type"));
        // The log field is JSON whose own "log" field is the report text in Base64 without line
        // wraps.
        String report = new String(Base64.decode(new JSONObject(server.logs.get(0).get("log")).getString("log"), Base64.NO_WRAP));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        waitFor(() -> "很抱歉,程序出现异常.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submitLogSendsTheLastRequestLog() throws Exception {
        init();
        logIn();
        CrashHandler.getInstance().init(game);
        CrashHandler.getInstance().submitLog();
        waitFor(() -> server.logs.size() == 1);
        assertEquals("1", server.logs.get(0).get("type"));
        JSONObject log = new JSONObject(server.logs.get(0).get("log"));
        assertEquals(LogInfo.getInstance().getUrl(), log.getString("url"));
        assertTrue(log.getString("url").startsWith(server.url()));
    }
}
