/*
 * Confirmation dialog showing a message with OK and Cancel buttons, where OK dismisses and then
 * runs the caller's ConfirmListener, while Cancel, the back key or a touch outside only dismiss.
 * The style, layout and view ids are all looked up by name while the constructor runs.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import seltaNor.ResourceUtil;

public class SecondLoginDialog extends Dialog {

	private final Context context;
	public Button okButton, cancelButton;
	public TextView messageView;
	ConfirmListener listener;

	public interface ConfirmListener {
		void onConfirm();
	}

	public SecondLoginDialog(Context context, String message, ConfirmListener listener) {
		super(context, ResourceUtil.getStyle(context, "ppgame_notices_style"));
		this.context = context;
		this.listener = listener;
		initViews(message);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Must run in the constructor before the dialog is shown: requestWindowFeature is only
	 * accepted before setContentView, which is why the no-title request comes first.
	 */
	private void initViews(String message) {
		/* 去title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置自定义的ContentView */
		setContentView(context.getResources().getIdentifier("ppgame_sdk_layout_secondlogin", "layout", context.getPackageName()));

		messageView = (TextView) findViewById(ResourceUtil.getId(context, "tv_login_message"));
		messageView.setText(message);

		okButton = (Button) findViewById(ResourceUtil.getId(context, "btn_ok"));
		cancelButton = (Button) findViewById(ResourceUtil.getId(context, "btn_cancel"));

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Dismiss comes first, then the callback; listener is called without a null check,
				// so the dialog needs a non-null listener.
				listener.onConfirm();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * 监听物理返回键
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back dismisses and returns false; every other key gets Dialog's default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
