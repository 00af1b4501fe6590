/*
 * Builds a title bar by inflating a layout found by name into this RelativeLayout, binding the
 * title text and two buttons, and sizing them through ViewSizer against the screen's
 * DisplayMetrics. Both buttons finish the hosting activity. The back button first sets result code
 * 10021 so the caller can tell it apart; the previous button leaves the result as it was.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

import elteDor.CornerRadii;
import seltaNor.ViewSizer;

/** 标题栏 */
public class TitleView extends RelativeLayout {
    /* 标题布局内容 */
    public TextView titleText;

    public Button backButton;

    public Button previousButton; // 直接返回

    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, since the buttons finish it. Any other context makes
        // this cast throw ClassCastException.
        final Activity activity = (Activity) context;
        // Inflating with this view as root attaches the layout to the title bar and returns this
        // view, so the lookups below search inside it.
        final View rootView = LayoutInflater.from(context).inflate(
                RHelper.getLayoutResIDByName(getContext(),
                        "p7725_sdk_layout_title"), this);
        titleText = (TextView) rootView.findViewById(RHelper
                .getIdResIDByName(getContext(), "title_text"));
        backButton = (Button) rootView.findViewById(RHelper.getIdResIDByName(
                getContext(), "title_back"));
        previousButton = (Button) rootView.findViewById(RHelper
                .getIdResIDByName(getContext(), "title_previous"));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        View parentView = rootView.findViewById(RHelper.getIdResIDByName(
                activity, "title_parent"));
        ViewSizer.setRelativeLayoutSize(parentView,
                new CornerRadii(0, 180), metrics, false);
        ViewSizer.setLinearTextSize(titleText, context,
                new CornerRadii(0, 0), 40, metrics);
        // The two buttons get the same 65 by 65 values and differ only in which slot holds 18.
        ViewSizer
                .setLinearLayoutSize(backButton, new CornerRadii(65, 65,
                        0, 0, 18, 0), metrics, true);
        ViewSizer.setLinearLayoutSize(previousButton, new CornerRadii(
                65, 65, 0, 18, 0, 0), metrics, true);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setResult(10021);
                activity.finish();
            }
        });
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
}
