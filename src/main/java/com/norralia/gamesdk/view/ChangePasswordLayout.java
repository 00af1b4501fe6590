/*
 * Binds the change-password screen's views by name into public fields. These are an explanatory
 * text, an SMS code input with its icon and send button, new password and email inputs, and the
 * confirm and later buttons. Nothing is resized here, and the context must be a BaseActivity whose
 * current content holds these names.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

/**
 * 修改密码界面布局填充
 */
public class ChangePasswordLayout{

        public TextView realNameRightText;

        public Button smsIcon;
        public EditText smsInput;
        public Button sendSmsButton;

        public Button newPassIcon;
        public EditText newPassInput;
        public EditText emailInput;

        public Button okButton;
        public Button laterButton;

        /**
         * Casting the context makes BaseActivity a precondition; any other Context fails with
         * ClassCastException before anything is bound.
         */
        public ChangePasswordLayout(Context context, LinearLayout linearLayout, DisplayMetrics metrics){
            BaseActivity mActivity = (BaseActivity) context;

            // The title views, the first right-hand text and the SMS background go into locals, so
            // of the explanatory texts only realNameRightText stays reachable after construction.
            ImageView imageView = (ImageView)mActivity.findViewByName("iv_real_name_title");
            TextView titleText = (TextView)mActivity.findViewByName("text_real_name_title");

            TextView rightOneTextView = (TextView)mActivity.findViewByName("view_password_change_right_one");
            realNameRightText = (TextView)mActivity.findViewByName("view_real_name_right_one_text");

            View smsBackground = mActivity.findViewByName("v_real_name_input_username_background");

            smsIcon = (Button)mActivity.findViewByName("btn_changepassword_sms_icon");
            smsInput = (EditText)mActivity.findViewByName("et_changepassword_input_sms");
            sendSmsButton = (Button)mActivity.findViewByName("btn_changepassword_send_sms");

            newPassIcon = (Button)mActivity.findViewByName("btn_change_newpass_icon");
            emailInput = (EditText)mActivity.findViewByName("et_change_pass_input_email");

            smsInput = (EditText)mActivity.findViewByName("et_changepassword_input_sms");
            newPassIcon = (Button)mActivity.findViewByName("btn_change_newpass_icon");
            // newPassInput is bound only here, after the icon; all fields are public so the
            // activity can attach listeners and read the entered values.
            newPassInput = (EditText)mActivity.findViewByName("et_change_input_newpass");

            okButton = (Button)mActivity.findViewByName("btn_change_pass_ok");
            laterButton = (Button)mActivity.findViewByName("btn_change_pass_latter");

        }

}
