/*
 * Binds the login screen's views by resource name into public fields for the activity to wire up.
 * Unlike the exit and customer service panels, it sizes nothing. All work happens in the
 * constructor, so it must run after the login layout has become the activity's content. The
 * landscape flag only picks a branch; each branch looks up the same names, so the views bound come
 * from whichever layout is currently shown.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

/**
 * 登录界面布局
 * 用于初始化登录界面的控件
 */
public class LoginLayout extends AspectScaledBase{

    /**
     * Fields are filled once by the constructor; callers read them afterwards to attach listeners
     * and read input.
     */
    public ImageView helpIcon;

    public Button userIcon;
    public EditText usernameInput;

    /**
     * The saved-user list and its controls: the list, two separate show-list buttons and the
     * background behind the list are each bound on their own.
     */
    public ListView userList;
    public Button showListClickButton;
    public Button showListButton;
    public View userListBackground;

    public Button passwordIcon;
    public EditText passwordInput;

    /**
     * The lost-password pair is bound as a Button and an ImageView, so the named views must be of
     * those types or the casts fail.
     */
    public Button lostPasswordButton;
    public ImageView lostPasswordIcon;

    public TextView agreementText;
    public CheckBox agreementCheckBox;

    public Button registerButton;
    public Button loginButton;

    public Button visitorLoginButton;
    public Button extraButton;
    public CheckBox extraCheckBox;

    public View leftLine;
    public View rightLine;

    public TextView titleText;

    /**
     * Third-party sign-in controls: a label, Google and Facebook buttons and four generic
     * other-login buttons, all bound whatever the orientation.
     */
    public TextView oauthText;
    public Button googleButton;
    public Button facebookButton;
    public Button otherLoginButton;

    public Button changePasswordButton;
    public Button customerButton;
    public Button findPasswordButton;


    public Button otherLoginTwoButton;
    public Button otherLoginThreeButton;
    public Button otherLoginFourButton;

    public LoginLayout(Context context, LinearLayout linearLayout, DisplayMetrics metrics,boolean landscape){
        // The cast makes BaseActivity a precondition; any other Context throws ClassCastException
        // before a single view is bound.
        BaseActivity mActivity = (BaseActivity) context;

        helpIcon = (ImageView)mActivity.findViewByName("iv_help");

        ImageView imageView = (ImageView)mActivity.findViewByName("iv_login_title");

        View usernameBackground = mActivity.findViewByName("v_login_input_username_background");

        userIcon = (Button)mActivity.findViewByName("btn_login_user_icon");

        usernameInput = (EditText)mActivity.findViewByName("et_login_input_username");

        showListButton = (Button)mActivity.findViewByName("btn_login_showList");

        userListBackground = mActivity.findViewByName("v_user_list_input_username_background");
        showListClickButton = (Button)mActivity.findViewByName("btn_login_showList_click");

        passwordIcon = (Button)mActivity.findViewByName("btn_login_password_icon");

        passwordInput = (EditText)mActivity.findViewByName("et_login_input_pass");

        lostPasswordButton = (Button)mActivity.findViewByName("btn_login_losspassword");
        lostPasswordIcon = (ImageView) mActivity.findViewByName("btn_login_losspassword_click");

        //用户协议
        if(landscape){
            agreementCheckBox = (CheckBox)mActivity.findViewByName("login_agreement");

            agreementText = (TextView)mActivity.findViewByName("login_agree_protocol");

        }else{

            agreementCheckBox = (CheckBox)mActivity.findViewByName("login_agreement");

            agreementText = (TextView)mActivity.findViewByName("login_agree_protocol");
        }

        registerButton = (Button)mActivity.findViewByName("btn_to_register");
        // Login and visitor login are assigned on both paths, so neither field is left unset by
        // the orientation choice.
        if(landscape){
            loginButton = (Button)mActivity.findViewByName("btn_login");
            visitorLoginButton = (Button)mActivity.findViewByName("btn_visitor_login");
        }else{
            loginButton = (Button)mActivity.findViewByName("btn_login");
            visitorLoginButton = (Button)mActivity.findViewByName("btn_visitor_login");
        }

        leftLine = (View)mActivity.findViewByName("ppgame_sdk_login_line_left");
        rightLine = (View)mActivity.findViewByName("ppgame_sdk_login_line_right");
        oauthText = (TextView)mActivity.findViewByName("ppgame_sdk_login_used_ouath");

        googleButton = (Button)mActivity.findViewByName("ppgame_sdk_google_button");
        facebookButton = (Button)mActivity.findViewByName("ppgame_sdk_facebook_button");

        otherLoginButton = (Button) mActivity.findViewByName("ppgame_sdk_other_login");
        otherLoginTwoButton = (Button) mActivity.findViewByName("ppgame_sdk_other_login_two");
        otherLoginThreeButton = (Button) mActivity.findViewByName("ppgame_sdk_other_login_three");
        otherLoginFourButton = (Button) mActivity.findViewByName("ppgame_sdk_other_login_four");

        changePasswordButton = (Button)mActivity.findViewByName("btn_login_changepassword_click");

        customerButton = (Button)mActivity.findViewByName("btn_login_customer");

        findPasswordButton = (Button)mActivity.findViewByName("btn_login_findpass");

        // The user list is bound last, apart from the show-list buttons that open it.
        userList = (ListView)mActivity.findViewByName("lv_userlist");
    }

}
