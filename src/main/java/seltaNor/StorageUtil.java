/*
 * Captures the absolute path of the primary external storage directory once, when the class
 * initialises.
 */
package seltaNor;

import android.os.Environment;

public abstract class StorageUtil {
    public final static String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
