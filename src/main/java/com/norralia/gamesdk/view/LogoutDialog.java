/*
 * Shows a logout prompt from the ppgame_sdk_layout_logout_exit layout that neither outside touches
 * nor the back key can close. Cancel only dismisses it. Confirm starts UserManager.doLogout on a
 * new background thread and leaves the dialog open.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norralia.gamesdk.manager.UserManager;

import seltaNor.ResourceUtil;

public class LogoutDialog extends Dialog {
    /**
     * Static, so every instance shares it; the constructor overwrites it, and the logout thread
     * reads it through the class, so it gets the activity of the most recently built dialog.
     */
    static Activity activity;

    public LogoutDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity,"ppgame_logout_style"));

        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("ppgame_sdk_layout_logout_exit", "layout", activity.getPackageName()));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancelButton = (Button) findViewById(ResourceUtil.getId(activity,"btn_logout_cancel"));
        okButton = (Button) findViewById(ResourceUtil.getId(activity,"btn_logout_ok"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a separate thread, and the UserManager is built with null as its
                // second argument.
                new Thread(new Runnable() {
                    public void run() {
                        new UserManager(LogoutDialog.activity,null).doLogout();
                    }
                }).start();
            }
        });
    }

    Button okButton;
    Button cancelButton;
}
