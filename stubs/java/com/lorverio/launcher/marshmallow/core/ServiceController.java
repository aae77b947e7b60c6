// Stand-in for the ad SDK's service hooks: does nothing, logs each lifecycle call.
package com.lorverio.launcher.marshmallow.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceController {

    private static final String TAG = "ServiceController";

    public static void handleCreate(Context context, String source) {
        Log.i(TAG, "handleCreate source=" + source);
    }

    public static void handleDestroy(Context context, String source) {
        Log.i(TAG, "handleDestroy source=" + source);
    }

    public static void handleStartCommand(Context context, Intent intent, int flags, int startId,
            String source) {
        Log.i(TAG, "handleStartCommand intent=" + intent + " flags=" + flags
                + " startId=" + startId + " source=" + source);
    }
}
