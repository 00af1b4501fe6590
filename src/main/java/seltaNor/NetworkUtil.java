/*
 * Reports whether the device has an active network that is connected or connecting and also
 * available. A missing ConnectivityManager, no active network or any exception gives false.
 */
package seltaNor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtil {
	
    public static boolean isNetworkAvailable(Context aContext) {
        try {
            ConnectivityManager service = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (service != null) {
            	NetworkInfo info = service.getActiveNetworkInfo();
                if (info != null && info.isConnectedOrConnecting()) {
                    return info.isAvailable();
                }
            }
        } catch (Exception e) {}
        return false;
    }
}
