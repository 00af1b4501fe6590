/*
 * Shows a modal two-button exit prompt built from the ppgame_sdk_layout_exit layout and reports
 * the choice to an ExitListener. Outside touches and the back key cannot close it, so the two
 * buttons are the only way out.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import seltaNor.ResourceUtil;

public class ExitDialog extends Dialog {
    /**
     * Static, so every ExitDialog shares it; each constructor overwrites it with its own activity.
     */
    static Activity activity;

    public ExitDialog(Activity activity, final ExitListener listener) {
        super(activity, ResourceUtil.getStyle(activity,"ppgame_notices_style"));

        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("ppgame_sdk_layout_exit", "layout", activity.getPackageName()));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancelButton = (Button) findViewById(ResourceUtil.getId(activity,"btn_cancel"));
        okButton = (Button) findViewById(ResourceUtil.getId(activity,"btn_ok"));

        // Cancel dismisses before calling listener.cancel, so the callback runs after the dialog
        // is gone.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.cancel();
            }
        });

        // Confirm only notifies the listener and leaves the dialog showing, so closing it is up to
        // onConfirm.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
    }

    Button okButton;
    Button cancelButton;

    public interface ExitListener {
        void onConfirm();

        void cancel();
    }
}
