/*
 * Builds a loading indicator in code: a transparent window holding a horizontal row with a spinner
 * and a white message label. showMessage sets the label and then shows the dialog, so one instance
 * can be reused for successive messages. Outside touches and the back key do not close it. cancel
 * also clears the stored context.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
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
		// A window feature must be requested before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout rootView = new LinearLayout(getContext());
		rootView.setOrientation(LinearLayout.HORIZONTAL);
		rootView.setGravity(Gravity.CENTER);
		rootView.setPadding(padding, padding, padding, padding);
		DrawableUtil.getInstance();
		rootView.setBackgroundDrawable(DrawableUtil.createStateDrawable(0x77333333, 0x77333333, 7, 0));
		ProgressBar loadingIcon = new ProgressBar(getContext());
		messageView = new TextView(getContext());
		messageView.setTextSize(18.0f);
		messageView.setTextColor(Color.WHITE);
		rootView.addView(loadingIcon, new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 25)));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(getContext(), 10);
		rootView.addView(messageView, lp);
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
