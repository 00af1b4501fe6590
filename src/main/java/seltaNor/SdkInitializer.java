/*
 * Makes DesignSize follow the device orientation by swapping designWidth and designHeight. In
 * portrait it swaps unless designWidth is already 720, and in landscape unless it is already 1280. A 1280x720 design becomes 720x1280 in portrait, and
 * calling it again changes nothing.
 */
package seltaNor;

import android.content.Context;
import android.content.res.Configuration;

import com.norralia.gamesdk.view.DesignSize;

public abstract class SdkInitializer {
	
	public static void init(Context context){
        float width;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DesignSize.designWidth != 720.0f) {
                width = DesignSize.designWidth;
                DesignSize.designWidth = DesignSize.designHeight;
                DesignSize.designHeight = width;
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DesignSize.designWidth != 1280.0f) {
            width = DesignSize.designWidth;
            DesignSize.designWidth = DesignSize.designHeight;
            DesignSize.designHeight = width;
        }
    }

}
