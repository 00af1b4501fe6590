/*
 * Resets the current account's password with a verification code. The send button checks the first
 * field, starts a 60-second countdown that locks the button, and requests a code on a worker
 * thread with purpose "3". The confirm button checks the account field, the code and a 6–10
 * character letters-and-digits password before calling changePassword. On result code 15, the old
 * local user record is replaced, the auto-login name becomes account|password, server and role
 * fields are carried over from any cached user, and the screen returns to LoginActivity. Worker
 * threads hand their UI work back through runOnUiThread.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.AutoLoginPrefs;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.ChangePasswordLayout;

import elteDor.ApiResponse;

import seltaNor.FeatureFlags;
import seltaNor.LoadingDialogHelper;
import seltaNor.ResourceLookup;
import seltaNor.SdkInitializer;
import seltaNor.ToastUtil;
import seltaNor.UserDataWriter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.mime.Header;
import org.json.JSONObject;

public class PasswordChangeActivity extends
        BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout; // 根布局

    public boolean smsEnabled = true;

    /**
     * content
     ***/
    private EditText emailInput; // 邮箱输入
    private EditText verificationCodeInput; // 验证码输入
    private EditText newPasswordInput; // 新密码输入
    private Button sendSmsButton; // 发送验证码
    private Button okButton; // 确认按钮
    private Button laterButton; // 稍后按钮

    Context context = PasswordChangeActivity.this;
    LoadingDialogHelper loadingHelper;
    /**
     * Created in onCreate and restarted on each send click; its ticks and finish update
     * sendSmsButton.
     */
    SmsCountDownTimer smsTimer;//发送短信的计时
    UserManager userManager;
    private String userName;
    /**
     * Set only by the two-argument constructor; userName from that constructor is overwritten in
     * initView in any case.
     */
    Header httpHeader;

    public PasswordChangeActivity() {
    }

    public PasswordChangeActivity(String userName, Header httpHeader) {
        this.userName = userName;
        this.httpHeader = httpHeader;
    }

    private void bindClickListeners() {
        sendSmsButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.init(context);//初始化所有的控件资源信息
        // Order matters: initView creates the buttons that bindClickListeners attaches to.
        // loadingHelper and smsTimer are created right after, before any click can use them.
        initView();
        bindClickListeners();

        loadingHelper = new LoadingDialogHelper(PasswordChangeActivity.this);
        // 60000 ms in total with 1000 ms ticks, so the button shows roughly one minute of
        // whole-second labels before onFinish.
        smsTimer = new SmsCountDownTimer(60000, 1000);

    }

    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        setContentView(findLayoutIdByName("ppgame_sdk_layout_password_change"));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The root is found by the id name "rl_real_name_root", and ChangePasswordLayout builds
        // the form inside it; all input fields and buttons below come from that layout object.
        rootLayout = (LinearLayout) findViewById(RHelper.getIdResIDByName(context, "rl_real_name_root"));
        ChangePasswordLayout layout = new ChangePasswordLayout(context, rootLayout, dm);//布局
        emailInput = layout.emailInput;
        verificationCodeInput = layout.smsInput;
        newPasswordInput = layout.newPassInput;
        sendSmsButton = layout.sendSmsButton;
        okButton = layout.okButton;
        laterButton = layout.laterButton;

        // The current stored name replaces any value given to the constructor.
        userName = UserManager.getCurrentName(context);
        Log.e("pgame", "userName =" + userName);

        Handler mHandler = new Handler();
        // The Handler is created on the main thread during onCreate, so it is bound to the main
        // looper.
        userManager = new UserManager(PasswordChangeActivity.this, mHandler);

    }

    /**
     * 发送短信验证码的倒计时
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again with the send-again
            // text, the send drawable and blue text.
            sendSmsButton.setText(getString(RHelper.getStringResIDByName(
                    context, "ppgame_sdk_send_sms_again")));
            sendSmsButton.setClickable(true);
            sendSmsButton.setBackgroundResource(ResourceLookup
                    .getIdentifier(context, "drawable",
                            "ppgame_sdk_register_send_sms_button"));
            sendSmsButton.setTextColor(Color.BLUE);
        }

        @Override
        public void onTick(long paramLong) {
            // Each tick keeps the button locked and shows the remaining whole seconds, e.g. 42500
            // ms left shows 42秒.
            sendSmsButton.setClickable(false);
            sendSmsButton.setText(paramLong / 1000 + "秒");

        }
    }

    /**
     * 获取短信验证码
     */
    private void getVerificationCode(final String bindingPhone, final String purpose) {
        // The loading dialog is shown on the UI thread and dismissed in the worker's finally
        // block.
        loadingHelper.showLoading();

        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // Default failure text; it stays when the response is null, has no code, or an
                // exception is thrown.
                msg.obj = "请求失败，请稍后再试";
                try {
                    JSONObject jsonObject = userManager.getSmsCodeForRegister(bindingPhone, purpose);
                    if (jsonObject != null) {
                        System.out.println("jsonObject:::" + jsonObject);
                        ApiResponse apiResponse = new ApiResponse(jsonObject);
                        String code = apiResponse.getCode();
                        // Any non-empty code, "20" included, makes the server message the toast
                        // text.
                        if (!TextUtils.isEmpty(code)) {
                            //发送成功
                            if ("20".equals(code)) {
                                msg.obj = apiResponse.getMessage();
                            } else {
                                msg.obj = apiResponse.getMessage();
                            }
                        } else {
                            ToastUtil.showLongToast(
                                    context,
                                    getString(RHelper.getStringResIDByName(
                                            context, "ppgame_sdk_send_sms_error")));
                            msg.obj = "请求失败，请稍后再试";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the loading dialog and posts exactly one toast
                    // to the UI thread for every request, whatever the outcome.
                    loadingHelper.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLongToast(context, msg.obj);
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == findViewIdByName("btn_changepassword_send_sms")) {//获取验证码
            // The text of the first form field is what is sent as the account for the code
            // request.
            String bindingPhone = emailInput.getText().toString().trim();
            if (TextUtils.isEmpty(bindingPhone)) {
                ToastUtil.showLongToast(context,
                        getString(RHelper.getStringResIDByName(this,
                                "ppgame_sdk_text_no_email")));
                return;
            }
            // 开始倒计时
            smsTimer.start();
            // With the countdown already running, the button is greyed out; it stays locked for
            // the full minute even if the request fails, until onFinish restores it.
            sendSmsButton.setBackgroundResource(ResourceLookup.getIdentifier(this, "drawable", "ppgame_sdk_register_button_normal"));
            sendSmsButton.setTextColor(Color.GRAY);

            getVerificationCode(bindingPhone, "3");

        }
        /**
         * 确定按钮
         */
        else if (id == findViewIdByName("btn_change_pass_ok")) {//确认提交
            String bindingPhone = emailInput.getText().toString().trim();
            String smsCode = verificationCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(bindingPhone)) {
                ToastUtil.showLongToast(context,
                        getString(RHelper.getStringResIDByName(this,
                                "ppgame_sdk_text_no_email")));
                return;
            }
            // 判断验证码是否为空

            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showLongToast(
                        context,
                        getString(RHelper
                                .getStringResIDByName(
                                        this,
                                        "ppgame_sdk_tv_findpass_tips_vericode_can_not_be_null")));
                return;
            }
            String newPass = newPasswordInput.getText().toString().trim();
            if (newPass == null || newPass.equals("")) {
                ToastUtil.showLongToast(
                        context,
                        getString(RHelper.getStringResIDByName(this,
                                "ppgame_sdk_text_no_password_new")));
                return;
            }
            // 验证密码格式
            Pattern pattern = Pattern.compile("[\\da-zA-Z]{6,10}");
            Matcher isRight = pattern.matcher(newPass);
            if (!isRight.matches()) {
                ToastUtil.showLongToast(context, getString(RHelper
                        .getStringResIDByName(context,
                                "ppgame_sdk_password_error")));
                return;
            }
            changePassword(bindingPhone, smsCode, newPass, userManager);// 修改用户密码
        } else if (id == findViewIdByName("btn_change_pass_latter")) {

            // The later button returns to login without changing anything and closes this screen.
            Intent intent = new Intent(context, LoginActivity.class);

            context.startActivity(intent);

            finish();
        }

    }

    /**
     * 修改密码
     */

    private void changePassword(final String bindingPhone, final String smsCode,
                                final String newPass,
                                final UserManager userManager
    ) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The network call runs on this worker thread; every outcome below ends with a
                    // toast posted to the UI thread.
                    JSONObject json = userManager.changePassword(bindingPhone, smsCode, newPass);
                    Log.e("userName+>>>>", "userName+>>>>" + json);
                    if (json != null) {
                        User user = UserManager.parseJSON(json);// 解析用户参数
                        // Code 15 is the only success path; any other code or an unparsable
                        // response shows the fail toast.
                        if (user != null && user.getCode() == 15) {
                            // The old record name is looked up by account before it is deleted.
                            // The response is then saved under account|newPass; for example,
                            // account "a" with password "abc123" gives "a|abc123".
                            String oldUserName = userManager.getOldUserName(bindingPhone);// 得到老的用户名
                            Log.e("userName+>>>>", "oldusername+>>>>" + oldUserName);
                            userManager.deleteUserData(oldUserName);// 先删除原先用户数据
                            userManager.saveDataToXML(json, bindingPhone + "|" + newPass);// 重新保存一份存放于手机中

                            AutoLoginPrefs.saveAutoName(PasswordChangeActivity.this.context, bindingPhone + "|" + newPass);
                            // Server id, role id and role name are copied from the previously
                            // cached user into the new one, each copy guarded separately against
                            // there being no cached user.
                            if (UserDeclare.getUser(PasswordChangeActivity.this.context) != null) {
                                user.setServerid(UserDeclare.getUser(PasswordChangeActivity.this.context).getServerid());
                            }
                            if (UserDeclare.getUser(PasswordChangeActivity.this.context) != null) {
                                user.setRoleid(UserDeclare.getUser(PasswordChangeActivity.this.context).getRoleid());
                            }
                            if (UserDeclare.getUser(PasswordChangeActivity.this.context) != null) {
                                user.setRolename(UserDeclare.getUser(PasswordChangeActivity.this.context).getRolename());
                            }
                            // An extra copy of the response is written only when the flag is on; a
                            // failure there is printed and does not stop the rest of the update.
                            if (FeatureFlags.isEnabled()) {
                                UserDataWriter userDataWriter = new UserDataWriter();
                                try {
                                    userDataWriter.save(json, user.getUsername());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The memory cache and preferences are updated after the local
                            // records; then the UI thread shows success, opens LoginActivity and
                            // closes this screen.
                            UserDeclare.setUser(user);// 保存进缓存
                            UserDeclare.saveUserToSP(context, json);
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ToastUtil.showLongToast(
                                            context,
                                            getString(RHelper.getStringResIDByName(
                                                    context,
                                                    "ppgame_sdk_changepass_ok")));

                                    context.startActivity(new Intent(context, LoginActivity.class));
                                    finish();
                                }
                            });

                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    ToastUtil.showLongToast(
                                            context,
                                            getString(RHelper.getStringResIDByName(
                                                    context,
                                                    "ppgame_sdk_changepass_fail")));

                                }
                            });

                        }
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                ToastUtil.showLongToast(
                                        context,
                                        getString(RHelper.getStringResIDByName(
                                                context,
                                                "ppgame_sdk_changepass_fail")));

                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception in the steps above ends in the fail toast, even if some local
                    // data was already updated before it was thrown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLongToast(context, getString(RHelper.getStringResIDByName(context, "ppgame_sdk_changepass_fail")));
                        }
                    });
                }
            }
        }).start();
    }


}
