/*
 * Resolves and caches each app's title and icon by component. On a cache miss, getTitleAndIcon
 * takes the title from a custom one stored in preferences, else from the activity label. It takes
 * the icon from a PNG in the files directory, else from the drawable an icon pack's appfilter maps
 * the component to, else from the activity icon. setCustomTitle, setCustomIcon and setIconPack
 * save the user's choice, then drop the affected entries so the next lookup rebuilds them.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.launcher3.compat.UserHandleCompat;
import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Titles and icons of apps: a custom title or icon set by the user wins, then the chosen icon
 * pack's icon, then the app's own.
 */
public class IconCache {
    private static final String TAG = "IconCache";
    private static final String PREFS = "icon_cache";
    private static final String KEY_ICON_PACK = "icon_pack";

    /**
     * One resolved pair; icon stays null when the app is missing.
     */
    private static class CacheEntry {
        CharSequence title;
        Bitmap icon;
    }

    private final Context mContext;
    private final PackageManager mPackageManager;
    private final SharedPreferences mPrefs;
    /**
     * mCache and mIconPackFilter are touched only inside methods holding this object's lock,
     * directly or through remove and getTitleAndIcon.
     */
    private final HashMap<ComponentName, CacheEntry> mCache = new HashMap<ComponentName, CacheEntry>();
    /** Component ("ComponentInfo{package/class}") to drawable name, from the icon pack's appfilter. */
    private HashMap<String, String> mIconPackFilter;

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void getTitleAndIcon(AppInfo info) {
        CacheEntry entry = mCache.get(info.componentName);
        if (entry == null) {
            entry = new CacheEntry();
            try {
                ActivityInfo activityInfo = mPackageManager.getActivityInfo(info.componentName, 0);
                // Custom titles share the preferences file with KEY_ICON_PACK, keyed by the full
                // flattened name, e.g. "com.example/com.example.Main".
                entry.title = mPrefs.getString(info.componentName.flattenToString(),
                        activityInfo.loadLabel(mPackageManager).toString());
                File customIcon = getCustomIconFile(info.componentName);
                if (customIcon.exists()) {
                    // decodeFile returns null for an unreadable file, and that null falls through
                    // to the next source.
                    entry.icon = BitmapFactory.decodeFile(customIcon.getPath());
                }
                if (entry.icon == null) {
                    entry.icon = getIconPackIcon(info.componentName);
                }
                if (entry.icon == null) {
                    entry.icon = ChooseDefaultIconsActivity.DrawableToBitmap(activityInfo.loadIcon(mPackageManager));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component still gets an entry, with its class name as the title and no
                // icon.
                Log.w(TAG, "Missing app " + info.componentName, e);
                entry.title = info.componentName.getClassName();
            }
            // Misses are cached too, so the package manager is asked once per component until the
            // entry is removed or flushed.
            mCache.put(info.componentName, entry);
        }
        // Every caller shares the cached Bitmap object.
        info.title = entry.title;
        info.iconBitmap = entry.icon;
    }

    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(componentName);
    }

    public synchronized void flush() {
        mCache.clear();
        // The filter belongs to the current pack, so it must be read again in case the pack
        // changed.
        mIconPackFilter = null;
    }

    public void setCustomTitle(ComponentName componentName, CharSequence title) {
        mPrefs.edit().putString(componentName.flattenToString(), title.toString()).apply();
        // Drops the entry so the next getTitleAndIcon reads the new title.
        remove(componentName, UserHandleCompat.myUserHandle());
    }

    public void setCustomIcon(ComponentName componentName, Bitmap icon) throws IOException {
        File file = getCustomIconFile(componentName);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless and ignores the quality value.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even if compress throws; the cache entry is dropped only after
            // a complete write.
            out.close();
        }
        remove(componentName, UserHandleCompat.myUserHandle());
    }

    /** A null package goes back to the apps' own icons. */
    public void setIconPack(String packageName) {
        mPrefs.edit().putString(KEY_ICON_PACK, packageName).apply();
        // Any icon may change, so the whole cache and the parsed filter are discarded.
        flush();
    }

    private File getCustomIconFile(ComponentName componentName) {
        // '/' is replaced so the name stays a single file: com.example/.Main becomes
        // icons/com.example_.Main.png.
        return new File(mContext.getFilesDir(), "icons/" + componentName.flattenToShortString().replace('/', '_') + ".png");
    }

    private Bitmap getIconPackIcon(ComponentName componentName) {
        String iconPack = mPrefs.getString(KEY_ICON_PACK, null);
        if (iconPack == null) {
            return null;
        }
        try {
            Resources res = mPackageManager.getResourcesForApplication(iconPack);
            if (mIconPackFilter == null) {
                // Parsed once per pack and reused for every component until flush.
                mIconPackFilter = loadAppFilter(res, iconPack);
            }
            String drawable = mIconPackFilter.get("ComponentInfo{" + componentName.flattenToString() + "}");
            // A component the pack doesn't list, or a drawable name the pack lacks (id 0), gives
            // null, so the lookup falls back to the app's own icon.
            int id = drawable == null ? 0 : res.getIdentifier(drawable, "drawable", iconPack);
            return id == 0 ? null : ChooseDefaultIconsActivity.DrawableToBitmap(res.getDrawable(id));
        } catch (Exception e) {
            Log.w(TAG, "Can't read icon pack " + iconPack, e);
            return null;
        }
    }

    private static HashMap<String, String> loadAppFilter(Resources res, String iconPack) throws Exception {
        HashMap<String, String> filter = new HashMap<String, String>();
        int id = res.getIdentifier("appfilter", "xml", iconPack);
        // A pack with no xml resource named appfilter yields an empty map, so no component gets a
        // pack icon.
        if (id == 0) {
            return filter;
        }
        XmlResourceParser parser = res.getXml(id);
        try {
            // Walks every parser event; each item start tag maps its component attribute to its
            // drawable attribute, and a later duplicate replaces an earlier one.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    filter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
                }
            }
        } finally {
            parser.close();
        }
        return filter;
    }
}
