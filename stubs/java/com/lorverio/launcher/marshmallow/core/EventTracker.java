// Stand-in for the ad SDK's event tracker: sends nothing, logs each event.
package com.lorverio.launcher.marshmallow.core;

import android.content.Context;
import android.util.Log;

public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void trackEvent(Context context, String event) {
        Log.i(TAG, "trackEvent event=" + event);
    }

    public static void trackEvent(Context context, String event, String source) {
        Log.i(TAG, "trackEvent event=" + event + " source=" + source);
    }
}
