package com.norralia.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PaidBilling;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.HeartbeatManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.PropertiesLogUtils;
import com.norralia.gamesdk.util.PropertiesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the stand-in server, points the SDK at it and gives a game Activity to open screens from. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity game;
    protected final Listener listener = new Listener();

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
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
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
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitFor(() -> login.isLoadUserFinish && login.isgetSdkRuntimeConfFinish);
        return login;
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
}
