/*
 * Switches the account backup on external storage: it is on while that storage is mounted, and
 * its files lie under StorageUtil.externalPath.
 */
package seltaNor;

import android.os.Environment;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return getLocalStorageRoot() != null;
    }

    public static String getLocalStorageRoot() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? StorageUtil.externalPath : null;
    }
}
