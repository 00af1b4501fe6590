/*
 * Builds StateListDrawable backgrounds from two-colour vertical gradients. createSelector
 * registers the pressed and selected states with a from-to gradient and the enabled state with the
 * colours reversed. createGradient makes each rectangle, rounds corners according to a code from 1
 * to 7 and applies an optional alpha. It also leaves the most recent drawable in the shared static
 * gradient field.
 */
package seltaNor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DrawableFactory {
	private static DrawableFactory instance = new DrawableFactory();

	private DrawableFactory() {

	}

	public static DrawableFactory getInstance() {
		return instance;
	}

	public static Drawable createSelector(int from, int to, int corners, int alpha) {
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, in the order added. Pressed and
		// selected must therefore come before enabled; otherwise an enabled button that is pressed
		// would match enabled and never show the pressed gradient.
		states.addState(new int[] { android.R.attr.state_pressed },
				GradientFactory.createGradient(from, to, corners, alpha));
		states.addState(new int[] { android.R.attr.state_selected },
				GradientFactory.createGradient(from, to, corners, alpha));
		states.addState(new int[] { android.R.attr.state_enabled },
				GradientFactory.createGradient(to, from, corners, alpha));
		return states;
	}

	public static abstract class GradientFactory extends View {
		public static GradientDrawable gradient;

		public GradientFactory(Context context) {
			super(context);
		}

		public static GradientDrawable createGradient(int from, int to, int corners,
				int alpha) {
			// 创建颜色数组
			int[] colors = { from, to };
			// 创建GradientDrawable,设置渐变方向和颜色数组
			gradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);

			// 设置形状和渐变半径
			gradient.setShape(GradientDrawable.RECTANGLE);
			// 60·√2 gives a radius of about 84.85.
			gradient.setGradientRadius((float) (60 * (Math.sqrt(2))));
			// The corner codes round these corners at 12 px: 1 the top, 2 the bottom, 3 the right
			// side, 4 the left side, 5 top-left and bottom-right, 6 top-right and bottom-left, and
			// 7 all four. Any other value leaves the corners square.
			if (corners == 1) {
				gradient = setCornerRadii(gradient, 12, 12, 0, 0);
			}
			if (corners == 2) {
				gradient = setCornerRadii(gradient, 0, 0, 12, 12);
			}
			if (corners == 3) {
				gradient = setCornerRadii(gradient, 0, 12, 12, 0);
			}
			if (corners == 4) {
				gradient = setCornerRadii(gradient, 12, 0, 0, 12);
			}
			if (corners == 5) {
				gradient = setCornerRadii(gradient, 12, 0, 12, 0);
			}
			if (corners == 6) {
				gradient = setCornerRadii(gradient, 0, 12, 0, 12);
			}
			if (corners == 7) {
				gradient = setCornerRadii(gradient, 12, 12, 12, 12);
			}
			// An alpha of 0 leaves the default opacity, so full transparency cannot be requested
			// here.
			if (alpha != 0) {
				gradient.setAlpha(alpha);
			}

			return gradient;
		}

		static GradientDrawable setCornerRadii(GradientDrawable gradientDrawable,
											   float top, float right, float bottom, float left) {

			// Each corner takes an x and y radius pair, so the array holds 8 floats in the order
			// top-left, top-right, bottom-right, bottom-left. The four parameters therefore stand
			// for those corners, not for sides.
			gradientDrawable.setCornerRadii(new float[]{
					top, top, // 左上角
					right, right,    // 右上角
					bottom, bottom,    //   右下角
					left, left});    // 左下角

			return gradientDrawable;
		}

	}
}
