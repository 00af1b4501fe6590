/*
 * Inflates the rocket launcher layout, makes its container background transparent, and sizes the
 * launcher image to 240 by 120 dp centred horizontally. It stores the resulting pixel size in
 * static fields that other code can read. setFireState swaps the image between the fire and hold
 * drawables.
 */
package com.norralia.gamesdk.floats;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import seltaNor.DensityUtil;
import seltaNor.Logger;
import seltaNor.ResourceLookup;

public class RocketLauncherView extends LinearLayout {


    /**
     * Static, so each new instance overwrites it, and setFireState resolves drawables against the
     * most recently constructed view's context.
     */
    private static Context context;
    private RelativeLayout launcherLayout;
    private ImageView launcherImage;
    public static int launcherWidth;
    public static int launcherHeight;

    public RocketLauncherView(Context context_) {
        super(context_);
        context = context_;
        LayoutInflater.from(context).inflate(ResourceLookup.getIdentifier(context_, "layout", "yxf_float_rocket"), this);
        launcherLayout = findViewById(ResourceLookup.getIdentifier(context, "id", "launcher_ll"));
        launcherImage = findViewById(ResourceLookup.getIdentifier(context, "id", "launcher_img"));
        launcherLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only the container background is made invisible; the launcher image itself still draws.
        launcherLayout.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 240), DensityUtil.dip2px(context, 120));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        launcherImage.setLayoutParams(params);
        Logger.withTag("-----RocketLauncher-----").log("width = " + launcherImage.getLayoutParams().width);
        Logger.withTag("-----RocketLauncher-----").log("height = " + launcherImage.getLayoutParams().height);
        // These hold whatever dip2px returned for 240 and 120, and every new instance overwrites
        // them.
        launcherWidth = launcherImage.getLayoutParams().width;
        launcherHeight = launcherImage.getLayoutParams().height;
    }

    /**
     * true shows the fire drawable and false the hold drawable; the image keeps its fixed size
     * either way.
     */
    public void setFireState(boolean isFire) {
        if (isFire) {
            launcherImage.setImageResource(ResourceLookup.getIdentifier(context, "drawable", "yxf_launcher_bg_fire"));
        } else {
            launcherImage.setImageResource(ResourceLookup.getIdentifier(context, "drawable", "yxf_launcher_bg_hold"));
        }
    }

}
