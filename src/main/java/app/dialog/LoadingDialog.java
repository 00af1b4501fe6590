/*
 * Builds a loading indicator in code: a transparent window holding a horizontal row with a spinner
 * and a white message label. showMessage sets the label and then shows the dialog, so one instance
 * can be reused for successive messages. Outside touches and the back key do not close it. cancel
 * also clears the stored context.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import seltaNor.DensityUtil;
import com.obmebex.sdkall.utils.DrawableUtil;

public class LoadingDialog extends Dialog {

	private Context context = null;
	public TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		int padding = DensityUtil.dip2px(context, 30);
		// Requests FEATURE_NO_TITLE; a window feature must be requested before setContentView, or
		// the window rejects it.
		getWindow().requestFeature(1);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout rootView = new LinearLayout(getContext());
		rootView.setOrientation(0);
		rootView.setGravity(17);
		rootView.setPadding(padding, padding, padding, padding);
		DrawableUtil.getInstance();
		rootView.setBackgroundDrawable(DrawableUtil.createStateDrawable(0x77333333, 0x77333333, 7, 0));
		ProgressBar loadingIcon = new ProgressBar(getContext());
		messageView = new TextView(getContext());
		messageView.setTextSize(18.0f);
		messageView.setTextColor(-1);
		rootView.addView(loadingIcon, new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 25)));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.leftMargin = DensityUtil.dip2px(getContext(), 10);
		rootView.addView(messageView, lp);
		setContentView(rootView, new ViewGroup.LayoutParams(-1, -1));
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void cancel() {
		super.cancel();
		// Only cancel drops the context; a plain dismiss keeps it.
		context = null;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void showMessage(String message) {
		messageView.setText(message);
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left unhandled while every other key is reported as consumed; because
		// onBackPressed is empty, back never closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		return;
	}
}
