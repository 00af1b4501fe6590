/*
 * Reads the current orientation, then binds the register-by-phone screen's views by name. These
 * are the phone, SMS code and password rows, the agreement checkbox and text, the back controls,
 * confirm, and a switch to username registration. Bound views go into public fields for the
 * activity to wire up; no view is resized here. It also prints to standard output whether either
 * screen dimension equals 1920 or 1080.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class RegisterByPhoneLayout extends AspectScaledBase{

        public Button phoneIcon;
        /**
         * Package-private and false by default; the constructor sets it from the configuration.
         */
        boolean landscape = false;
        public EditText phoneInput;

        public Button smsIcon;
        public EditText smsInput;
        public Button sendSmsButton;

        public Button passwordIcon;
        public EditText passwordInput;

        public TextView agreementText;
        public CheckBox agreementCheckBox;

        public Button backButton;
        public TextView backToLoginText;

        public Button confirmButton;

        public Button byUsernameButton;

        public RegisterByPhoneLayout(Context context, LinearLayout linearLayout, DisplayMetrics metrics){
            // Casting the context makes BaseActivity a precondition; any other Context stops
            // construction before any view is bound.
            BaseActivity mActivity = (BaseActivity) context;

            int orientation = context.getResources().getConfiguration().orientation;

            // Only landscape and portrait are tested; any other value, such as
            // ORIENTATION_UNDEFINED, leaves the flag false.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
            }

            ImageView imageView = (ImageView)mActivity.findViewByName("iv_registerbp_title");

            View usernameBackground = mActivity.findViewByName("v_registerbp_input_username_background");
            phoneIcon = (Button)mActivity.findViewByName("btn_registerbp_phone_icon");
            phoneInput = (EditText)mActivity.findViewByName("et_registerbp_phone");

            View smsBackground = mActivity.findViewByName("v_registerbp_input_sms_background");
            smsIcon = (Button)mActivity.findViewByName("btn_registerbp_sms_icon");
            smsInput = (EditText)mActivity.findViewByName("et_registerbp_input_sms");
            sendSmsButton = (Button)mActivity.findViewByName("btn_registerbp_send_sms");



            View password = mActivity.findViewByName("v_registerbp_input_pass_background");
            passwordIcon = (Button)mActivity.findViewByName("btn_registerbp_pass_icon");
            passwordInput = (EditText)mActivity.findViewByName("et_registerbp_input_pass");


            // Raw pixel sizes from the metrics passed in; they feed only the check below.
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            //width或height是1920或1080，说明分辨率是1080或以上
            if (width==1920||width==1080||height==1920||height==1080){
                System.out.println("分辨率是1080或以上的的-------");
            }else {
                System.out.println("分辨率是1080一下的的-------");
            }
            // Both orientations use the same agreement names, so the views bound depend on which
            // layout the activity currently shows.
            if (landscape) {
                agreementCheckBox = (CheckBox)mActivity.findViewByName("register_by_phone_agreement");
                agreementText = (TextView)mActivity.findViewByName("ppgame_sdk_registerbp_agree_protocol");
            } else {
                agreementCheckBox = (CheckBox)mActivity.findViewByName("register_by_phone_agreement");
                agreementText = (TextView)mActivity.findViewByName("ppgame_sdk_registerbp_agree_protocol");
            }

            backButton = (Button)mActivity.findViewByName("btn_registerbp_back");

            backToLoginText = (TextView)mActivity.findViewByName("text_registerp_back2login");

            if(landscape){
                confirmButton = (Button) mActivity.findViewByName("btn_registerbp_confirm");

            }else{
                confirmButton = (Button)mActivity.findViewByName("btn_registerbp_confirm");
            }

            // The username-registration switch is bound last, whatever the orientation.
            byUsernameButton = (Button)mActivity.findViewByName("btn_registerbp_by_username");

        }
}
