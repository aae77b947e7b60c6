// Stand-in for the ad SDK's app manager: a singleton that only logs its calls.
package com.lorverio.launcher.marshmallow.core;

import android.util.Log;

public class AppManager {

    private static final String TAG = "AppManager";

    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(android.app.Application application) {
        Log.i(TAG, "init application=" + application);
    }

    public void handleAction() {
        Log.i(TAG, "handleAction");
    }

    public void handleMainAction() {
        Log.i(TAG, "handleMainAction");
    }
}
