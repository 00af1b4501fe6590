/*
 * Each test starts HostActivity and, for most cases, logs in through the login screen the shell
 * opens. It then plays the game page by calling the bridge object directly and reads the effects
 * from several places: the shell's views, the WebView shadow's last loaded URL, started intents,
 * toasts, shown dialogs, and the accounts, orders and logs the server recorded. The helpers share
 * state set by launch: host, game, alice and the RaldenorSDK singleton. So launch must run before
 * web(), txApp(), page() or logIn().
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LoadingDialog;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.SdkTestBase;
import com.norralia.gamesdk.view.ExitDialog;
import com.obmebex.sdkall.request.CrashHandler;
import com.raldenor.txsdk.JSEventType;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.TxGameData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The example: the host Activity launched under Robolectric against the stand-in server, with the
 * game page's calls made on the WebView's "txApp" as the page makes them. Run it alone with
 * mvn test -Dtest=ShellTest#theShellEntersTheGameAfterLogin to see what the shell shows.
 */
public class ShellTest extends SdkTestBase {
    /**
     * Kept so tests can pause, resume and press back on the host; game holds the same Activity.
     */
    private ActivityController<HostActivity> host;
    /**
     * The account launch adds on the server; page() builds the expected game URL from its userId,
     * and later tests check server-side fields on it.
     */
    private SdkServer.Account alice;

    /** Launches the host, as the game's launcher does. */
    private void launch() {
        alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
        // setup() runs onCreate through onResume, so the SDK's init has run before any helper
        // reads RaldenorSDK.ins().
        host = Robolectric.buildActivity(HostActivity.class).setup();
        game = host.get();
    }

    /**
     * Read through the singleton on each call, so it returns whatever WebView the SDK holds at
     * that moment.
     */
    private WebView web() {
        return RaldenorSDK.ins().webGame.getWebView();
    }

    private TxJSInterface txApp() {
        // Null if no interface was registered under that name, and then every page call below
        // fails with a NullPointerException.
        return (TxJSInterface) shadowOf(web()).getJavascriptInterface("txApp");
    }

    private View background() {
        // The ImageView that find returns from the shell's root layout is treated as the loading
        // background.
        return find(RaldenorSDK.ins().base.relativeLayout, ImageView.class);
    }

    private String page() {
        // With url() giving B and alice's userId 7, this is B/game/index.html?userid=7.
        return server.url() + "/game/index.html?userid=" + alice.userId;
    }

    /** Logs in on the login screen the shell opens, and waits for the game page. */
    private void logIn() {
        // The shell starts the login screen for a result, so this waits for that start before
        // submitting; otherwise there would be no login screen to fill in.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        submitLogin(loginScreen(), "alice", "secret1");
        // Login counts as done only when the last load is exactly alice's game page, not just any
        // URL.
        waitFor(() -> page().equals(shadowOf(web()).getLastLoadedUrl()));
        closeFinishedLogin();
    }

    private void enter() {
        launch();
        logIn();
    }

