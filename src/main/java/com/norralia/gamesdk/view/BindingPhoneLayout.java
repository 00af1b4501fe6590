/*
 * Collects the views of a phone-binding screen through BaseActivity.findViewByName. It exposes the
 * phone and SMS inputs and the action buttons as public fields so the activity can attach
 * listeners and read the input. It creates no views itself, so the activity must already have a
 * content view that holds every named view.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

/**
 * 绑定手机界面的布局
 */
public class BindingPhoneLayout {

    public Button phoneIconButton;

    public EditText phoneEdit;

    public Button smsIconButton;

    public EditText smsEdit;

    public Button sendSmsButton;

    public Button bindingButton;

    public Button laterButton;

    public BindingPhoneLayout(Context context, LinearLayout rootView, DisplayMetrics metrics) {
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException before
        // any lookup happens.
        BaseActivity activity = (BaseActivity) context;

        ImageView iconImage = (ImageView) activity.findViewByName("iv_binding_phone_title");
        TextView customerView = (TextView) activity.findViewByName("text_binding_phone_title");

        activity.findViewByName("view_binding_phone_right_one");
        TextView rightButtonText = (TextView) activity.findViewByName("view_binding_phone_right_one_text");

        activity.findViewByName("view_binding_phone_right_two");
        TextView rightVipButtonText = (TextView) activity.findViewByName("view_binding_phone_right_two_text");

        activity.findViewByName("v_binding_phone_input_username_background");
        phoneIconButton = (Button) activity.findViewByName("btn_binding_phone_icon");
        phoneEdit = (EditText) activity.findViewByName("et_binding_phone_input_phone");

        activity.findViewByName("v_binding_phone_input_sms_background");
        smsIconButton = (Button) activity.findViewByName("btn_binding_phone_sms_icon");
        smsEdit = (EditText) activity.findViewByName("et_binding_phone_input_sms");

        // The three action buttons are looked up the same way, and the owning activity attaches
        // click handlers to these fields. The later button uses the layout name as spelled,
        // btn_binding_phone_latter.
        sendSmsButton = (Button) activity.findViewByName("btn_binding_phone_send_sms");

        bindingButton = (Button) activity.findViewByName("btn_binding_phone_binding");
        laterButton = (Button) activity.findViewByName("btn_binding_phone_latter");
    }
}
