/*
 * The shell's screen over the host Activity (main): a full-screen RelativeLayout holding the
 * background image and the progress text, under which the game's WebView goes, and the wait
 * dialog. Its methods may be called from the page's thread: they run on the UI thread.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialog;

import com.raldenor.txsdk.R;

public class BaseController {
    public final Activity main;
    public final RelativeLayout relativeLayout;
    private final ImageView bgImage;
    private final TextView updateText;
    private final LoadingDialog waitDialog;

    /**
     * Unlike the other methods, this builds views and calls setContentView directly, so it must
     * run on the UI thread.
     */
    public BaseController(Activity main) {
        this.main = main;
        relativeLayout = new RelativeLayout(main);
        bgImage = new ImageView(main);
        // CENTER_CROP fills the whole screen while keeping the image's aspect ratio, cutting off
        // whatever overflows.
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setImageResource(R.drawable.raldenor_bg);
        // Added first, so it lies under the progress text added after it.
        relativeLayout.addView(bgImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        updateText = new TextView(main);
        updateText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is in raw pixels: 60 px on every screen, whatever its density.
        textParams.bottomMargin = 60;
        relativeLayout.addView(updateText, textParams);
        // Replaces whatever content the Activity had with this layout.
        main.setContentView(relativeLayout);
        // One dialog is created here and reused by every showWaitDialog and hideWaitDialog.
        waitDialog = new LoadingDialog(main);
    }

    /**
     * Posted to the UI thread, so any thread may call it; the text appears once the post runs.
     */
    public void setTxUpdateText(final String text) {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateText.setText(text);
            }
        });
    }

    public void showBgImage() {
        setBgImage(View.VISIBLE);
    }

    public void hideBgImage() {
        setBgImage(View.GONE);
    }

    /**
     * The image and the text are shown or hidden together; GONE also frees the space they take in
     * the layout.
     */
    private void setBgImage(final int visibility) {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bgImage.setVisibility(visibility);
                updateText.setVisibility(visibility);
            }
        });
    }

    /**
     * stringRes is a string resource id, looked up on the UI thread when the post runs.
     */
    public void showWaitDialog(final int stringRes) {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitDialog.showMessage(main.getString(stringRes));
            }
        });
    }

    public void hideWaitDialog() {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitDialog.dismiss();
            }
        });
    }
}
