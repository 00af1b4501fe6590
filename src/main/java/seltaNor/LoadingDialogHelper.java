/*
 * Wraps one non-cancelable LoadingDialog per helper instance, created on the first show call with
 * the "dialog" style, and a single static CustomAlertDialog shared by all callers. The show
 * methods return early while the dialog is visible, so repeated calls never stack dialogs. dismiss
 * hides the dialog but keeps the instance for reuse.
 */
package seltaNor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.CustomAlertDialog;
import com.norralia.gamesdk.view.LoadingDialog;

public class LoadingDialogHelper {
    private Context context = null;

    private LoadingDialog dialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        if (dialog == null) {
            dialog = new LoadingDialog(context, RHelper.getStyleResIDByName(context,"dialog"), null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Because of this early return, a new message passed while the dialog is already showing
        // is not applied.
        if (dialog.isShowing()) {
            return;
        }
        // A null or empty message keeps whatever tips the dialog already shows.
        if(!StringUtil.isEmpty(message)){
            dialog.setTips(message);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the dialog without touching its tips, so text from an earlier showMessage stays.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = new LoadingDialog(context, RHelper.getStyleResIDByName(context,"dialog"), null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Behaves the same as showLoading.
     */
    public void showDefaultLoading() {
        if (dialog == null) {
            dialog = new LoadingDialog(context, RHelper.getStyleResIDByName(context,"dialog"), null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }



    /**
     * Holds only the most recent custom dialog; each showCustomDialog call overwrites it, so
     * dismissCustomDialog closes only the latest one.
     */
    static CustomAlertDialog customDialog;

    @SuppressLint("ResourceAsColor")
    public static CustomAlertDialog showCustomDialog(Context context, String titleText, View.OnClickListener listener) {
        // Each call builds a fresh dialog with the "MyDialog" style and sets its title and button
        // through public fields.
        customDialog = new CustomAlertDialog(context,RHelper.getStyleResIDByName(context,"MyDialog"),null);
        if(null != titleText && !titleText.equals("")){
            customDialog.titleText.setText(titleText);
        }
        // A null listener leaves the option button's click handling unchanged.
        if(null != listener){
            customDialog.optionButton.setOnClickListener(listener);
        }
        customDialog.show();
        return customDialog;
    }

    public static void dismissCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
}
