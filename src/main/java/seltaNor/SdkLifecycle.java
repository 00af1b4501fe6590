/*
 * The SDK's open screens that close together: finishAll finishes every activity added.
 */
package seltaNor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SdkLifecycle {
    private static SdkLifecycle instance;
    /**
     * Holds each added activity until finishAll; adding one twice keeps two entries.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized SdkLifecycle getInstance() {
        if (instance == null) {
            instance = new SdkLifecycle();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            // Skips activities already finishing, so a duplicate entry or one closed elsewhere is
            // not finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after the loop so the shared instance starts fresh.
        activities.clear();
    }
}
