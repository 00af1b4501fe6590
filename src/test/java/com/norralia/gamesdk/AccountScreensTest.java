/*
 * Robolectric tests that drive the SDK's account screens and play-time reporting against the test
 * server the base class provides. Each test adds accounts on the server and usually logs in
 * through the base helpers. It then taps views by id and checks toasts, started intents, the saved
 * account list and the requests the server recorded. Password change, the saved user list,
 * customer service and the small dialogs are checked from the UI; heartbeats, role reports,
 * network error reports and the request log are checked from server requests. Results of network
 * calls are awaited with waitFor before they are asserted.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norralia.gamesdk.manager.AutoLoginPrefs;
import com.norralia.gamesdk.manager.HeartbeatManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.LoadingDialog;
import com.norralia.gamesdk.view.LogoutDialog;
import com.norralia.gamesdk.view.NoticesDialog;
import com.norralia.gamesdk.view.SecondLoginDialog;
import com.norralia.gamesdk.view.ShareBoardItemView;
import com.norralia.gamesdk.view.TitleView;
import com.raldenor.txsdk.R;

import drasaRo.NetworkErrorDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sdkserver.SdkServer;
import seltaNor.HttpUtil;
import seltaNor.LoadingDialogHelper;

public class AccountScreensTest extends SdkTestBase {

    /**
     * Reaches the password screen the way a user does: the login screen must finish on the tap,
     * and the new activity is built from the intent login started, so it gets whatever extras
     * login set.
     */
    private PasswordChangeActivity openPasswordChange() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_login_changepassword_click);
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(PasswordChangeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills account, code and new password, then submits; the same helper serves both the refused
     * and the accepted attempt.
     */
    private void changePassword(PasswordChangeActivity change, String account, String code, String password) {
        type(change, R.id.et_change_pass_input_email, account);
        type(change, R.id.et_changepassword_input_sms, code);
        type(change, R.id.et_change_input_newpass, password);
        click(change, R.id.btn_change_pass_ok);
    }

    /**
     * The server keeps codes under the exact string typed, so passing a phone number returns the
     * code sent to that phone.
     */
    private String sendCode(PasswordChangeActivity change, String account) {
        type(change, R.id.et_change_pass_input_email, account);
        click(change, R.id.btn_changepassword_send_sms);
        waitFor(() -> server.lastCode(account) != null);
        return server.lastCode(account);
    }

    @Test
    public void changePasswordReKeysTheSavedAccountAndTheLoggedInUser() {
        SdkServer.Account alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
        logIn("alice", "secret1");
        PasswordChangeActivity change = openPasswordChange();
        // Drops intents started during setup, so the check after the change sees only the screen
        // opened on success.
        shadowOf(change).clearNextStartedActivities();
        String code = sendCode(change, "alice");
        // Waits for the sent toast, so the code request has finished before the change is
        // submitted.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        changePassword(change, "alice", code, "newpass1");
        waitFor(change::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Saved entries are name|password; the old alice|secret1 entry is replaced rather than
        // joined by a second one, and the current name follows it.
        assertEquals(Arrays.asList("alice|newpass1"), new UserManager(change, null).getSavaUserNames());
        assertEquals("alice|newpass1", UserManager.getCurrentName(change));
        assertEquals(alice.userId, UserDeclare.getUser(change).getUserid());
        // Ends the server session before logging in with the new password, which must give back
        // the same user id.
        alice.live = false;
        assertEquals(alice.userId, logIn("alice", "newpass1").getUserid());

        PasswordChangeActivity later = openPasswordChange();
        // The later button skips the change and returns to login.
        click(later, R.id.btn_change_pass_latter);
        assertEquals(LoginActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndChangingByPhoneKeepsTheOtherAccounts() {
        SdkServer.Account alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
        SdkServer.Account bob = server.addAccount("bob", "secret2");
        bob.phone = "13800002222";
        logIn("alice", "secret1");
        logIn("bob", "secret2");
        PasswordChangeActivity change = openPasswordChange();
        String code = sendCode(change, alice.phone);
        // Chooses a code that cannot match: 111111 if the server sent 000000, otherwise 000000.
        changePassword(change, alice.phone, "000000".equals(code) ? "111111" : "000000", "newpass1");
        waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open, so the second attempt below runs on the same
        // activity.
        assertFalse(change.isFinishing());

        changePassword(change, alice.phone, code, "newpass1");
        waitFor(change::isFinishing);
        // Changing by phone adds a phone|password entry at the front and keeps the others; bob
        // logged in after alice, so the list reads newest first: phone, bob, alice.
        assertEquals(Arrays.asList(alice.phone + "|newpass1", "bob|secret2", "alice|secret1"),
                new UserManager(change, null).getSavaUserNames());
    }

    @Test
    public void customerServiceScreenShowsContactsAndActs() {
        openLogin();
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals("客服邮箱：service@example.com", ((TextView) service.findViewById(R.id.tv_customer_email)).getText().toString());
        assertEquals("官方网站：" + server.url() + "/", ((TextView) service.findViewById(R.id.tv_customer_visit_web)).getText().toString());
        // Each row has its own top margin; if two rows shared one, the set would hold fewer than
        // four values.
        java.util.Set<Integer> rowTops = new java.util.HashSet<>();
        for (int row : new int[] {R.id.ll_customer_talk_to, R.id.ll_customer_number, R.id.ll_customer_email, R.id.ll_customer_visit_web}) {
            rowTops.add(((android.view.ViewGroup.MarginLayoutParams) service.findViewById(row).getLayoutParams()).topMargin);
        }
        assertEquals(4, rowTops.size());

        click(service, R.id.tv_customer_visit_web);
        assertEquals(server.url() + "/", shadowOf(service).getNextStartedActivity().getDataString());
        // The number row starts a direct call, not a dial screen, to the fixed number.
        click(service, R.id.tv_customer_number);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001002000", call.getDataString());
        click(service, R.id.btn_customer_back);
        assertTrue(service.isFinishing());
    }

    @Test
    public void userListScreenReturnsTheTappedNameToTheLoginScreen() {
        SdkServer.Account bob = server.addAccount("bob", "secret2");
        bob.phone = "13800002222";
        logIn("bob", "secret2");
        // that session has ended
        bob.live = false;
        // The screen reads the names and a height value from these extras.
        Intent intent = new Intent(game, UserListActivity.class)
                .putStringArrayListExtra("names", new ArrayList<>(Arrays.asList("alice", "bob")))
                .putExtra("height", 40f);
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_userlist);
        // Position 1 is the second name, bob.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("bob", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        rows.performItemClick(row, 1, 1);
        // A tapped row ends the screen with result code 200, which login then reads.
        assertEquals(200, shadowOf(list).getResultCode());

        LoginActivity login = openLogin();
        // Handing that result to login fills its name field; no password is typed, yet tapping
        // login signs in as bob.
        login.onActivityResult(1, 200, shadowOf(list).getResultIntent());
        assertEquals("bob", ((TextView) login.findViewById(R.id.et_login_input_username)).getText().toString());
        click(login, R.id.btn_login);
        waitFor(() -> listener.user != null);
        assertEquals(bob.userId, listener.user.getUserid());
    }

    /**
     * Sets the server's heartbeat_frequency config to the given string, then logs alice in;
     * JSONObject.put declares a checked exception, turned here into a failing AssertionError.
     */
    private SdkServer.Account playing(String remain) {
        server.config.remove("heartbeat_frequency");
        try {
            server.config.put("heartbeat_frequency", remain);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        SdkServer.Account alice = server.addAccount("alice", "secret1");
        alice.phone = "13800001111";
        logIn("alice", "secret1");
        return alice;
    }

    @Test
    public void serverAndRoleReportsStartTheHeartbeatThatEndsWithLogout() throws Exception {
        SdkServer.Account alice = playing("1");
        HashMap<String, Object> params = new HashMap<>();
        // A post to a path the server lacks returns null and is kept as a network error, reported
        // later with its action and HTTP status.
        params.put("probe", "1");
        assertNull(HttpUtil.postStream(game, "probe", server.url() + "/missing", params));

        // Role then server: after both, the server account holds the ids and role name, and an
        // alive heartbeat has gone out.
        UserManager.setRole(game, "r1", "Hero");
        UserManager.setServer(game, "s1", "Server 1");
        waitFor(() -> heartbeats("alive").size() > 0 && server.requests("networkerror_url").size() > 0);
        assertEquals("s1", alice.serverId);
        assertEquals("r1", alice.roleId);
        assertEquals("Hero", alice.roleName);
        // Logging in produced exactly one login heartbeat.
        assertEquals(1, heartbeats("login").size());
        assertEquals("probe", server.requests("networkerror_url").get(0).params.get("action"));
        assertEquals("404", server.requests("networkerror_url").get(0).params.get("code"));
        // Once reported, the stored network errors are removed, so queryAll returns null.
        waitFor(() -> new NetworkErrorDao(game).queryAll() == null);

        // Clearing auto-login logs the player out: one logout heartbeat carries name, server and
        // role name, and the user is no longer logged in.
        AutoLoginPrefs.clearAutoLogin(game);
        waitFor(() -> heartbeats("logout").size() == 1);
        SdkServer.Request logout = heartbeats("logout").get(0);
        assertEquals("alice", logout.params.get("username"));
        assertEquals("s1", logout.params.get("server"));
        assertEquals("Hero", logout.params.get("role"));
        assertFalse(UserDeclare.isLogin(game));
    }

    /**
     * Keeps the heartbeat requests whose status parameter equals the given one, in the order the
     * server holds them.
     */
    private List<SdkServer.Request> heartbeats(String status) {
        List<SdkServer.Request> found = new ArrayList<>();
        for (SdkServer.Request request : server.requests("heartbeatReporting_url")) {
            if (status.equals(request.params.get("status"))) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void roleIdAndNameComeBackUnswappedAfterAReload() {
        playing("0");
        UserManager.setRole(game, "r1", "Hero");
        // Dropping the cached user makes getUser load it again, and id and name must not have
        // swapped places.
        UserDeclare.setUser(null);
        assertEquals("r1", UserDeclare.getUser(game).getRoleid());
        assertEquals("Hero", UserDeclare.getUser(game).getRolename());
    }

    @Test
    public void remainingTimeWarnsUnderFiveThreeAndOneMinute() {
        // Remaining seconds map to warnings: 299 is under 300, so five minutes; 179 is under 180,
        // so three; 60 already counts as under one minute; 360 gives none.
        SdkServer.Account alice = playing("0");
        String[] warnings = {"您的游戏时间不足5分钟", "您的游戏时间不足3分钟", "您的游戏时间不足1分钟"};
        long[] remains = {299, 179, 60};
        for (int i = 0; i < 3; i++) {
            alice.remain = remains[i];
            // Reset so the latest toast can only come from this heartbeat.
            ShadowToast.reset();
            HeartbeatManager.getInstance(game).sendHeartbeat("alive", game);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
        }
        alice.remain = 360;
        int before = heartbeats("alive").size();
        ShadowToast.reset();
        HeartbeatManager.getInstance(game).sendHeartbeat("alive", game);
        waitFor(() -> heartbeats("alive").size() > before);
        // Runs pending main-thread work, so a late toast would show before the null check.
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spentPlayTimeEndsTheGameWithTheServerMessage() {
        SdkServer.Account alice = playing("0");
        // With no time left, the heartbeat shows the server's message, and within ten seconds the
        // process is killed.
        alice.remain = 0;
        HeartbeatManager.getInstance(game).sendHeartbeat("alive", game);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您今日的游戏时间已用完，请明天再来", shadowOf(dialog).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutDialogEndsTheProcessOnlyWhenTheServerLogsOut() {
        SdkServer.Account alice = playing("0");
        // While the server sees no session, logout is refused with a toast and the process stays
        // alive.
        alice.live = false;
        LogoutDialog dialog = new LogoutDialog(game);
        dialog.show();
        dialog.findViewById(R.id.btn_logout_ok).performClick();
        waitFor(() -> "账号未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // With the session live, the same button logs out, the server ends the session and the
        // process is killed.
        alice.live = true;
        dialog.findViewById(R.id.btn_logout_ok).performClick();
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(alice.live);
    }

    @Test
    public void failedAnswersSendTheLastRequestToTheLog() throws Exception {
        server.addAccount("alice", "secret1");
        // A refused login sends one log request whose log parameter is JSON with the request URL,
        // the sent data and the answer.
        new UserManager(game, null).login("alice", "wrong1", 0);
        waitFor(() -> server.requests("log_url").size() == 1);
        org.json.JSONObject log = new org.json.JSONObject(server.requests("log_url").get(0).params.get("log"));
        assertEquals(server.url() + "/user/login", log.getString("url"));
        assertTrue(log.getString("data").contains("userName"));
        assertTrue(log.getString("result").contains("用户名或密码错误"));
    }

    @Test
    public void dialogsAndViewsOpenWithTheirResourcesAndAct() {
        NoticesDialog notice = new NoticesDialog(game, "维护通知");
        notice.show();
        assertEquals("维护通知", notice.notices_message.getText().toString());
        notice.findViewById(R.id.notices_ok).performClick();
        assertFalse(notice.isShowing());

        // An array, so the lambda can set the flag.
        boolean[] confirmed = {false};
        SecondLoginDialog second = new SecondLoginDialog(game, "继续？", () -> confirmed[0] = true);
        second.show();
        // Cancel leaves the callback unrun; ok runs it and closes the dialog.
        second.cancelButton.performClick();
        assertFalse(confirmed[0]);
        second.show();
        second.okButton.performClick();
        assertTrue(confirmed[0]);
        assertFalse(second.isShowing());

        LoadingDialogHelper loading = new LoadingDialogHelper(game);
        loading.showMessage("请稍候");
        LoadingDialog shownLoading = shown(LoadingDialog.class);
        assertEquals("请稍候", ((TextView) shownLoading.findViewById(R.id.ppgame_sdk_tips_text)).getText().toString());
        loading.dismiss();
        assertFalse(shownLoading.isShowing());

        // The option button's listener dismisses through the static helper, which must close this
        // same dialog.
        LoadingDialogHelper.showCustomDialog(game, "网络错误", v -> LoadingDialogHelper.dismissCustomDialog());
        com.norralia.gamesdk.view.CustomAlertDialog alert = shown(com.norralia.gamesdk.view.CustomAlertDialog.class);
        assertEquals("网络错误", alert.titleText.getText().toString());
        alert.optionButton.performClick();
        assertFalse(alert.isShowing());

        ShareBoardItemView item = new ShareBoardItemView(game);
        item.setPlatformName(R.string.ppgame_sdk_label_facebook);
        assertEquals("Facebook", ((TextView) item.findViewById(R.id.ppgame_sdk_shareboard_pltform_name)).getText().toString());

        TitleView title = new TitleView(game, null);
        // Back on the title bar sets result 10021 on its activity and finishes it.
        title.backButton.performClick();
        assertEquals(10021, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
    }
}
