/*
 * Shows a modal alert with a title looked up by resource name, the caller's message as its body,
 * and a single close button. Both strings are looked up through RHelper by name on every call.
 */
package com.norralia.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.norralia.gamesdk.util.RHelper;

public abstract class PayResultDialogs {
	public static void showPayResult(Context context, String text) {
		Resources resources = context.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(resources.getString(RHelper.getStringResIDByName(context, "ppgame_unionpay_pay_result_title")));
		builder.setMessage(text);
		builder.setInverseBackgroundForced(true);
		// The close button is the negative button and only dismisses; no other button is added.
		builder.setNegativeButton(resources.getString(RHelper.getStringResIDByName(context,
				"ppgame_unionpay_pay_result_close")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
