package com.norralia.gamesdk;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.PaidBilling;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.floats.FloatViewImpl;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.HeartbeatManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.PropertiesLogUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.request.ApiRequest;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.raldenor.txsdk.RaldenorConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the stand-in server, points the SDK at it and gives a game Activity to open screens from. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    /** The game's Activity. */
    protected Activity game;
    protected final Listener listener = new Listener();
    /** The last login screen opened. */
    protected ActivityController<LoginActivity> loginController;

    /** The game's login callback. */
    protected static class Listener implements ITopSDKEventsListener {
        User user;
        int code;
        boolean loggedOut;

        public void onEventDispatch(int eventType, Intent data) {
            code = eventType;
            user = (User) data.getSerializableExtra("user");
        }

        public void onLogout() {
            loggedOut = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        PropertiesUtils.domain_host = server.url();
        PropertiesLogUtils.log_host = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserDeclare.setUser(null);
        LoginActivity.language = "1";
        LoginActivity.loginMethods = null;
        LoginActivity.ServiceInfo = null;
        UserManager.peroid = 0;
        resetSingleton(HeartbeatManager.class, "instance");
        GooglePay.mBillingclient = null;
        PaidBilling.set(false);
        LoginActivity.isActivity = false;
        resetSingleton(FloatManager.class, "instance");
        resetSingleton(FloatViewImpl.class, "instance");
        resetSingleton(FloatViewImpl.class, "mFloatLayout");
        FloatManager.isRight = false;
        resetSingleton(QuanYouRequest.class, "instance");
        ApiRequest.baseUrl = server.url() + "/main/index.php?m=index&";
        ApiRequest.backupUrls = server.url() + "/nothing.html," + server.url() + "/backup/index.html";
        Constants.LOGURL = server.url() + "/main/index.php?m=index&a=";
        RaldenorConfig.gameUrl = server.url() + "/game/index.html";
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // a crash handler the shell set ends the JVM if a report thread of this test fails after its end
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Drops a singleton a former test left behind. */
    protected static void resetSingleton(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the login screen the way the platform adapter does, and waits until it has loaded. */
    protected LoginActivity openLogin() {
        LoginActivity.getInstace().login(10001, listener, game);
        return loginScreen();
    }

    /** The login screen the game was asked to open, once it has loaded. */
    protected LoginActivity loginScreen() {
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        loginController = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        final LoginActivity login = loginController.get();
        waitFor(() -> login.isLoadUserFinish && login.isgetSdkRuntimeConfFinish);
        return login;
    }

    /** Destroys the last login screen once it has finished, as Android does. */
    protected void closeFinishedLogin() {
        if (loginController.get().isFinishing()) {
            loginController.pause().stop().destroy();
        }
    }

    /** Logs an account in through the login screen. */
    protected User logIn(String name, String password) {
        submitLogin(openLogin(), name, password);
        waitFor(() -> listener.user != null);
        User user = listener.user;
        listener.user = null;
        return user;
    }

    /** Fills name and password on the login screen and taps login. */
    protected static void submitLogin(LoginActivity login, String name, String password) {
        type(login, com.raldenor.txsdk.R.id.et_login_input_username, name);
        type(login, com.raldenor.txsdk.R.id.et_login_input_pass, password);
        click(login, com.raldenor.txsdk.R.id.btn_login);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected List<View> windows() {
        ShadowWindowManagerImpl manager = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    /** The window that holds a view of this id, or null. */
    protected View window(int id) {
        for (View window : windows()) {
            if (window.findViewById(id) != null) {
                return window;
            }
        }
        return null;
    }

    /** Opens the web menu from the ball and loads its page, as the WebView does. */
    protected Object openMenu() {
        FloatManager.getInstance(game).showFloatView();
        window(com.raldenor.txsdk.R.id.iv_float).findViewById(com.raldenor.txsdk.R.id.iv_float).performClick();
        idle();
        assertNull(window(com.raldenor.txsdk.R.id.iv_float));
        DialogFragment menu = (DialogFragment) game.getFragmentManager().findFragmentByTag("floatDialog");
        WebView web = menu.getView().findViewById(com.raldenor.txsdk.R.id.wv_content);
        shadowOf(web).getWebViewClient().onPageStarted(web, PropertiesUtils.domain_host + "/floatWindow/index", null);
        return shadowOf(web).getJavascriptInterface("FloatData");
    }

    /** Calls a page's bridge as the page's script does. */
    protected static void page(Object bridge, String data) throws Exception {
        Method getData = bridge.getClass().getMethod("getData", String.class);
        getData.setAccessible(true);
        getData.invoke(bridge, data);
        idle();
    }

    /** The showing dialog of a type, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
        }
        return null;
    }

    /** The first view of a type under a root. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A URL whose one answer sends part of its bytes and then drops the connection, as a failed download does. */
    public static String brokenDownload() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket s = socket; Socket client = s.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\npart".getBytes(StandardCharsets.US_ASCII));
                client.getOutputStream().flush();
                Thread.sleep(200);
                client.setSoLinger(true, 0);
            } catch (IOException | InterruptedException ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/broken.png";
    }
}
