/*
 * Draws one share-board item: an icon and a platform name inflated from a layout found by name,
 * with the container resized through ViewSizer relative to DesignSize.designWidth.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

import elteDor.CornerRadii;
import seltaNor.ViewSizer;

public class ShareBoardItemView extends RelativeLayout {
    
    Context context;
    ImageView platformIcon;
    TextView platformName;
    
    public ShareBoardItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    /**
     * Binds platformIcon and platformName, so it must run before either setter. Both
     * constructors call it, and they set context first because every lookup here needs it.
     */
    private void initView() {
    	int resId = RHelper.getLayoutResIDByName(context, "ppgame_sdk_view_share_board_item");
        LayoutInflater.from(context).inflate(resId, this);
        RelativeLayout parent = (RelativeLayout) this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_shareboard_relative"));
        platformIcon = (ImageView)this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_shareboard_image"));
        platformName = (TextView)this.findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_shareboard_pltform_name"));
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        
        // The first value is a quarter of DesignSize.designWidth, computed in float.
        CornerRadii textCornerRadii = new CornerRadii(DesignSize.designWidth / 4.0F, 0);
        ViewSizer.setRelativeLayoutSize(parent, textCornerRadii, metrics, false);
    }
    
    public void setPlatformIcon(int resId) {
        platformIcon.setImageResource(resId);
    }
    
    public void setPlatformName(int resId) {
        platformName.setText(resId);
    }
    
    public ShareBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
