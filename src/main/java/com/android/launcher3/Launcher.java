/*
 * Builds the home screen in onCreate: the shared IconCache, a DragController tied to the drag
 * layer and drop-target bar, and a workspace and all-apps view sized from the same column and row
 * resources. It then loads the app list and binds the shortcuts read from LauncherProvider. Apps
 * are reloaded when the activity returns from a pause and when the icon-pack broadcast arrives.
 * Clicks launch the tagged item's intent; a long click on an app starts a drag, and one on the
 * workspace starts a pick-then-create flow whose result is stored and bound in the first free
 * cell.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsHorizontalPageView;
import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.android.launcher3.config.ProviderConfig;
import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;
import com.lorverio.launcher.marshmallow.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a workspace page of shortcuts, the paged all-apps view over it, and a
 * drop-target bar shown while an app is dragged.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, DragSource {
    private static final String TAG = "Launcher";
    /**
     * Request codes telling onActivityResult which step of adding a shortcut finished.
     */
    private static final int REQUEST_PICK_SHORTCUT = 1;
    private static final int REQUEST_CREATE_SHORTCUT = 2;

    private IconCache mIconCache;
    private DragLayer mDragLayer;
    private DragController mDragController;
    private CellLayout mWorkspace;
    private AllAppsHorizontalPageView mAppsView;
    private final AlphabeticalAppsList mApps = new AlphabeticalAppsList();
    /**
     * Set on pause, so onResume reloads apps only after a real pause and not right after onCreate.
     */
    private boolean mPaused;

    private final BroadcastReceiver mIconPackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cache is cleared first, or loadApps would get the old pack's icons back from it.
            mIconCache.flush();
            loadApps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getInstance so the shared state is built on this app's context.
        LauncherAppState.setApplicationContext(this);
        mIconCache = LauncherAppState.getInstance().getIconCache();
        setContentView(R.layout.launcher);

        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragController = new DragController(mDragLayer, (ViewGroup) findViewById(R.id.drop_target_bar));
        mDragLayer.setDragController(mDragController);
        ((ButtonDropTarget) findViewById(R.id.edit_target)).setLauncher(this);

        // The same counts size the workspace and the all-apps pages, so both grids match.
        int columns = getResources().getInteger(R.integer.all_apps_columns);
        int rows = getResources().getInteger(R.integer.all_apps_rows);
        mWorkspace = (CellLayout) findViewById(R.id.workspace);
        mWorkspace.setGridSize(columns, rows);
        // A long click on the grid itself, not on a cell, leads to adding a shortcut in
        // onLongClick.
        mWorkspace.setOnLongClickListener(this);
        mAppsView = (AllAppsHorizontalPageView) findViewById(R.id.apps_view);
        mAppsView.setGridSize(columns, rows);
        mAppsView.setOnItemListener(null, this, this);
        // Apps are loaded before setApps, so the view gets a filled list.
        loadApps();
        mAppsView.setApps(mApps);
        bindWorkspace();

        registerReceiver(mIconPackReceiver, new IntentFilter(ProviderConfig.SET_ICONPACK_ACTION));
        // Handles the intent that started the activity the same way as later ones from
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        LauncherShortcutProcessor.getInstance().work(this, intent);
        // A true "toallapp" extra opens all apps on its first page.
        if (intent.getBooleanExtra("toallapp", false)) {
            showAppsView(false, true, false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPaused) {
            mPaused = false;
            loadApps();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mIconPackReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only hides all apps; it never finishes the activity.
        mAppsView.setVisibility(View.GONE);
    }

    /** Every launchable activity but this one, with titles and icons from the icon cache. */
    private void loadApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo ri : getPackageManager().queryIntentActivities(mainIntent, 0)) {
            AppInfo info = new AppInfo(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            // The launcher's own activity is left out of its app list.
            if (!info.componentName.equals(getComponentName())) {
                // Each app goes through the cache, so only apps not seen since the last flush or
                // removal reach the package manager.
                mIconCache.getTitleAndIcon(info);
                apps.add(info);
            }
        }
        mApps.setApps(apps);
    }

    private void bindWorkspace() {
        // Reads every favorites row with no sort order; getColumnIndexOrThrow throws if a row
        // lacks any column read below.
        Cursor c = getContentResolver().query(LauncherProvider.CONTENT_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ShortcutInfo info = new ShortcutInfo();
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                try {
                    info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (URISyntaxException e) {
                    Log.w(TAG, "Skipping a shortcut with a bad intent", e);
                    // A row whose intent can't be parsed is skipped instead of ending the whole
                    // bind.
                    continue;
                }
                // A null iconResource leaves the shortcut without an icon.
                info.iconBitmap = loadIconResource(c.getString(c.getColumnIndexOrThrow("iconResource")));
                bindShortcut(info, c.getInt(c.getColumnIndexOrThrow("cellX")), c.getInt(c.getColumnIndexOrThrow("cellY")));
            }
        } finally {
            c.close();
        }
    }

    private void bindShortcut(ShortcutInfo info, int cellX, int cellY) {
        BubbleTextView cell = (BubbleTextView) getLayoutInflater().inflate(
                com.facebook.R.layout.messenger_button_send_white_small, null);
        cell.applyFromShortcutInfo(info);
        cell.setOnClickListener(this);
        // Every shortcut takes a 1x1 cell at its stored position and a freshly generated id.
        mWorkspace.addViewToCellLayout(cell, -1, generateViewId(), new CellLayout.LayoutParams(cellX, cellY, 1, 1), true);
    }

    /** Loads an icon named "package:type/name"; null when there is none. */
    private Bitmap loadIconResource(String resourceName) {
        if (resourceName == null) {
            return null;
        }
        try {
            Resources res = getPackageManager().getResourcesForApplication(
                    resourceName.substring(0, resourceName.indexOf(':')));
            // getIdentifier resolves package, type and entry from the full name; an unknown name
            // gives id 0, whose getDrawable throws and is caught below.
            return ChooseDefaultIconsActivity.DrawableToBitmap(res.getDrawable(res.getIdentifier(resourceName, null, null)));
        } catch (Exception e) {
            Log.w(TAG, "Can't load icon " + resourceName, e);
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data ends the flow at either step.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_SHORTCUT) {
            // Launches the create-shortcut activity the user picked; its reply comes back with
            // REQUEST_CREATE_SHORTCUT.
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            addShortcut(data);
        }
    }

    /** Keeps the shortcut a create-shortcut activity returned in favorites and shows it in the first free cell. */
    private void addShortcut(Intent data) {
        int[] cell = new int[2];
        // With every cell taken, the shortcut is neither stored nor shown.
        if (!mWorkspace.findVacantCell(cell)) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Intent.ShortcutIconResource icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        ContentValues values = new ContentValues();
        // String.valueOf turns a missing name into the text "null".
        values.put("title", String.valueOf(info.title));
        // Stored as a URI string, which bindWorkspace parses back with Intent.parseUri.
        values.put("intent", info.intent.toUri(0));
        values.put("itemType", ItemInfo.ITEM_TYPE_SHORTCUT);
        if (icon != null) {
            values.put("iconResource", icon.resourceName);
            info.iconBitmap = loadIconResource(icon.resourceName);
        }
        values.put("cellX", cell[0]);
        values.put("cellY", cell[1]);
        // Saved before binding, so the shortcut comes back on the next bindWorkspace.
        getContentResolver().insert(LauncherProvider.CONTENT_URI, values);
        bindShortcut(info, cell[0], cell[1]);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            startActivitySafely(((AppInfo) tag).intent);
        } else if (tag instanceof ShortcutInfo) {
            // A shortcut that ProviderConfig marks as all-apps opens the apps view instead of
            // launching anything.
            if (ProviderConfig.isAllAppInfo((ShortcutInfo) tag)) {
                showAppsView(true, true, false, false);
            } else {
                startActivitySafely(((ShortcutInfo) tag).intent);
            }
        }
    }

    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "Can't start " + intent, e);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only views tagged with an AppInfo start a drag, with this activity as the drag source.
        if (v.getTag() instanceof AppInfo) {
            mDragController.startDrag(v, v.getTag(), this);
            return true;
        }
        // A long press on the grid view itself asks the user to pick a create-shortcut activity.
        if (v == mWorkspace) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
            startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsEditDropTarget() {
        return true;
    }

    /** Shows all apps over the workspace, on its first page when resetListToTop. */
    public void showAppsView(boolean animated, boolean resetListToTop, boolean updatePredictedApps,
            boolean focusSearchBar) {
        if (resetListToTop) {
            mAppsView.setCurrentPage(0);
        }
        mAppsView.setVisibility(View.VISIBLE);
    }

    /** Keeps title as the app's custom title and shows it on the app's cell. */
    public void changeCustomTitle(ComponentName componentName, CharSequence title) {
        mIconCache.setCustomTitle(componentName, title);
        for (AppInfo info : mApps.getApps()) {
            // Every entry with this component is updated; findViewWithTag compares tags with
            // equals, which AppInfo leaves as identity, so it finds only a cell bound to this same
            // object.
            if (info.componentName.equals(componentName)) {
                info.title = title;
                BubbleTextView cell = (BubbleTextView) mAppsView.findViewWithTag(info);
                if (cell != null) {
                    cell.applyFromApplicationInfo(info);
                }
            }
        }
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public static int generateViewId() {
        // Platform-generated ids don't collide with ids defined in resources.
        return View.generateViewId();
    }
}
