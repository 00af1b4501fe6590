/*
 * Stand-in for the Facebook SDK's AppEventsLogger (an analytics service that can't be had here):
 * the app's activation is only logged.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
