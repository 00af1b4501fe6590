/*
 * Shows a notice whose theme and layout are looked up by resource name and whose message view gets
 * the given text. OK dismisses it. Back presses and outside touches cannot close it, so OK is the
 * only way out.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import seltaNor.ResourceUtil;

public class NoticesDialog extends Dialog{
    /**
     * Static, so it holds whichever activity built the most recent instance, shared by all
     * instances.
     */
    static Activity mActivity;

    Button notices_ok;
    public TextView notices_message;
    public ImageView notices_title;


    public NoticesDialog(Activity activity, String message) {
        super(activity, ResourceUtil.getStyle(activity, "ppgame_notices_style"));
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Title栏
        setContentView(activity.getResources().getIdentifier("ppgame_sdk_layout_notices_show", "layout",
                activity.getPackageName()));
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        notices_ok = (Button) findViewById(ResourceUtil.getId(activity, "notices_ok"));
        notices_title = (ImageView) findViewById(ResourceUtil.getId(activity, "notices_title"));
        notices_message = (TextView) findViewById(ResourceUtil.getId(activity, "notices_message"));
        notices_message.setText(message);

        notices_ok.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
