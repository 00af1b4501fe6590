/*
 * Shows an alert with one text and one button, inflated from a layout found by name, then scales
 * the panel, text and button through ViewSizer against the screen's DisplayMetrics. Callers set
 * the message and button through the public titleText and optionButton fields after construction.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

import elteDor.CornerRadii;
import seltaNor.ViewSizer;

/** 自定义警告框 */
public class CustomAlertDialog extends Dialog {

    Context context;

    /* 警告上出现的文本内容 */
    public TextView titleText;

    /* 警告框上的按钮 */
    public Button optionButton;

    public CustomAlertDialog(Context context, int theme, CornerRadii parentCornerRadii) {
        super(context, theme);
        initViews(context, parentCornerRadii);
    }

    /**
     * context is stored first because every RHelper lookup needs it. setContentView must run
     * before findViewById can return these views.
     */
    private void initViews(Context context, CornerRadii parentCornerRadii) {
        this.context = context;

        int layoutResID = RHelper.getLayoutResIDByName(context,
                "ppgame_sdk_view_custom_alert_dialog");
        setContentView(layoutResID);

        LinearLayout parentLinear = (LinearLayout) this.findViewById(RHelper
                .getIdResIDByName(context, "ppgame_sdk_dialog_parent_linear"));
        titleText = (TextView) this.findViewById(RHelper.getIdResIDByName(context,
                "ppgame_sdk_dialog_title_text"));
        optionButton = (Button) this.findViewById(RHelper.getIdResIDByName(context,
                "ppgame_sdk_dialog_option_button"));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The panel gets 600.2 as its first value and 0 as its second. The title text is sized at
        // 34 and the button text at 35 through ViewSizer.
        ViewSizer.setLinearLayoutSize(parentLinear, new CornerRadii(600.2f, 0f), metrics, false);
        ViewSizer.setLinearTextSize(titleText, context, new CornerRadii(0, 0f, 40, 0, 0, 40), 34, metrics);
        ViewSizer.setLinearTextSize(optionButton, context, new CornerRadii(0, 100, 0f, 0, 0, 0), 35, metrics);
        parentLinear.setGravity(Gravity.CENTER);
    }
}
