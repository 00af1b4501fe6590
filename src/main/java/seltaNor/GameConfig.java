/*
 * The application's own ApplicationInfo and its manifest meta-data.
 */
package seltaNor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class GameConfig {

    public static Bundle getMetaData(Context context) {
        // metaData is null when the manifest declares no meta-data entries, so callers must check
        // it.
        return getApplicationInfo(context).metaData;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            // GET_META_DATA makes metaData filled; the app's own package should resolve, so the
            // checked exception is rethrown unchecked.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
