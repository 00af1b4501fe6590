/*
 * Converts design-space measurements held in a CornerRadii into real pixels for Android views.
 * Each value is scaled by the ratio of the screen size in DisplayMetrics to DesignSize.designWidth
 * or designHeight. Each method casts the view's current layout params to its parent's type and
 * edits that object in place; nothing here calls setLayoutParams or requests a layout. The text
 * variants also pass text sizing to LayoutScaler.scaleText. DesignSize is read on every call, so
 * any swap done by SdkInitializer.init must happen before these calls.
 */
package seltaNor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.view.DesignSize;
import elteDor.CornerRadii;

public abstract class ViewSizer {

	/**
	 * The view's parent must be a LinearLayout, or the cast throws ClassCastException. Width
	 * scales by screen width and height by screen height. For example, with designWidth 1280 and
	 * widthPixels 1920, a width of 200 becomes (200/1280)*1920 = 300. The (int) cast truncates, so
	 * 299.9 gives 299.
	 */
	public static void setLinearLayoutSize(View view, CornerRadii radii,
			DisplayMetrics displayMetrics, boolean bSquare) {
		float wPrecent = radii.width / DesignSize.designWidth;
		float hPrecent = radii.height / DesignSize.designHeight;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// Only positive values are applied; zero or a negative value leaves the params' current
		// width, height or margin as it was.
		if (radii.width > 0) {
			layoutParams.width = (int) (wPrecent * displayMetrics.widthPixels);
		}

		if (radii.height > 0) {
			layoutParams.height = (int) (hPrecent * displayMetrics.heightPixels);
		}

		// Square mode replaces any height set above with the scaled width, so the view is as many
		// pixels tall as it is wide, whatever radii.height holds.
		if (bSquare) {
			layoutParams.height = (int) (wPrecent * displayMetrics.widthPixels);
		}

		// All four margins, left and right included, scale by heightPixels / designHeight. For
		// example, a topMargin of 20 with designHeight 720 on a screen 1080 pixels high becomes
		// 30.
		if (radii.topMargin > 0) {
			layoutParams.topMargin = (int) (radii.topMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.leftMargin > 0) {
			layoutParams.leftMargin = (int) (radii.leftMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.rightMargin > 0) {
			layoutParams.rightMargin = (int) (radii.rightMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.bottomMargin > 0) {
			layoutParams.bottomMargin = (int) (radii.bottomMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
	}

	/**
	 * Same steps as setLinearLayoutSize, for views whose params are RelativeLayout.LayoutParams;
	 * any other params type makes the cast throw ClassCastException.
	 */
	public static void setRelativeLayoutSize(View view, CornerRadii radii,
			DisplayMetrics displayMetrics, boolean bSquare) {
		float wPrecent = radii.width / DesignSize.designWidth;
		float hPrecent = radii.height / DesignSize.designHeight;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (radii.width > 0) {
			layoutParams.width = (int) (wPrecent * displayMetrics.widthPixels);
		}

		if (radii.height > 0) {
			layoutParams.height = (int) (hPrecent * displayMetrics.heightPixels);
		}

		if (bSquare) {
			layoutParams.height = (int) (wPrecent * displayMetrics.widthPixels);
		}

		if (radii.topMargin > 0) {
			layoutParams.topMargin = (int) (radii.topMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.leftMargin > 0) {
			layoutParams.leftMargin = (int) (radii.leftMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.rightMargin > 0) {
			layoutParams.rightMargin = (int) (radii.rightMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.bottomMargin > 0) {
			layoutParams.bottomMargin = (int) (radii.bottomMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
	}

	/**
	 * A null radii skips all sizing and only scales the text. The view must be a TextView, and
	 * when radii is given its parent must be a LinearLayout. Unlike setButtonSize, text is scaled
	 * even when textSize is zero, and there is no square option.
	 */
	public static void setLinearTextSize(View view, Context context,
			CornerRadii radii, float textSize, DisplayMetrics displayMetrics) {
		if (null != radii) {
			float wPrecent = radii.width / DesignSize.designWidth;
			float hPrecent = radii.height / DesignSize.designHeight;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			if (radii.width > 0) {
				layoutParams.width = (int) (wPrecent * displayMetrics.widthPixels);
			}

			if (radii.height > 0) {
				layoutParams.height = (int) (hPrecent * displayMetrics.heightPixels);
			}

			if (radii.topMargin > 0) {
				layoutParams.topMargin = (int) (radii.topMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.leftMargin > 0) {
				layoutParams.leftMargin = (int) (radii.leftMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.rightMargin > 0) {
				layoutParams.rightMargin = (int) (radii.rightMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.bottomMargin > 0) {
				layoutParams.bottomMargin = (int) (radii.bottomMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
		}

		// Text size follows screen width only, never height.
		LayoutScaler layoutScaler = new LayoutScaler();
		layoutScaler
				.scaleText(context, displayMetrics, (TextView) view, textSize);
	}

	/**
	 * RelativeLayout counterpart of setLinearTextSize, with the same null-radii and cast rules.
	 */
	public static void setRelativeTextSize(View view, Context context,
			CornerRadii radii, float textSize, DisplayMetrics displayMetrics) {
		if (null != radii) {
			float wPrecent = radii.width / DesignSize.designWidth;
			float hPrecent = radii.height / DesignSize.designHeight;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (radii.width > 0) {
				layoutParams.width = (int) (wPrecent * displayMetrics.widthPixels);
			}

			if (radii.height > 0) {
				layoutParams.height = (int) (hPrecent * displayMetrics.heightPixels);
			}

			if (radii.topMargin > 0) {
				layoutParams.topMargin = (int) (radii.topMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.leftMargin > 0) {
				layoutParams.leftMargin = (int) (radii.leftMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.rightMargin > 0) {
				layoutParams.rightMargin = (int) (radii.rightMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
			if (radii.bottomMargin > 0) {
				layoutParams.bottomMargin = (int) (radii.bottomMargin
						* displayMetrics.heightPixels / DesignSize.designHeight);
			}
		}

		LayoutScaler layoutScaler = new LayoutScaler();
		layoutScaler
				.scaleText(context, displayMetrics, (TextView) view, textSize);
	}

	/**
	 * radii must not be null here, and the button's parent must be a LinearLayout. Text is
	 * rescaled only for a positive textSize, so passing 0 keeps the button's current text size.
	 */
	public static void setButtonSize(Button button, Context context,
			CornerRadii radii, float textSize, DisplayMetrics displayMetrics) {
		float wPrecent = radii.width / DesignSize.designWidth;
		float hPrecent = radii.height / DesignSize.designHeight;

		LayoutScaler layoutScaler = new LayoutScaler();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		if (radii.width > 0) {
			layoutParams.width = (int) (wPrecent * displayMetrics.widthPixels);
		}

		if (radii.height > 0) {
			layoutParams.height = (int) (hPrecent * displayMetrics.heightPixels);
		}

		if (radii.topMargin > 0) {
			layoutParams.topMargin = (int) (radii.topMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.leftMargin > 0) {
			layoutParams.leftMargin = (int) (radii.leftMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.rightMargin > 0) {
			layoutParams.rightMargin = (int) (radii.rightMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}
		if (radii.bottomMargin > 0) {
			layoutParams.bottomMargin = (int) (radii.bottomMargin
					* displayMetrics.heightPixels / DesignSize.designHeight);
		}

		if (textSize > 0) {
			layoutScaler.scaleText(context, displayMetrics, button, textSize);
		}
	}

}
