/*
 * Scales a view's size and margins, and a TextView's text size, from design units to screen pixels
 * using DesignSize and DisplayMetrics.
 */
package seltaNor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.view.DesignSize;

public class LayoutScaler {
    /**
     * The view's parent must be a RelativeLayout. Width and height scale by screen size over
     * design size. The left and top margins are the factor times the offset over the design value,
     * so factorX 1080, offsetX 100 and designX 720 give 150. Right and bottom margins are reset to
     * 0.
     */
    public void place(DisplayMetrics displayMetrics, View view, float x, float y, int factorX, int factorY, int offsetX, int offsetY, float designX, float designY) {
        float precentX = x / DesignSize.designWidth;
        float precentY = y / DesignSize.designHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = (int) (precentX * displayMetrics.widthPixels);
        layoutParams.height = (int) (precentY * displayMetrics.heightPixels);

        int leftMargin = (int) (factorX * (offsetX / designX));
        int topMargin = (int) (factorY * (offsetY / designY));

        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
    }

    /**
     * Scales x by screen width over designWidth, so 24 at designWidth 1280 on a screen 1920 pixels
     * wide gives 36. That value goes through DesignSize.toScaledPixels before setTextSize.
     */
    public void scaleText(Context context, DisplayMetrics displayMetrics, TextView textView, float x) {
        float precentX = x / DesignSize.designWidth;
        float scaleSize = precentX * displayMetrics.widthPixels;
        textView.setTextSize(DesignSize.toScaledPixels(context, scaleSize));
    }
}
