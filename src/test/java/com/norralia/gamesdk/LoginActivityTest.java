/*
 * Drives LoginActivity end to end under Robolectric against the SdkServer held by the base class,
 * covering password, guest, phone-registration, Google, Facebook and real-name login as well as
 * the side panels. Each test seeds accounts or config on server, opens the activity, types and
 * clicks through views by id, then uses waitFor until the asynchronous reply lands before it
 * checks the game listener, toasts, shown dialogs and the requests the server recorded. A non-null
 * listener.user is the sign that the game was told of a login, so tests that log in twice set it
 * back to null between rounds. Saved names in UserManager and static fields such as
 * LoginActivity.loginMethods carry over between the activities that one test opens.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.FangchenmiDialog;
import com.norralia.gamesdk.view.LoadingDialog;
import com.norralia.gamesdk.view.HelpDialog;
import com.norralia.gamesdk.view.SecondLoginDialog;
import com.raldenor.txsdk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import sdkserver.SdkServer;

public class LoginActivityTest extends SdkTestBase {

    /**
     * Builds an account that has a bound phone.
     */
    private SdkServer.Account phoneAccount(String name, String password) {
        SdkServer.Account account = server.addAccount(name, password);
        // The phone is a fixed prefix plus the userId the server assigned, so each account gets
        // its own number, and tests can read it back from account.phone.
        account.phone = "1380000" + account.userId;
        return account;
    }

    @Test
    public void passwordLoginReportsTheUserToTheGameAndCloses() {
        SdkServer.Account alice = phoneAccount("alice", "secret1");
        LoginActivity login = openLogin();
        // The name is typed as "Alice" while the account is "alice", so this checks that the match
        // ignores case. The saved entry asserted below is still lowercase.
        submitLogin(login, "Alice", "secret1");
        waitFor(() -> listener.user != null);

        // 10001 is the code the listener received along with the user on a successful login.
        assertEquals(10001, listener.code);
        assertEquals(alice.userId, listener.user.getUserid());
        assertTrue(login.isFinishing());
        // UserManager stores the current login as name|password.
        assertEquals("alice|secret1", UserManager.getCurrentName(login));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        phoneAccount("alice", "secret1");
        LoginActivity login = openLogin();
        type(login, R.id.et_login_input_username, "alice");
        click(login, R.id.btn_login);
        // With a name but no password, the password prompt is shown first. The next call leaves
        // the name empty to reach the name prompt.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "", "secret1");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so the server recorded no login_url call.
        assertTrue(server.requests("login_url").isEmpty());

        submitLogin(login, "alice", "wrong1");
        // A wrong password does reach the server. Its error comes back as a toast, no user is
        // reported and the activity stays open.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(listener.user);
        assertFalse(login.isFinishing());
    }

    @Test
    public void secondLoginAsksThenLogsInAgainWithSecondLogin() {
        SdkServer.Account alice = phoneAccount("alice", "secret1");
        // Marking the account live makes the first login stop at SecondLoginDialog instead of
        // reporting a user.
        alice.live = true;
        LoginActivity login = openLogin();
        submitLogin(login, "alice", "secret1");
        waitFor(() -> shown(SecondLoginDialog.class) != null);
        SecondLoginDialog dialog = shown(SecondLoginDialog.class);
        assertEquals("该账号已在其他设备登录，是否继续登录？", dialog.messageView.getText().toString());

        dialog.okButton.performClick();
        waitFor(() -> listener.user != null);
        assertEquals(alice.userId, listener.user.getUserid());
        // Confirming sends a second login_url request (index 1) whose userInfo JSON carries
        // secondLogin "1".
        assertTrue(server.requests("login_url").get(1).params.get("userInfo").contains("\"secondLogin\":\"1\""));
    }

    @Test
    public void guestLoginShowsTheNewAccountAndConfirmLogsIn() {
        LoginActivity login = openLogin();
        // Guest login creates an account at the server and shows the generated id and password in
        // the register panel, so the test reads both back from those fields.
        click(login, R.id.btn_visitor_login);
        waitFor(() -> login.findViewById(R.id.ll_register).getVisibility() == View.VISIBLE);
        String userId = ((EditText) login.findViewById(R.id.et_register_input_username)).getText().toString();
        String password = ((EditText) login.findViewById(R.id.et_register_input_pass)).getText().toString();
        assertNotNull(server.accounts.get(userId));

        click(login, R.id.btn_register_confirm);
        // Confirming the guest account opens the bind-phone panel.
        waitFor(() -> login.findViewById(R.id.ll_binding_phone).getVisibility() == View.VISIBLE);
        click(login, R.id.btn_binding_phone_latter);
        // Skipping the bind with the "latter" button reports the user right away, so no waitFor is
        // needed before this assertion.
        assertEquals(userId, listener.user.getUserid());
        // The regex pulls the password value out of the userInfo JSON. The server received the MD5
        // hex of the shown password, not the plain text.
        assertEquals(SdkServer.md5(password), server.requests("login_url").get(0).params.get("userInfo")
                .replaceAll(".*\"password\":\"([0-9a-f]+)\".*", "$1"));
    }

    /**
     * Types the phone and taps send, then polls the server for the last code issued to that phone.
     * It returns the code so the test can enter it as a player reading the SMS would.
     */
    private String sendCode(LoginActivity login, int phoneField, int sendButton, String phone) {
        type(login, phoneField, phone);
        click(login, sendButton);
        waitFor(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    @Test
    public void phoneRegistrationCountsDownThenRegistersAndLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_to_register);
        TextView send = login.findViewById(R.id.btn_registerbp_send_sms);
        // Tapping send with an empty phone is refused locally, and the button stays clickable.
        click(login, R.id.btn_registerbp_send_sms);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());
        String code = sendCode(login, R.id.et_registerbp_phone, R.id.btn_registerbp_send_sms, "13912345678");
        // Once a code is requested, the button text ends in the seconds suffix of a countdown and
        // the button stops taking clicks.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_registerbp_input_sms, code);
        type(login, R.id.et_registerbp_input_pass, "12345");
        click(login, R.id.btn_registerbp_confirm);
        // A 5-character password breaks the 6 to 16 length rule and is refused before any
        // registration request.
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_registerbp_input_pass, "newpass1");
        click(login, R.id.btn_registerbp_confirm);
        waitFor(() -> listener.user != null);
        // Phone registration uses the phone number as the account's username.
        assertEquals("13912345678", server.accounts.get(listener.user.getUserid()).username);
    }

    @Test
    public void usedOrWrongSmsCodesAreRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_to_register);
        String code = sendCode(login, R.id.et_registerbp_phone, R.id.btn_registerbp_send_sms, "13912345678");
        // Picks a code that surely differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        type(login, R.id.et_registerbp_input_sms, "000000".equals(code) ? "111111" : "000000");
        type(login, R.id.et_registerbp_input_pass, "newpass1");
        click(login, R.id.btn_registerbp_confirm);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码错误或已失效"));
        // A refused code creates no account.
        assertTrue(server.accounts.isEmpty());

        type(login, R.id.et_registerbp_input_sms, code);
        click(login, R.id.btn_registerbp_confirm);
        waitFor(() -> listener.user != null);
        // Clears the reported user so the next waitFor or assertNull only sees the second round.
        listener.user = null;

        // the code that registered the phone can't bind it to another account
        server.addAccount("carol", "secret3");
        LoginActivity again = openLogin();
        submitLogin(again, "carol", "secret3");
        // carol has no phone, so logging in with her opens the bind-phone panel, where the code
        // already used for registration is tried.
        waitFor(() -> again.findViewById(R.id.ll_binding_phone).getVisibility() == View.VISIBLE);
        type(again, R.id.et_binding_phone_input_phone, "13912345678");
        type(again, R.id.et_binding_phone_input_sms, code);
        click(again, R.id.btn_binding_phone_binding);
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(listener.user);
    }

    @Test
    public void findPasswordPanelSendsNameAndPhone() {
        SdkServer.Account alice = phoneAccount("alice", "secret1");
        // Logging alice in first puts her in the saved list, so the last assertion can check that
        // resetting the password removes her entry.
        logIn("alice", "secret1");
        LoginActivity login = openLogin();
        click(login, R.id.btn_login_findpass);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_findpass).getVisibility());
        type(login, R.id.et_findpass_input_username, "alice");
        type(login, R.id.et_findpass_input_phone, "13900000000");
        click(login, R.id.btn_findpass_ok);
        // A phone that differs from the bound one is refused by the server with the mismatch
        // toast.
        waitFor(() -> "用户名与绑定手机号不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_findpass_input_phone, alice.phone);
        click(login, R.id.btn_findpass_ok);
        waitFor(() -> login.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        assertEquals("新密码已通过短信发送到绑定手机，请留意短信", ShadowToast.getTextOfLatestToast());
        // Index 1 is the second forget_password_url request, the one with the right phone. The
        // name is sent in userName.
        assertEquals("alice", server.requests("forget_password_url").get(1).params.get("userName"));
        // After the reset, no saved entry starting with "alice" remains, so the old password is no
        // longer offered.
        assertTrue(new UserManager(login, null).getSavaUserNames().stream().noneMatch(saved -> saved.startsWith("alice")));
    }

    @Test
    public void bindPhoneAfterLoginBindsWithTheSentCode() {
        // bob has no phone, so his login lands on the bind-phone panel.
        SdkServer.Account bob = server.addAccount("bob", "secret2");
        LoginActivity login = openLogin();
        submitLogin(login, "bob", "secret2");
        waitFor(() -> login.findViewById(R.id.ll_binding_phone).getVisibility() == View.VISIBLE);
        click(login, R.id.btn_binding_phone_send_sms);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_binding_phone_send_sms).isClickable());
        String code = sendCode(login, R.id.et_binding_phone_input_phone, R.id.btn_binding_phone_send_sms, "13711112222");

        // Same wrong-code choice as in the registration test.
        type(login, R.id.et_binding_phone_input_sms, "000000".equals(code) ? "111111" : "000000");
        click(login, R.id.btn_binding_phone_binding);
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(listener.user);

        type(login, R.id.et_binding_phone_input_sms, code);
        click(login, R.id.btn_binding_phone_binding);
        waitFor(() -> listener.user != null);
        // Binding writes the phone onto bob's server account. After that the user is reported and
        // the activity finishes.
        assertEquals("13711112222", bob.phone);
        assertTrue(login.isFinishing());
    }

    @Test
    public void savedAccountsListFillsAndDeletesThePickedOne() {
        phoneAccount("alice", "secret1");
        phoneAccount("bob", "secret2");
        // The guest account is saved first, then alice, then bob, which gives three saved entries.
        LoginActivity guest = openLogin();
        click(guest, R.id.btn_visitor_login);
        waitFor(() -> guest.findViewById(R.id.ll_register).getVisibility() == View.VISIBLE);
        click(guest, R.id.btn_register_confirm);
        waitFor(() -> guest.findViewById(R.id.ll_binding_phone).getVisibility() == View.VISIBLE);
        click(guest, R.id.btn_binding_phone_latter);
        logIn("alice", "secret1");
        logIn("bob", "secret2");

        LoginActivity login = openLogin();
        click(login, R.id.btn_login_showList_click);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_pw);
        assertEquals(3, list.getAdapter().getCount());
        // The list puts the most recent login first, so bob is item 0 and alice item 1.
        assertEquals("bob", list.getAdapter().getItem(0));

        // Picking row 1 fills both the name and password fields from alice's saved name|password
        // entry.
        list.performItemClick(null, 1, 1);
        assertEquals("alice", ((EditText) login.findViewById(R.id.et_login_input_username)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.et_login_input_pass)).getText().toString());

        // getView builds the row for item 0 (bob) so its delete button can be clicked.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ib_delete).performClick();
        ArrayList<String> saved = new UserManager(login, null).getSavaUserNames();
        assertEquals(2, saved.size());
        assertTrue(saved.contains("alice|secret1"));
        // Deleting bob leaves the guest and alice in the list. The "user" preferences hold no
        // non-empty value under bob's entry key.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("bob|secret2", ""));
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        LoginActivity login = openLogin();
        EditText pass = login.findViewById(R.id.et_login_input_pass);
        // The first tap on the eye reveals the password by dropping PasswordTransformationMethod,
        // and the second tap puts it back.
        click(login, R.id.btn_login_losspassword_click);
        assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.btn_login_losspassword_click);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void customerPanelShowsTheConfigContactsAndOpensTheSite() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_login_customer);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_customer).getVisibility());
        // The QQ and phone lines come from the config served by server.
        assertEquals("客服QQ：800100200", ((TextView) login.findViewById(R.id.tv_customer_talk_to)).getText().toString());
        assertEquals("客服电话：4001002000", ((TextView) login.findViewById(R.id.tv_customer_number)).getText().toString());

        // The site link starts an ACTION_VIEW intent for the server root.
        click(login, R.id.tv_customer_visit_web);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/", browser.getDataString());
    }

    @Test
    public void agreementLinksOpenTheConfigAgreementPage() {
        LoginActivity login = openLogin();
        TextView protocol = login.findViewById(R.id.login_agree_protocol);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text holds two clickable spans. The second opens a WebPageDialog that
        // loads /agreement.
        assertEquals(2, links.length);
        links[1].onClick(protocol);
        idle();
        WebPageDialog page = shown(WebPageDialog.class);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "/agreement", shadowOf(web).getLastLoadedUrl());
        // a link tapped on the page opens in place
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/");
        // After the client handles the tapped URL, the same WebView has loaded it.
        assertEquals(server.url() + "/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void googleAndFacebookAccountsLogInAtTheServer() {
        // loginMethods is a static "|"-separated list of method ids. "4|2" shows the Google and
        // Facebook buttons, and 4 is the type sent for Google below.
        LoginActivity.loginMethods = "4|2";
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ppgame_sdk_google_button).getVisibility());
        click(login, R.id.ppgame_sdk_google_button);
        // The sign-in activity started for a result is answered with Google extras. The server
        // names the new account "google-" plus the id.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "tok").putExtra(GoogleSignIn.EXTRA_EMAIL, "a@b.c"));
        waitFor(() -> listener.user != null);
        // The account lookup uses the userId that the listener received.
        assertEquals("google-g-42", server.accounts.get(listener.user.getUserid()).username);
        assertEquals("4", server.requests("login_url").get(0).params.get("type"));

        listener.user = null;
        login = openLogin();
        click(login, R.id.ppgame_sdk_facebook_button);
        Intent fb = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "f-7").putExtra(LoginManager.EXTRA_TOKEN, "tok"));
        waitFor(() -> listener.user != null);
        assertEquals("facebook-f-7", server.accounts.get(listener.user.getUserid()).username);
    }

    @Test
    public void cancelledSignInSendsNothingAndALiveAccountAsksFirst() {
        LoginActivity.loginMethods = "2";
        LoginActivity login = openLogin();
        click(login, R.id.ppgame_sdk_facebook_button);
        Intent fb = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled Facebook result sends no login request at all.
        shadowOf(login).receiveResult(fb, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertTrue(server.requests("login_url").isEmpty());

        click(login, R.id.ppgame_sdk_facebook_button);
        fb = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent account = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "f-7").putExtra(LoginManager.EXTRA_TOKEN, "tok");
        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, account);
        waitFor(() -> listener.user != null);
        listener.user = null;

        // A fresh activity logs the same Facebook account in again. It now meets SecondLoginDialog
        // before any user is reported.
        login = openLogin();
        click(login, R.id.ppgame_sdk_facebook_button);
        fb = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(fb, Activity.RESULT_OK, account);
        waitFor(() -> shown(SecondLoginDialog.class) != null);
        shown(SecondLoginDialog.class).okButton.performClick();
        waitFor(() -> listener.user != null);
        // The confirmed retry is the third login_url request (index 2) and carries secondLogin
        // "1".
        assertTrue(server.requests("login_url").get(2).params.get("userInfo").contains("\"secondLogin\":\"1\""));
    }

    /** Fills the real-name dialog, once it shows, and submits it. */
    private static void submitRealName(String name, String idCard) {
        waitFor(() -> shown(FangchenmiDialog.class) != null);
        FangchenmiDialog dialog = shown(FangchenmiDialog.class);
        // The dialog's form is the ScrollView's first child. Its children at positions 2 and 3 are
        // the name and ID-number fields, and the view with id 1 submits.
        ViewGroup form = (ViewGroup) find(dialog.getWindow().getDecorView(), android.widget.ScrollView.class).getChildAt(0);
        ((EditText) form.getChildAt(2)).setText(name);
        ((EditText) form.getChildAt(3)).setText(idCard);
        dialog.findViewById(1).performClick();
    }

    @Test
    public void realNameDialogRecordsTheNameAndTheNextLoginSucceeds() {
        // another account played on this device before
        SdkServer.Account bob = phoneAccount("bob", "secret2");
        logIn("bob", "secret2");
        SdkServer.Account alice = phoneAccount("alice", "secret1");
        // With realNameRequired set, alice's login stops at FangchenmiDialog until a name is
        // recorded.
        server.realNameRequired = true;
        LoginActivity login = openLogin();
        submitLogin(login, "alice", "secret1");
        submitRealName("张三", "110105194912310021");
        // a name and number the server refuses is no success
        waitFor(() -> server.requests("fang_chen_mi_url").size() == 1 && shown(LoadingDialog.class) == null);
        // The refusal is shown as a toast and alice's realName stays empty.
        assertEquals("姓名或身份证号码无效", ShadowToast.getTextOfLatestToast());
        assertEquals("", alice.realName);

        click(login, R.id.btn_login);
        // The second attempt differs only in the last character of the number, and the server
        // accepts it.
        submitRealName("张三", "11010519491231002X");
        waitFor(() -> "张三".equals(alice.realName));
        waitFor(() -> server.requests("fang_chen_mi_url").size() == 2 && shown(FangchenmiDialog.class) == null);
        // Only alice gets the name, not bob, who logged in earlier on this device.
        assertEquals("", bob.realName);

        // Logging in again now passes without the dialog and reports alice.
        click(login, R.id.btn_login);
        waitFor(() -> listener.user != null);
        assertEquals(alice.userId, listener.user.getUserid());
    }

    @Test
    public void spentPlayTimeShowsTheServerMessageInAModalDialog() {
        SdkServer.Account alice = phoneAccount("alice", "secret1");
        // With remain at 0, the login ends in a non-cancelable AlertDialog showing the server's
        // out-of-time message, and no user is reported.
        alice.remain = 0;
        LoginActivity login = openLogin();
        submitLogin(login, "alice", "secret1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您今日的游戏时间已用完，请明天再来", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(listener.user);
    }

    @Test
    public void helpIconShowsTheServiceLines() {
        // ServiceInfo is a static "|"-separated list. It makes the help icon visible, and
        // HelpDialog prints each part on its own line.
        LoginActivity.ServiceInfo = "QQ 800100200|电话 4001002000";
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_help).getVisibility());
        click(login, R.id.iv_help);
        HelpDialog help = shown(HelpDialog.class);
        assertEquals("QQ 800100200\n电话 4001002000", help.helpText.getText().toString());
    }
}
