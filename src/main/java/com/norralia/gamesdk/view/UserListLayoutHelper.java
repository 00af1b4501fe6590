/*
 * Sizes the user-list panel's parent layout as a fraction of the screen, then places three child
 * views inside it through LayoutScaler. Every child is given two float and two int values in a 550
 * by 588 base space, together with the parent size, so the parent size must be computed before any
 * place call. The context must be an Activity and the parent must carry
 * RelativeLayout.LayoutParams, because both are cast.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.util.RHelper;

import seltaNor.LayoutScaler;

public class UserListLayoutHelper {
	public Button showListButton;
	public ListView userList;

	public UserListLayoutHelper(Context context, RelativeLayout parent, DisplayMetrics dm) {
		Activity activity = (Activity) context;

		float baseWidth = 550f;
		float baseHeight = 588f;

		float widthScale = baseWidth / DesignSize.designWidth;
		float heightScale = baseHeight / DesignSize.designHeight;

		LayoutScaler scaler = new LayoutScaler();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();

		float px = 500, py = 160;
		int x = 25, y = 136;

		// The screen size times the scale gives the parent size; for example, if designWidth were
		// 1100, widthScale is 0.5 and a 1080-pixel-wide screen gives a 540-pixel parent.
		params.width = (int) (dm.widthPixels * widthScale);
		params.height = (int) (dm.heightPixels * heightScale);

		scaler.place(dm, activity.findViewById(RHelper.getIdResIDByName(context, "v_user_list_input_username_background")), px, py,
				params.width, params.height, x, y, baseWidth, baseHeight);

		// The casts assume these ids are a Button and a ListView in the activity's current layout;
		// the handles stay public for callers.
		showListButton = (Button) activity.findViewById(RHelper.getIdResIDByName(context, "btn_login_showList_up"));
		px = 35.0f;
		py = 25.0f;
		x = 416;
		y = 180;

		scaler.place(dm, showListButton, px, py, params.width, params.height, x, y, baseWidth, baseHeight);

		userList = (ListView) activity.findViewById(RHelper.getIdResIDByName(context, "lv_userlist"));
		px = 412.8f;
		py = 276.8f;
		x = 60;
		y = 155;
		scaler.place(dm, userList, px, py, params.width, params.height, x, y, baseWidth, baseHeight);
	}
}
