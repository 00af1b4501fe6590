/*
 * Reads the orientation, then binds the username registration screen's views by name. These are
 * the username and password rows with their icons and backgrounds, the agreement text and
 * checkbox, the back controls, confirm, and a switch to phone registration. Results go into public
 * fields for the activity; no view is resized here.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

import seltaNor.LayoutScaler;

/**
 * 注册界面布局填充
 */
public class RegisterLayout extends AspectScaledBase{

        public Button userIcon;
        /**
         * Package-private; false unless the configuration reports landscape.
         */
        boolean landscape = false;
        public EditText usernameInput;

        public Button passwordIcon;
        public EditText passwordInput;

        public TextView agreementText;

        public Button backButton;
        public TextView backToLoginText;

        public Button confirmButton;
        public CheckBox agreementCheckBox;
        public Button byPhoneButton;

        /**
         * The context must be a BaseActivity; the cast throws ClassCastException for any other
         * Context.
         */
        public RegisterLayout(Context context, ViewGroup relativeLayout, DisplayMetrics metrics){
            BaseActivity mActivity = (BaseActivity) context;
            new LayoutScaler();

            int orientation = context.getResources().getConfiguration().orientation;

            // Orientation values other than landscape and portrait leave the flag false.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
            }

            ImageView imageView = (ImageView)mActivity.findViewByName("iv_register_title");

            View usernameBackground = mActivity.findViewByName("v_register_input_username_background");

            // Icons are held as Button fields, so the named views must be Buttons or subclasses,
            // or the cast fails.
            userIcon = (Button)mActivity.findViewByName("view_register_user_icon");

            usernameInput = (EditText)mActivity.findViewByName("et_register_input_username");

            View passwordBackground = mActivity.findViewByName("v_register_input_pass_background");

            passwordIcon = (Button)mActivity.findViewByName("view_register_password_icon");

            passwordInput = (EditText)mActivity.findViewByName("et_register_input_pass");


            // Each orientation branch looks up the same name, so the agreement text, confirm
            // button and checkbox come from whichever layout is current.
            if(landscape){
                agreementText = (TextView)mActivity.findViewByName("ppgame_sdk_agree_protocol");
            }else{

                agreementText = (TextView)mActivity.findViewByName("ppgame_sdk_agree_protocol");

            }

            backButton = (Button)mActivity.findViewByName("btn_register_back");

            backToLoginText = (TextView)mActivity.findViewByName("text_back2login");

            if(landscape){
                confirmButton = (Button) mActivity.findViewByName("btn_register_confirm");
            }else{
                confirmButton = (Button)mActivity.findViewByName("btn_register_confirm");
            }
            if(landscape){
                agreementCheckBox = (CheckBox)mActivity.findViewByName("cb_register_agreement");
            }else{

                agreementCheckBox = (CheckBox)mActivity.findViewByName("cb_register_agreement");
            }
            // byPhoneButton is bound whatever the orientation, after the orientation-dependent
            // lookups.
            byPhoneButton = (Button)mActivity.findViewByName("btn_register_by_phone");

        }
}
