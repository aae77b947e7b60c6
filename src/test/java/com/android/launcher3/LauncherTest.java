/*
 * Robolectric tests that run the real Launcher against apps registered in the shadow package
 * manager, drive it with clicks and synthetic touch events, and check what the views show and
 * which intents the activity shadow records as started. Each test builds its own state, and apps
 * are installed before startLauncher so they are present when the launcher loads them.
 * startLauncher idles the main looper so queued work has run before views are inspected. Started
 * intents are read from the shadow in order, and each getNext call consumes one.
 */
package com.android.launcher3;

import static com.android.launcher3.LauncherTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.android.launcher3.allapps.AllAppsHorizontalPageView;
import com.android.launcher3.config.ProviderConfig;
import com.android.launcher3.iconedit.IconEditManager;
import com.android.launcher3.iconedit.IconEditView;
import com.android.launcher3.lucky.LuckyStart;
import com.android.launcher3.theme.ThemeActivity;
import com.lorverio.launcher.marshmallow.R;
import com.lorverio.mlauncher.widget.AllAppShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Home shows the installed apps sorted by title, a new page after columns x rows; a tap starts one. */
    @Test
    public void homeShowsAppsSortedInPages() {
        // Installing from 20 down to 0 means the grid order cannot simply follow install order.
        // The %02d padding makes text order match number order: "App 02" sorts before "App 10",
        // whereas unpadded "App 10" would come before "App 2".
        for (int i = 20; i >= 0; i--) {
            installApp("com.example.app" + i, String.format("App %02d", i));
        }
        Launcher launcher = startLauncher(new Intent());
        List<BubbleTextView> cells = appCells(launcher);
        // All 21 installed apps appear as cells, gathered page by page by appCells.
        assertEquals(21, cells.size());
        assertEquals("App 00", cells.get(0).getText().toString());
        assertEquals("App 20", cells.get(20).getText().toString());
        // Two pages for 21 apps means one page holds fewer than 21 cells but at least 11, since 21
        // must fit in two pages.
        assertEquals(2, ((ViewGroup) launcher.findViewById(R.id.apps_view)).getChildCount());

        // Cell 1 is "App 01", whose component installApp built as package + ".Main", so the click
        // must start exactly that activity.
        cells.get(1).performClick();
        assertEquals(new ComponentName("com.example.app1", "com.example.app1.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** A horizontal swipe snaps to the next or previous page; a small move stays. */
    @Test
    public void swipeSnapsToPages() {
        // Same 21 apps as above, which gives the two pages the swipes move between.
        for (int i = 0; i < 21; i++) {
            installApp("com.example.app" + i, "App " + i);
        }
        Launcher launcher = startLauncher(new Intent());
        // Opening the apps view and idling lets layout run before the page width is read and used
        // to size the swipes.
        launcher.showAppsView(false, true, false, false);
        idle();
        AllAppsHorizontalPageView appsView = (AllAppsHorizontalPageView) launcher.findViewById(R.id.apps_view);
        int width = appsView.getWidth();
        // A left swipe over half the width, e.g. 360 to 120 px at width 480, must advance one page
        // and leave the scroll exactly one page width along.
        swipe(appsView, width * 3 / 4, width / 4);
        assertEquals(1, appsView.getCurrentPage());
        assertEquals(width, appsView.getScrollX());
        // With only two pages, another left swipe from the last page keeps it on page 1.
        swipe(appsView, width * 3 / 4, width / 4);
        assertEquals(1, appsView.getCurrentPage());
        // The mirrored swipe, e.g. 120 to 360 px at width 480, returns to page 0.
        swipe(appsView, width / 4, width * 3 / 4);
        assertEquals(0, appsView.getCurrentPage());
        // A 2 px drag from the middle, e.g. 240 to 242 at width 480, must not change the page.
        swipe(appsView, width / 2, width / 2 + 2);
        assertEquals(0, appsView.getCurrentPage());
    }

    /**
     * Sends a down, a move to the midpoint, a move to the end and an up, all at y 10 with down and
     * event time 0. The gesture is therefore a straight horizontal line with no elapsed time
     * between events.
     */
    private static void swipe(View view, int fromX, int toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The launcher actions start Settings, the theme shop and LuckyStart; another value starts nothing. */
    @Test
    public void launcherActionsStartTheirScreens() {
        // Parallel arrays: actions[i] should start screens[i], and null marks the value that must
        // start nothing.
        String[] actions = {"LAUNCHER_SETTINGS", "LAUNCHER_THEME", "LAUNCHER_LUCKY", "LAUNCHER_OTHER"};
        Class<?>[] screens = {SettingsActivity.class, ThemeActivity.class, LuckyStart.class, null};
        for (int i = 0; i < actions.length; i++) {
            // The launcher action intent carries the chosen value in the "LAUNCHER_ACTION" extra.
            Intent intent = new Intent(LauncherShortcutProcessor.LauncherActionName).putExtra("LAUNCHER_ACTION", actions[i]);
            // A fresh launcher per value means the next started activity can only come from that
            // value's intent.
            Intent started = shadowOf(startLauncher(intent)).getNextStartedActivity();
            // Both sides become class names or null, and the action value is the failure message,
            // so a mismatch names the value that broke.
            assertEquals(actions[i], screens[i] == null ? null : screens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    /** The all-apps shortcut: picked, placed on the workspace and in favorites once; a tap shows all apps. */
    @Test
    public void allAppsShortcut() {
        Launcher launcher = startLauncher(new Intent());
        View workspace = launcher.findViewById(R.id.workspace);
        // The long click must be consumed and must start an activity picker for result.
        assertTrue(workspace.performLongClick());
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        // The picker is asked to list handlers of ACTION_CREATE_SHORTCUT, carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // This intent is delivered as the picker's result, as if AllAppShortcutActivity had been
        // chosen; the launcher must then start that component for result.
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(
                new ComponentName(launcher, AllAppShortcutActivity.class));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, create);
        ShadowActivity.IntentForResult created = shadow.getNextStartedActivityForResult();
        assertEquals(create.getComponent(), created.intent.getComponent());

        // The shortcut activity is run on its own to obtain the result it hands back: OK, with the
        // launcher's all_apps_button_icon drawable as icon resource.
        Activity shortcutActivity = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(shortcutActivity).getResultCode());
        Intent result = shadowOf(shortcutActivity).getResultIntent();
        assertEquals("com.lorverio.launcher.marshmallow:drawable/all_apps_button_icon",
                ((Intent.ShortcutIconResource) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
        // The shortcut counts as existing only after the launcher receives that result, not when
        // the activity produced it.
        assertFalse(AllAppShortcutActivity.allAppShortcutExists(launcher));
        shadow.receiveResult(created.intent, Activity.RESULT_OK, result);
        assertTrue(AllAppShortcutActivity.allAppShortcutExists(launcher));

        // Once the shortcut exists, a second run is canceled and shows the all_app_button_exist
        // toast, so the shortcut is added only once.
        shortcutActivity = Robolectric.buildActivity(AllAppShortcutActivity.class, create).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shortcutActivity).getResultCode());
        assertEquals(launcher.getString(R.string.all_app_button_exist), ShadowToast.getTextOfLatestToast());

        // A new launcher must restore the saved shortcut as the first workspace child, titled "All
        // apps" and tagged with a ShortcutInfo that isAllAppInfo accepts.
        Launcher restarted = startLauncher(new Intent());
        BubbleTextView cell = (BubbleTextView) ((ViewGroup) restarted.findViewById(R.id.workspace)).getChildAt(0);
        assertEquals("All apps", cell.getText().toString());
        assertTrue(ProviderConfig.isAllAppInfo((ShortcutInfo) cell.getTag()));
        View appsView = restarted.findViewById(R.id.apps_view);
        // The apps view starts hidden, a tap on the shortcut shows it and Back hides it again.
        assertEquals(View.GONE, appsView.getVisibility());
        cell.performClick();
        assertEquals(View.VISIBLE, appsView.getVisibility());
        restarted.onBackPressed();
        assertEquals(View.GONE, appsView.getVisibility());
        // Starting the launcher with the shortcut's own EXTRA_SHORTCUT_INTENT opens the apps view
        // directly.
        assertEquals(View.VISIBLE, startLauncher(result.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
                .findViewById(R.id.apps_view).getVisibility());

        // isAllAppInfo rejects another app's component, and matching LAUNCHER_CN is not enough
        // either when itemType is ITEM_TYPE_APPLICATION.
        ShortcutInfo other = new ShortcutInfo();
        other.intent = new Intent().setComponent(new ComponentName("com.example", "com.example.Main"));
        assertFalse(ProviderConfig.isAllAppInfo(other));
        other.intent.setComponent(ProviderConfig.LAUNCHER_CN);
        other.itemType = ItemInfo.ITEM_TYPE_APPLICATION;
        assertFalse(ProviderConfig.isAllAppInfo(other));
    }

    /** A long press on an app and a release over Edit reaches EditDropTarget with that app; elsewhere not. */
    @Test
    public void dragAppToEdit() {
        installApp("com.example.mail", "Mail");
        Launcher launcher = startLauncher(new Intent());
        // Mail is the only installed app, so it is cell 0.
        BubbleTextView cell = appCells(launcher).get(0);
        View dropTargetBar = launcher.findViewById(R.id.drop_target_bar);

        // Dropping on the workspace must open no dialog and leave the drop target bar hidden
        // afterwards.
        drag(launcher, cell, launcher.findViewById(R.id.workspace));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, dropTargetBar.getVisibility());

        // Dropping on the edit target opens the edit dialog with the app's title filled in, and
        // the bar is hidden again once the drop ends.
        drag(launcher, cell, launcher.findViewById(R.id.edit_target));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mail", ((EditText) dialog.findViewById(R.id.desktop_edit_app_title)).getText().toString());
        assertEquals(View.GONE, dropTargetBar.getVisibility());
    }

    /** LuckyStart starts one of the installed apps, never the launcher; with none it just finishes. */
    @Test
    public void luckyStartStartsAnInstalledApp() {
        // With no apps installed there is nothing to start, and the activity still finishes.
        Activity lucky = Robolectric.buildActivity(LuckyStart.class).setup().get();
        assertNull(shadowOf(lucky).getNextStartedActivity());
        assertTrue(lucky.isFinishing());

        // With one app installed it is the only possible choice, so this assertion holds whatever
        // the selection rule.
        ComponentName app = installApp("com.example.game", "Game");
        lucky = Robolectric.buildActivity(LuckyStart.class).setup().get();
        assertEquals(app, shadowOf(lucky).getNextStartedActivity().getComponent());
        assertTrue(lucky.isFinishing());
    }

    /** The icon edit view is added, centred, for a view tagged with a shortcut, and not for another tag. */
    @Test
    public void iconEditManagerAddsViewForShortcuts() {
        Launcher launcher = startLauncher(new Intent());
        DragLayer dragLayer = launcher.getDragLayer();
        // The count is taken first so the new view, appended at the end, is found at index
        // children.
        int children = dragLayer.getChildCount();
        View view = new View(launcher);
        // An AppInfo tag must add nothing.
        view.setTag(new AppInfo(new ComponentName("com.example", "com.example.Main")));
        new IconEditManager(launcher).addIconEditView(view);
        assertEquals(children, dragLayer.getChildCount());
        // With a ShortcutInfo tag, an IconEditView is appended with FrameLayout params whose
        // gravity is CENTER.
        view.setTag(new ShortcutInfo());
        new IconEditManager(launcher).addIconEditView(view);
        View added = dragLayer.getChildAt(children);
        assertTrue(added instanceof IconEditView);
        assertEquals(android.view.Gravity.CENTER, ((FrameLayout.LayoutParams) added.getLayoutParams()).gravity);
    }
}
