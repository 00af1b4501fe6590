/*
 * Builds button backgrounds in code: StateListDrawables whose pressed, selected and enabled states
 * each get a GradientDrawable rectangle from GradientShapes. The shape factories pick rounded
 * corners from a code 1 to 7 through setCorners and apply alpha only when it is non-zero. Every
 * factory call also stores its result in the shared static drawable field, so that field holds the
 * latest drawable built.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DrawableUtil {
    /**
     * Created eagerly; the factory methods are static, so callers do not need the instance to use
     * them.
     */
    private static DrawableUtil instance = new DrawableUtil();
    private DrawableUtil(){

    }
    public static DrawableUtil getInstance(){
        return instance;
    }

    /**
     * 动态创建StateDrawable对象
     */
    public static Drawable createStateDrawable(
            int startColor, int centerColor, int eadColor, int alpha) {
        // StateListDrawable uses the first entry whose states match, in insertion order, so
        // pressed and selected must be added before enabled, which matches most ordinary views.
        StateListDrawable bg = new StateListDrawable();
        // Arguments shift by one: createVerticalGradient takes start colour, end colour, corner
        // code and alpha, so startColor and centerColor are the colours, eadColor is the corner
        // code and alpha is the alpha.
        bg.addState(new int[] { android.R.attr.state_pressed },
                GradientShapes.createVerticalGradient(startColor, centerColor, eadColor, alpha));
        bg.addState(new int[] { android.R.attr.state_selected },
                GradientShapes.createVerticalGradient(startColor, centerColor, eadColor, alpha));


        // The normal state reverses the two colours, so an idle button runs from centerColor at
        // the top to startColor at the bottom.
        bg.addState(new int[] { android.R.attr.state_enabled },
                GradientShapes.createVerticalGradient(centerColor, startColor, eadColor, alpha));
        return bg;
    }

    /**
     * 动态创建StateListDrawable对象
     */
    public static StateListDrawable createStateListDrawable(Context context,int pad, int end, int zhi) {
        // pad is the pressed and selected colour, end the normal colour and zhi the corner code.
        int pressColor = pad;
        int normalColor = end;
        StateListDrawable bg = new StateListDrawable();
        // Each state gets its own new drawable; alpha 0 leaves them at the alpha they were built
        // with.
        bg.addState(new int[] { android.R.attr.state_pressed },
                GradientShapes.createGradient(pressColor, zhi,0));
        bg.addState(new int[] { android.R.attr.state_selected },
                GradientShapes.createGradient(pressColor,  zhi,0));
        bg.addState(new int[] { android.R.attr.state_enabled },
                GradientShapes.createGradient(normalColor, zhi,0));
        return bg;
    }

    public abstract static class GradientShapes extends View {
        /**
         * Reassigned by every create call and shared by all callers, so it only reflects the most
         * recent drawable.
         */
        public static GradientDrawable drawable;

        public GradientShapes(Context context) {
            super(context);
        }

        public static GradientDrawable createGradient(int startColor, int zhi, int alpha) {
            // Both colours are equal, so the TL_BR gradient draws as a solid fill.
            final int[] colors = new int[2];
            colors[0] = startColor;
            colors[1] = startColor;
            drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The radius, about 84.85, applies only to radial gradients; these gradients are
            // linear.
            drawable.setGradientRadius((float) (Math.sqrt(2) * 60));
            // Corner codes: 1 top, 2 bottom, 3 right, 4 left, 5 top-left and bottom-right, 6
            // top-right and bottom-left, 7 all four, each 12 pixels; any other value keeps square
            // corners.
            if (zhi == 1) {
                drawable = setCorners(drawable, 12f, 12f, 0f, 0f);
            }
            if (zhi == 2) {
                drawable = setCorners(drawable, 0f, 0f, 12f, 12f);
            }
            if (zhi == 3) {
                drawable = setCorners(drawable, 0f, 12f, 12f, 0f);
            }
            if (zhi == 4) {
                drawable = setCorners(drawable, 12f, 0f, 0f, 12f);
            }
            if (zhi == 5) {
                drawable = setCorners(drawable, 12f, 0f, 12f, 0f);
            }
            if (zhi == 6) {
                drawable = setCorners(drawable, 0f, 12f, 0f, 12f);
            }
            if (zhi == 7) {
                drawable = setCorners(drawable, 12f, 12f, 12f, 12f);
            }
            // Alpha 0 means "not set" here, so a fully transparent shape cannot be requested
            // through this argument.
            if (alpha != 0) {
                drawable.setAlpha(alpha);
            }
            return drawable;
        }

        /*渐变色*/
        public static GradientDrawable createVerticalGradient(int startColor,
                                                              int endColor, int zhi, int alpha) {
            final int[] colors = new int[2];
            colors[0] = startColor;
            colors[1] = endColor;
            // Linear gradient from startColor at the top to endColor at the bottom; corners and
            // alpha follow the same codes as createGradient.
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientRadius((float) (Math.sqrt(2) * 60));
            if (zhi == 1) {
                drawable = setCorners(drawable, 12f, 12f, 0f, 0f);
            }
            if (zhi == 2) {
                drawable = setCorners(drawable, 0f, 0f, 12f, 12f);
            }
            if (zhi == 3) {
                drawable = setCorners(drawable, 0f, 12f, 12f, 0f);
            }
            if (zhi == 4) {
                drawable = setCorners(drawable, 12f, 0f, 0f, 12f);
            }
            if (zhi == 5) {
                drawable = setCorners(drawable, 12f, 0f, 12f, 0f);
            }
            if (zhi == 6) {
                drawable = setCorners(drawable, 0f, 12f, 0f, 12f);
            }
            if (zhi == 7) {
                drawable = setCorners(drawable, 12f, 12f, 12f, 12f);
            }
            if (alpha != 0) {
                drawable.setAlpha(alpha);
            }
            return drawable;
        }

        /*角度设置*/
        static GradientDrawable setCorners(GradientDrawable drawable, float leftTopCorner, float rightTopCorner, float rightBottomCorner, float leftBottomCorner) {
            // GradientDrawable expects eight values, an x and a y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left; equal pairs give circular corners.
            drawable.setCornerRadii(
                    new float[]{
                            leftTopCorner, leftTopCorner,
                            rightTopCorner, rightTopCorner,
                            rightBottomCorner, rightBottomCorner,
                            leftBottomCorner, leftBottomCorner});
            return drawable;
        }
    }
}
