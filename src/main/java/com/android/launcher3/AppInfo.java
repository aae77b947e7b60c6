/*
 * Holds one launchable activity: its component and a MAIN/LAUNCHER intent aimed at it, built once
 * in the constructor so a click can start the app directly.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A launchable activity listed in all apps.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;

    public AppInfo(ComponentName componentName) {
        itemType = ITEM_TYPE_APPLICATION;
        this.componentName = componentName;
        // Starts the app in its own task, resetting an existing task if needed.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