    /**
     * Prints the status text, whether the background shows and the last page URL, for reading a
     * run's output; it asserts nothing.
     */
    private void show(String moment) {
        System.out.println("[shell] " + moment + ": text \"" + find(RaldenorSDK.ins().base.relativeLayout, TextView.class).getText()
                + "\", background " + (background().getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", page " + shadowOf(web()).getLastLoadedUrl());
    }

    /**
     * Calls the bridge as the page would, then idles so work the bridge posted to the main thread
     * has run before the caller asserts.
     */
    private void pageCalls(int type, String data) {
        txApp().handlerJSEvent(type, data);
        idle();
    }

    @Test
    public void theShellEntersTheGameAfterLogin() {
        launch();
        // Starting the SDK leaves CrashHandler as the process-wide handler for uncaught
        // exceptions.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        show("started");
        assertEquals("正在进入游戏…", find(RaldenorSDK.ins().base.relativeLayout, TextView.class).getText().toString());
        logIn();
        show("logged in");
        // Right after the page loads the background still covers it, and after two seconds of
        // main-looper time it must be gone, so it is hidden on a delay of at most that.
        assertEquals(View.VISIBLE, background().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("in the game");
        assertEquals(View.GONE, background().getVisibility());
    }

    @Test
    public void pageShowsWaitAndTipsOpensLinksAndVideoSavesFilesClearsCacheAndSendsTheLog() throws Exception {
        enter();
        // The wait dialog's text depends on the data: after "login" and then "pay", the dialog
        // showing carries the pay message, and one hide clears it.
        pageCalls(JSEventType.APK_SHOW_WAIT, "login");
        assertEquals("正在登录…", shown(LoadingDialog.class).messageView.getText().toString());
        pageCalls(JSEventType.APK_SHOW_WAIT, "pay");
        assertEquals("正在支付，请稍候…", shown(LoadingDialog.class).messageView.getText().toString());
        pageCalls(JSEventType.APK_HIDE_WAIT, "");
        assertNull(shown(LoadingDialog.class));

        pageCalls(JSEventType.APK_SHOW_TOAST, "服务器将于今晚维护");
        assertEquals("服务器将于今晚维护", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity consumes each started Intent, so the video check below sees only
        // the video Intent and not the browser one.
        pageCalls(JSEventType.APK_LINK_BROWSER, "https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
        pageCalls(JSEventType.APK_PLAY_VIDEO, "{\"url\":\"https://example.com/intro.mp4\"}");
        Intent video = shadowOf(game).getNextStartedActivity();
        assertEquals("https://example.com/intro.mp4", video.getDataString());
        assertEquals("video/*", video.getType());

        File save = new File(game.getFilesDir(), "saves/slot1.dat");
        // The page sends file contents as Base64 with no line breaks, together with the
        // destination path, and the test reads the file back as UTF-8.
        String data = Base64.encodeToString("存档一".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        pageCalls(JSEventType.APK_SAVE_FILE, "{\"path\":\"" + save.getPath() + "\",\"data\":\"" + data + "\"}");
        assertEquals("存档一", new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8));

        pageCalls(JSEventType.APK_CLEAR_CACHE, "");
        assertTrue(shadowOf(web()).wasClearCacheCalled());

        pageCalls(JSEventType.APK_LOG_UPLOAD, "");
        // The upload runs asynchronously, so the test waits until the server holds exactly one log
        // entry and then checks that its type is "1".
        waitFor(() -> server.logs.size() == 1);
        assertEquals("1", server.logs.get(0).get("type"));
    }

    @Test
    public void pageExitIsAskedOrAtOnce() {
        enter();
        // Data "false" asks first, and cancelling keeps the host alive; "true" finishes it without
        // a dialog.
        pageCalls(JSEventType.APK_EXIT_APP, "false");
        shown(ExitDialog.class).findViewById(com.raldenor.txsdk.R.id.btn_cancel).performClick();
        assertFalse(game.isFinishing());
        pageCalls(JSEventType.APK_EXIT_APP, "true");
        assertTrue(game.isFinishing());
    }

    @Test
    public void pageGoesBackToLoginLogsOutOrSwitches() {
        enter();
        // A switch shows the background and pauses the WebView but opens no login screen.
        pageCalls(JSEventType.APK_ACCOUNT_SWITCH, "");
        assertEquals(View.VISIBLE, background().getVisibility());
        assertTrue(shadowOf(web()).wasOnPauseCalled());
        assertNull(shadowOf(game).peekNextStartedActivityForResult());

        pageCalls(JSEventType.APK_BACKTOLOGIN, "true");
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Logging out clears the SDK's user and enter link and opens the login screen again.
        pageCalls(JSEventType.APK_ACCOUNT_LOGINOUT, "");
        assertNull(RaldenorSDK.ins().third.loginUser);
        assertEquals("", RaldenorSDK.ins().third.getEnterLink());
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void pagePayGoesToThePlatformLayer() {
        enter();
        // The money goes through as the string "6.0". The pay flow ends in the payFail toast, and
        // by then the server must already hold the order with the product and amount.
        pageCalls(JSEventType.APK_START_PAY, "{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"money\":\"6.0\"}");
        waitFor(() -> "payFail".equals(ShadowToast.getTextOfLatestToast()));
        SdkServer.Order order = server.orders.values().iterator().next();
        assertEquals("gem_60", order.productId);
        assertEquals("6.0", order.amount);
    }

    @Test
    public void enteringTheGameKeepsTheAccountSendsDeviceAndCurrencyAndEndsTheStep() {
        enter();
        // State is 1 once the page has loaded; the enterLogin step below moves it to 2.
        assertEquals(1, RaldenorSDK.ins().webGame.getState());
        idle();
        txApp().enterLogin("{\"account\":\"alice\",\"agent\":3,\"cdn\":\"" + server.url() + "/cdn/\"}");
        // Each runOneTask runs one posted task: the first loads the device script and the second
        // loads the currency callback, so this also checks the order of the two loads.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String device = shadowOf(web()).getLastLoadedUrl();
        assertTrue(device, device.contains("t.brand='" + Build.BRAND + "',t.model='" + Build.MODEL + "';TxGame.tparams=t};"));
        // The language field is 1, matching the "1" that HostActivity puts in
        // QYSdkManager.language before init.
        assertTrue(device, device.endsWith("TxGame.SDK_SetDeviceInfo({\"brand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL
                + "\",\"device\":\"" + Build.DEVICE + "\",\"language\":1,\"location\":\"United States\"})"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("JavaScript:if(TxGame.sendEnterLoginBack)TxGame.sendEnterLoginBack({\"currencyCode\":\"USD\"})",
                shadowOf(web()).getLastLoadedUrl());
        // After the remaining tasks run, the account JSON the page sent is kept in TxGameData and
        // its CDN base becomes RaldenorConfig.cdnUrl.
        idle();
        assertEquals(2, RaldenorSDK.ins().webGame.getState());
        assertEquals("alice", TxGameData.getIns().account.getString("account"));
        assertEquals(3, TxGameData.getIns().account.getInt("agent"));
        assertEquals(server.url() + "/cdn/", RaldenorConfig.cdnUrl);
    }

    @Test
    public void registeredPageEventsGoToTheBridge() {
        enter();
        // Registering the type sends the next call of it on to the server, which must then record
        // the server and role ids on alice.
        txApp().registJSEvent(JSEventType.GAME_ENTER_SERVER, "roleInfo");
        pageCalls(JSEventType.GAME_ENTER_SERVER, "{\"serverId\":\"s2\",\"serverName\":\"二区\",\"roleId\":\"r9\",\"roleName\":\"法师\"}");
        waitFor(() -> "s2".equals(alice.serverId) && "r9".equals(alice.roleId));
    }

    @Test
    public void backKeyWithNoPageAsksToExitAndAConfirmedExitEndsTheHost() {
        // With no login, no page has loaded, so the back key opens the exit dialog, and its OK
        // button finishes the host.
        launch();
        host.get().onBackPressed();
        idle();
        shown(ExitDialog.class).findViewById(com.raldenor.txsdk.R.id.btn_ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyGoesToTheLoadedPage() {
        enter();
        host.get().onBackPressed();
        idle();
        // Once a page is loaded, the back key goes to the page's window-back function, guarded so
        // nothing runs if the page lacks it.
        assertEquals("JavaScript:TxGame.SDK_doWindowBack&&TxGame.SDK_doWindowBack()", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void nativeCallsReachThePageAndTheHostsPauseAndResumeItsWebView() {
        enter();
        // Each native call loads one JavaScript URL; idling lets the posted load happen before the
        // URL is read.
        RaldenorSDK.ins().webGame.showGameLock();
        idle();
        assertEquals("JavaScript:TxGame.SDK_showLockView()", shadowOf(web()).getLastLoadedUrl());
        RaldenorSDK.ins().webGame.hideGameLock();
        idle();
        assertEquals("JavaScript:TxGame.SDK_hideLockView()", shadowOf(web()).getLastLoadedUrl());
        RaldenorSDK.ins().webGame.playerShareCallBack(1);
        idle();
        assertEquals("JavaScript:TxGame.SDK_shareCallBack(1)", shadowOf(web()).getLastLoadedUrl());

        // Pausing the host hides the WebView and resuming shows it again.
        host.pause();
        assertEquals(View.GONE, web().getVisibility());
        host.resume();
        assertEquals(View.VISIBLE, web().getVisibility());
    }
}
