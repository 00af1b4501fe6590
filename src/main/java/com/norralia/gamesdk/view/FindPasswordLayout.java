/*
 * Binds and scales the find-password panel. It places a title image, username and phone inputs
 * with their icons and backgrounds, a confirm button, a back button with its back-to-login label,
 * and a customer service button. The container's width and height are set from the screen width
 * first, and every box placement then receives them along with the shared 550 by 588 frame. Views
 * that show text get a second scaleText call with a single size value, so box and text size are
 * set independently. The context must be a BaseActivity whose current content holds every named
 * view.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

import seltaNor.LayoutScaler;

public class FindPasswordLayout extends AspectScaledBase {

    public Button phoneIcon;
    public Button smsIcon;

    public EditText usernameInput;
    public EditText phoneInput;

    public TextView backToLoginText;

    public Button backButton;
    public Button okButton;
    public Button customerButton;

    public FindPasswordLayout(Context context, RelativeLayout relativeLayout, DisplayMetrics metrics){
        LayoutScaler layoutScaler = new LayoutScaler();
        BaseActivity mActivity = (BaseActivity) context;

        //view高度和宽度比例
        float baseSize = 550.0F/DesignSize.designWidth;
        float baseX = DesignSize.designWidth;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        param.width = (int) (metrics.widthPixels*baseSize);
        // Same sizing as the other panels: width is widthPixels times 550 over
        // DesignSize.designWidth, and height is that width times about 1.069, both truncated.
        param.height = (int) (param.width*1.0693878F);

        ImageView imageView = (ImageView)mActivity.findViewByName("iv_findpass_title");
        layoutScaler.place(metrics,imageView,216,85,param.width,param.height,167,13,550,
                588);

        // The 500 by 195 username background starts at y 126 and ends at 321, so it lies behind
        // both input rows, at 146 and 243.
        View usernameBackground = mActivity.findViewByName("v_findpass_input_username_background");
        layoutScaler.place(metrics,usernameBackground,500,195,param.width,param.height,25,126,550,
                588);

        phoneIcon = (Button) mActivity.findViewByName("view_findpass_button_phone_icon");
        layoutScaler.place(metrics,phoneIcon,38,38,param.width,param.height,49,156,550,
                588);

        usernameInput = (EditText) mActivity.findViewByName("et_findpass_input_username");
        layoutScaler.place(metrics,usernameInput,400,59,param.width,param.height,109,146,550,
                588);
        // Text sizes differ by role: 28 for both inputs, 26 for the back-to-login label, 32 for
        // confirm and 22 for the customer button.
        layoutScaler.scaleText(context,metrics,usernameInput, 28);

        View phoneNoBackground = mActivity.findViewByName("v_findpass_input_phone_background");
        layoutScaler.place(metrics,phoneNoBackground,408,59,param.width,param.height,41,207,550,
                588);

        smsIcon = (Button) mActivity.findViewByName("view_findpass_button_sms_icon");
        layoutScaler.place(metrics,smsIcon,38,38,param.width,param.height,49,253,550,
                588);

        phoneInput = (EditText) mActivity.findViewByName("et_findpass_input_phone");
        layoutScaler.place(metrics,phoneInput,350,59,param.width,param.height,107,243,550,
                588);
        layoutScaler.scaleText(context, metrics, phoneInput, 28);


        backButton = (Button)mActivity.findViewByName("btn_findpass_back");
        // The 28 by 28 back button at x 28 sits just left of its label, which starts at x 60 on
        // nearly the same row, 509 against 505.
        layoutScaler.place(metrics,backButton, 28, 28, param.width, param.height,
                28, 509, 550,
                588);

        backToLoginText = (TextView)mActivity.findViewByName("text_registerbp_back2login");
        layoutScaler.place(metrics,backToLoginText, 182, 32, param.width, param.height,
                60, 505, 550,
                588);
        layoutScaler.scaleText(context, metrics, backToLoginText, 26);

        okButton = (Button)mActivity.findViewByName("btn_findpass_ok");
        layoutScaler.place(metrics,okButton, 496, 77, param.width, param.height,
                25, 375, 550,
                588);
        layoutScaler.scaleText(context, metrics, okButton, 32);

        customerButton = (Button)mActivity.findViewByName("btn_findpass_customer");
        layoutScaler.place(metrics,customerButton, 165, 60, param.width, param.height,
                345, 488, 550,
                588);
        layoutScaler.scaleText(context, metrics, customerButton, 22);
    }

}
