/*
 * Shows a loading panel with a progress bar and a tip text, inflated from a layout found by name
 * and sized through ViewSizer. The caller may pass sizes or leave them out, and setTips changes
 * the text afterward.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

import elteDor.CornerRadii;
import seltaNor.ViewSizer;

public class LoadingDialog extends Dialog {
    
    /* 上下文 */
    Context context;
    
    /* 父控件 */
    LinearLayout parentLayout;
    
    TextView tipsText;
    
    LayoutInflater inflater;
    
    DisplayMetrics metrics;
    
    public LoadingDialog(Context context, int theme, CornerRadii cornerRadii) {
        super(context, theme);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setupView(cornerRadii);
    }
    
    /**
     * Public, so calling it again resets the content view and rebinds parentLayout and tipsText.
     */
    public void setupView(CornerRadii cornerRadii) {
        setContentView(RHelper.getLayoutResIDByName(context, "ppgame_sdk_view_custom_loading_view"));

        parentLayout = (LinearLayout)this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_parent_relative"));
        tipsText = (TextView)this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_tips_text"));
        ProgressBar progressBar = (ProgressBar)this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_custome_progress_bar"));
        
        metrics = context.getResources().getDisplayMetrics();
        // 未指定的尺寸使用默认值
        if (cornerRadii == null) {
            cornerRadii = new CornerRadii(550, 588);
        } else {
            if (cornerRadii.width == 0) {
                cornerRadii.width = 550;
            }
            if (cornerRadii.height == 0) {
                cornerRadii.height = 588;
            }
        }
        ViewSizer.setRelativeLayoutSize(parentLayout, cornerRadii, metrics, false);
        ViewSizer.setLinearLayoutSize(progressBar, new CornerRadii(75, 75), metrics, true);
        
        // 设置文本大小
        ViewSizer.setLinearTextSize(tipsText, context, null, 32, metrics);
    }
    
    /** 设置提示文本 */
    public void setTips(String tips) {
        // tipsText is bound in setupView, which the constructor always runs first.
        tipsText.setText(tips);
    }
}
