/*
 * Static helpers shared by the launcher tests. installApp registers a fake launchable activity in
 * Robolectric's shadow package manager. startLauncher builds and sets up the Launcher, then idles,
 * and idle advances the paused main looper by 100 ms so posted and short-delayed work runs.
 * appCells reads the all-apps pages, and drag sends touch events through the DragLayer using
 * coordinates from getRectInDragLayer.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsHorizontalPageView;
import com.lorverio.launcher.marshmallow.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Installs fake apps and drives the launcher as a person would. */
public class LauncherTestUtil {

    /**
     * The component is always package + ".Main". addActivityIfNotPresent keeps one activity per
     * component, so a repeated call only replaces the label. The MAIN, LAUNCHER and DEFAULT filter
     * lets queries for launchable apps find it.
     */
    public static ComponentName installApp(String packageName, String label) {
        ComponentName cn = new ComponentName(packageName, packageName + ".Main");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    public static Launcher startLauncher(Intent intent) {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        idle();
        return launcher;
    }

    public static void idle() {
        // Tasks delayed beyond 100 ms stay queued until a later idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The app cells of the all-apps pages, page by page. */
    public static List<BubbleTextView> appCells(Launcher launcher) {
        List<BubbleTextView> cells = new ArrayList<BubbleTextView>();
        AllAppsHorizontalPageView appsView = (AllAppsHorizontalPageView) launcher.findViewById(R.id.apps_view);
        // Every child of the apps view must be a page ViewGroup holding only BubbleTextView cells,
        // or the casts throw.
        for (int page = 0; page < appsView.getChildCount(); page++) {
            ViewGroup layout = (ViewGroup) appsView.getChildAt(page);
            for (int i = 0; i < layout.getChildCount(); i++) {
                cells.add((BubbleTextView) layout.getChildAt(i));
            }
        }
        return cells;
    }

    /** Long-presses cell, drags it to the centre of target and releases it there. */
    public static void drag(Launcher launcher, View cell, View target) {
        DragLayer dragLayer = launcher.getDragLayer();
        // This controller is used only to turn views into rectangles in DragLayer coordinates.
        DragController controller = new DragController(dragLayer, null);
        launcher.showAppsView(false, true, false, false);
        idle();
        Rect from = controller.getRectInDragLayer(cell);
        touch(dragLayer, MotionEvent.ACTION_DOWN, from);
        // Waiting 100 ms past the long-press timeout lets the long press start the drag before the
        // first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        Rect to = controller.getRectInDragLayer(target);
        touch(dragLayer, MotionEvent.ACTION_MOVE, to);
        touch(dragLayer, MotionEvent.ACTION_MOVE, to);
        touch(dragLayer, MotionEvent.ACTION_UP, to);
        idle();
    }

    private static void touch(View view, int action, Rect at) {
        long now = SystemClock.uptimeMillis();
        // Real uptime timestamps are used, and the event is recycled after dispatch because obtain
        // takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
