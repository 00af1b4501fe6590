/*
 * Builds a non-cancelable exit confirmation from resources named by string and reports the user's
 * choice through ExitCallback. Both buttons dismiss the dialog first and then call onOk or
 * onCancel, so the callback runs after the dialog is gone. The dialog itself performs no exit.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obmebex.sdkall.utils.ResourceLookupFallback;
import com.obmebex.sdkall.utils.StringResLookup;


public class ExitDialog extends Dialog {

    Button cancelButton, okButton;
    TextView messageView;

    public ExitDialog(Activity activity, final ExitCallback callback) {
        super(activity, ResourceLookupFallback.getStyleId(activity,"ppgame_exitdialog_style"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("ppgame_sdk_exit_dialog_show", "layout", activity.getPackageName()));
        setCanceledOnTouchOutside(false);
        // With outside touches and back disabled, one of the two buttons must be pressed to close
        // it.
        setCancelable(false);

        cancelButton = (Button) findViewById(ResourceLookupFallback.getIdId(activity, "ppgame_sdk_exit_btn_cancel"));
        okButton = (Button) findViewById(ResourceLookupFallback.getIdId(activity, "ppgame_sdk_exit_btn_ok"));
        messageView = (TextView) findViewById(ResourceLookupFallback.getIdId(activity, "ppgame_sdk_exit_msg"));

        // The message and button labels come from string resources found by name, not from text
        // set in the layout.
        messageView.setText(activity.getString(StringResLookup.getStringId(activity,"ppgame_sdk_exit_message")));
        okButton.setText(activity.getString(StringResLookup.getStringId(activity,"ppgame_sdk_exit_ok")));
        cancelButton.setText(activity.getString(StringResLookup.getStringId(activity,"ppgame_sdk_exit_cancel")));

        this.cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onCancel();
            }
        });

        this.okButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onOk();
            }
        });

    }

    /**
     * Only the click listeners hold the callback; it must be non-null, since each click calls it
     * without a check.
     */
    public interface ExitCallback{
        void onOk();

        void onCancel();
    }
}
