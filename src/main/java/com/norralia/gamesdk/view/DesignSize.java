/*
 * The design frame that layout sizes are given in: 1280x720 in landscape, swapped by
 * SdkInitializer.init for portrait. toScaledPixels turns a pixel size into the scaled pixels
 * TextView.setTextSize takes.
 */
package com.norralia.gamesdk.view;

import android.content.Context;

public class DesignSize {
    public static float designWidth = 1280f;
    public static float designHeight = 720f;

    public static float toScaledPixels(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
