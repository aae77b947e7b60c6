/*
 * Asks the package manager for every launcher activity, drops those of this package, starts one of
 * the rest chosen at random in a new task, and finishes in every case.
 */
package com.android.launcher3.lucky;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Starts a launchable app picked at random, other than this launcher, and finishes.
 */
public class LuckyStart extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (ResolveInfo ri : getPackageManager().queryIntentActivities(mainIntent, 0)) {
            // Excludes this app so it never launches itself.
            if (!ri.activityInfo.packageName.equals(getPackageName())) {
                apps.add(ri);
            }
        }
        if (!apps.isEmpty()) {
            // nextInt gives an index from 0 to size-1. An empty list skips the launch, and the
            // activity still finishes.
            ResolveInfo lucky = apps.get(new Random().nextInt(apps.size()));
            // Copies the MAIN/LAUNCHER action and category and adds an explicit component, so
            // exactly the picked activity starts. NEW_TASK gives it its own task.
            startActivity(new Intent(mainIntent)
                    .setComponent(new ComponentName(lucky.activityInfo.packageName, lucky.activityInfo.name))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
