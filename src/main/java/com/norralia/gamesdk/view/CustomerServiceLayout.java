/*
 * Sizes the customer service panel to the screen, then places its title image, four contact rows,
 * their labels and the back button inside it. The constructor first rewrites the width and height
 * in the container's layout params. It then passes those two values to every
 * LayoutScaler.place box call, so the container size must be set before any child is placed.
 * The context must be a BaseActivity whose current content holds these views. The bound labels and
 * back button stay in public fields for the caller to wire up.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.RHelper;

import seltaNor.LayoutScaler;

/**
 * 客户服务界面布局填充
 */
public class CustomerServiceLayout extends AspectScaledBase{


    public TextView talkToText;
    public TextView numberText;
    public TextView emailText;
    public TextView visitWebText;
    public Button backButton;

    public CustomerServiceLayout(Context context, RelativeLayout relativeLayout, DisplayMetrics metrics){
        BaseActivity mActivity = (BaseActivity) context;

        //view高度和宽度比例
        float baseSize = 550.0F/DesignSize.designWidth;
        float baseX = DesignSize.designWidth;
        LayoutScaler layoutScaler = new LayoutScaler();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Panel width is the screen width times 550 over DesignSize.designWidth, truncated to an
        // int; for example, a 1080-pixel-wide screen with a base width of 1100 gives 540.
        param.width = (int) (metrics.widthPixels*baseSize);
        // Height keeps a fixed ratio of about 1.069, which is 524 over 490, so a 540-pixel width
        // gives 577 after truncation.
        param.height = (int) (param.width*1.0693878F);

        ImageView imageView = (ImageView)mActivity.findViewByName("iv_customer_title");
        layoutScaler.place(metrics,imageView,216,85,param.width,param.height,167,13,550,
                588);

        // The rows are found through an id resolved from the resource name by RHelper, while the
        // title uses findViewByName; every box call ends with the same 550 and 588, so all offsets
        // share one frame.
        LinearLayout talkToRow = (LinearLayout)mActivity.findViewById(RHelper.getIdResIDByName(context,"ll_customer_talk_to"));
        layoutScaler.place(metrics,talkToRow,475,100,param.width,param.height,35,130,550,
                588);
        LinearLayout numberRow = (LinearLayout)mActivity.findViewById(RHelper.getIdResIDByName(context,"ll_customer_number"));
        layoutScaler.place(metrics,numberRow,475,100,param.width,param.height,35,280,550,
                588);
        LinearLayout emailRow = (LinearLayout)mActivity.findViewById(RHelper.getIdResIDByName(context,"ll_customer_email"));
        layoutScaler.place(metrics,emailRow,475,100,param.width,param.height,35,180,550,
                588);
        LinearLayout visitWebRow = (LinearLayout)mActivity.findViewById(RHelper.getIdResIDByName(context,"ll_customer_visit_web"));
        layoutScaler.place(metrics,visitWebRow,475,100,param.width,param.height,35,230,550,
                588);

        talkToText = (TextView)mActivity.findViewById(RHelper.getIdResIDByName(context,"tv_customer_talk_to"));
        // The four-argument overload takes one size value, here 28 for every label, and is applied
        // on its own, apart from the box placement.
        layoutScaler.scaleText(context,metrics,talkToText, 28);

        emailText = (TextView)mActivity.findViewById(RHelper.getIdResIDByName(context,"tv_customer_email"));
        layoutScaler.scaleText(context,metrics,emailText, 28);

        visitWebText = (TextView)mActivity.findViewById(RHelper.getIdResIDByName(context,"tv_customer_visit_web"));
        layoutScaler.scaleText(context,metrics,visitWebText, 28);

        numberText = (TextView)mActivity.findViewById(RHelper.getIdResIDByName(context,"tv_customer_number"));
        layoutScaler.scaleText(context,metrics,numberText, 28);

        backButton = (Button)mActivity.findViewById(RHelper.getIdResIDByName(context,"btn_customer_back"));
        layoutScaler.place(metrics,backButton, 165, 60, param.width, param.height,
                324, 474, 550,
                588);
        // The back button gets both a box placement and a separate text size of 22, so its frame
        // and its text are set independently.
        layoutScaler.scaleText(context, metrics, backButton, 22);
    }

}
