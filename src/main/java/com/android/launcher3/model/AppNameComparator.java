/*
 * Supplies one comparator that orders apps by title using the default locale's collator. Equal
 * titles are ordered by component name, so different apps compare equal only when their components
 * match.
 */
package com.android.launcher3.model;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title with the current locale's collator, then by component.
 */
public class AppNameComparator {
    /**
     * Uses the locale that is current when this object is built.
     */
    private final Collator mCollator = Collator.getInstance();
    private final Comparator<AppInfo> mAppInfoComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // String.valueOf turns a null title into "null" instead of throwing.
            int result = mCollator.compare(String.valueOf(a.title), String.valueOf(b.title));
            return result != 0 ? result : a.componentName.compareTo(b.componentName);
        }
    };

    public AppNameComparator(Context context) {
    }

    public Comparator<AppInfo> getAppInfoComparator() {
        return mAppInfoComparator;
    }
}
