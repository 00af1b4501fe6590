/*
 * Sizes the exit panel from the screen width, then places its title, content image, divider line
 * and two buttons within a 550 by 588 frame. The container's layout params are rewritten first
 * because every box call receives the resulting width and height.
 */
package com.norralia.gamesdk.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.ExitActivity;

import seltaNor.LayoutScaler;

/**
 * 退出界面布局填充
 *
 */
public class ExitLayout {

    public TextView title;
    public ImageView content;
    public View contentLine;
    public Button goButton;
    public Button confirmButton;

    public ExitLayout(ExitActivity mActivity, RelativeLayout relativeLayout, DisplayMetrics dm){

        //view高度和宽度比例
        float baseSize = 550.0F/DesignSize.designWidth;
        float baseX = DesignSize.designWidth;
        LayoutScaler layoutScaler = new LayoutScaler();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        param.width = (int) (dm.widthPixels*baseSize);
        // Height is the width times 524/490, worked out in double and truncated; a 540-pixel width
        // gives 577.
        param.height = (int) (param.width*524.0/490.0);

        title  = (TextView)mActivity.findViewByName("exit_title");
        layoutScaler.scaleText(mActivity,dm,title,20);

        content = (ImageView)mActivity.findViewByName("iv_content");
        layoutScaler.place(dm,content,518,328.8f,param.width,param.height,0,65,550,
                588);

        //水平线
        contentLine = mActivity.findViewByName("exit_horizontal_line");
        // The one-unit divider sits at 413, below the content image, which runs from 65 to about
        // 393.8, and just above the buttons at 415.
        layoutScaler.place(dm,contentLine,518,1,param.width,param.height,0,413,550,
                588);

        goButton = (Button)mActivity.findViewByName("btn_exit_to_go");
        layoutScaler.place(dm,goButton,259,90,param.width,param.height,256,415,550,
                588);

        confirmButton = (Button)mActivity.findViewByName("btn_exit_to_confirm");
        // Confirm takes the left slot at x 0 and the go button the right slot at 256; both are 259
        // by 90 on the same row.
        layoutScaler.place(dm,confirmButton,259,90,param.width,param.height,0,415,550,
                588);
    }
}
