// Stand-in for the ad SDK's start-up hook: initialises nothing, logs the call.
package com.lorverio.launcher.marshmallow.core;

import android.util.Log;

public class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    public static void initialize(android.app.Application application) {
        Log.i(TAG, "initialize application=" + application);
    }
}
