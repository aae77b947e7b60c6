/*
 * Lazily builds one IconCache on the application context given to setApplicationContext, which
 * must run before getInstance. A different application context discards the instance, so the next
 * getInstance builds a new one.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * State shared by the launcher's screens, bound to the application context.
 */
public class LauncherAppState {
    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private final IconCache mIconCache;

    public static void setApplicationContext(Context context) {
        // Keeps the application context, not the activity, so shared state outlives any one
        // activity.
        Context appContext = context.getApplicationContext();
        if (appContext != sContext) {
            sContext = appContext;
            INSTANCE = null;
        }
    }

    public static LauncherAppState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState(sContext);
        }
        return INSTANCE;
    }

    private LauncherAppState(Context context) {
        mIconCache = new IconCache(context);
    }

    public IconCache getIconCache() {
        return mIconCache;
    }
}
