/*
 * Robolectric tests for the icon theme screens and the settings list. They check which intents
 * ThemeActivityOld starts for its fixed themes, icon-pack list and built-in row, and how it reacts
 * to their results. They also check how applying a pack, the built-in theme and a custom icon
 * change the bitmaps in the launcher's app cells. Packages are registered in the shadow package
 * manager through install, whose action decides whether a package is a launchable app, an icon
 * pack or a web view handler. One test compiles a real pack with aapt and loads its resources.
 */
package com.android.launcher3.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.SettingsActivity;
import com.lorverio.iconpack.my.DefaultThemeActivity;
import com.lorverio.iconpack.my.IconPackThemeActivity;
import com.lorverio.launcher.marshmallow.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IconThemesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void install(String pkg, String label, String action) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo ai = spm.addActivityIfNotPresent(cn);
        ai.nonLocalizedLabel = label;
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        // The comparison is by reference, so only the Intent.ACTION_VIEW constant itself adds the
        // https scheme that web URLs need to resolve to the package.
        if (action == Intent.ACTION_VIEW) {
            f.addDataScheme("https");
        }
        spm.addIntentFilterForActivity(cn, f);
    }

    private <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Every intent started for result here must use request code 10000; the intent is returned for
     * further checks.
     */
    private static Intent forResult(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10000, r.requestCode);
        return r.intent;
    }

    /**
     * Advances the paused main looper's clock by ms and runs what falls due; 0 runs only what is
     * due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Fixed themes open an installed pack, else its store page or a plain view. */
    @Test
    public void fixedThemesOpenPackOrStore() {
        // Installing this package makes the first fixed theme count as present.
        install("uprui.icons.modern", "M", Intent.ACTION_MAIN);
        ThemeActivityOld a = start(ThemeActivityOld.class, null);
        AdapterView<?> grid = a.findViewById(R.id.icon_grid_view);
        assertEquals(6, grid.getCount());
        // Position 0's package is installed, so the pack screen opens for result with the package
        // and display name as extras.
        grid.performItemClick(null, 0, 0);
        Intent i = forResult(a);
        assertEquals(IconPackThemeActivity.class.getName(), cls(i));
        assertEquals("uprui.icons.modern", i.getStringExtra("icon_pack_package_name"));
        assertEquals("Modern Icons", i.getStringExtra("iconPackName"));
        // Position 1's package is not installed, so a store activity is started by class name.
        grid.performItemClick(null, 1, 1);
        assertEquals("com.android.vending.AssetBrowserActivity", cls(shadowOf(a).getNextStartedActivity()));
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // store activity can no longer be reached. Installing b.b as an https view handler lets
        // the fallback resolve: a plain view intent with no component whose URL names the pack.
        shadowOf(a.getApplication()).checkActivities(true);
        install("b.b", "B", Intent.ACTION_VIEW);
        grid.performItemClick(null, 1, 1);
        i = shadowOf(a).getNextStartedActivity();
        assertNull(i.getComponent());
        assertTrue(i.getDataString().contains("id=uprui.icons.win10colors"));
    }

    /** Packs once per label, sorted; packs and built-in open for result; OK or title bar closes. */
    @Test
    public void iconPacksListAndResults() {
        for (String p : new String[] {"p.a", "p.b", "p.c"}) {
            // p.a and p.c share the label "Zeta", and p.b is "alpha".
            install(p, p.equals("p.b") ? "alpha" : "Zeta", "org.adw.launcher.THEMES");
        }
        ThemeActivityOld a = start(ThemeActivityOld.class, null);
        AdapterView<?> list = a.findViewById(R.id.icon_pack_list_view);
        // Two rows show that packs with the same label appear once.
        assertEquals(2, list.getCount());
        // Row 1 must be Zeta, yet plain String.compareTo puts 'Z' (90) before 'a' (97), so the
        // list order is not plain code-point order.
        list.performItemClick(null, 1, 1);
        // The pack screen starts only after a delay: nothing is started after 400 ms, and the
        // intent is there after 500 ms.
        idle(400);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(100);
        Intent i = forResult(a);
        assertEquals("Zeta", i.getStringExtra("iconPackName"));
        assertEquals(IconPackThemeActivity.class.getName(), cls(i));
        // A canceled result keeps the theme screen open.
        shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        // The built-in row opens DefaultThemeActivity for result within 500 ms.
        a.findViewById(R.id.neizhi_rel).performClick();
        idle(500);
        i = forResult(a);
        assertEquals(DefaultThemeActivity.class.getName(), cls(i));
        // An OK result is passed on as this screen's own result, and the screen finishes.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        a = start(ThemeActivityOld.class, null);
        // The title bar's back view finishes a freshly started screen.
        a.findViewById(R.id.select_theme_back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Searches only the first page and has no end condition: when pkg is absent, getChildAt
     * returns null and the loop ends in a NullPointerException.
     */
    private Bitmap icon(Launcher l, String pkg) {
        ViewGroup page = (ViewGroup) ((ViewGroup) l.findViewById(R.id.apps_view)).getChildAt(0);
        for (int i = 0; ; i++) {
            AppInfo info = (AppInfo) page.getChildAt(i).getTag();
            if (info.componentName.getPackageName().equals(pkg)) {
                return info.iconBitmap;
            }
        }
    }

    /**
     * The view clicked is the third child of the layout root, which this test uses to apply the
     * theme; idle(0) then runs the work it posted for now.
     */
    private void apply(Class<? extends Activity> c, Intent i) {
        Activity a = start(c, i);
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        idle(0);
    }

    /**
     * Parent folders are created first, and the text is written with the platform default charset.
     */
    private File write(String path, String text) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        return Files.write(f.toPath(), text.getBytes()).toFile();
    }

    /** A pack maps one app's icon, the built-in theme restores it; a custom icon beats the pack. */
    @Test
    public void applyPackThenBuiltIn() throws Exception {
        install("com.a", "A", Intent.ACTION_MAIN);
        install("com.b", "B", Intent.ACTION_MAIN);
        // Builds a minimal pack: package my.pack, an appfilter that maps only com.a's Main
        // component to drawable g, and g as an 8 by 8 px shape.
        String ns = " xmlns:android=\"http://schemas.android.com/apk/res/android\"";
        File m = write("AndroidManifest.xml", "<manifest" + ns + " package=\"my.pack\"/>");
        write("res/xml/appfilter.xml", "<r><item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"g\"/></r>");
        write("res/drawable/g.xml", "<shape" + ns + "><solid android:color=\"#ff00ff00\"/>"
                + "<size android:width=\"8px\" android:height=\"8px\"/></shape>");
        String apk = tmp.getRoot() + "/p.apk";
        // Needs aapt on the PATH and framework resources at the given path; a nonzero exit code
        // fails the test.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", m.getPath(), "-S", tmp.getRoot() + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk).inheritIO().start().waitFor());
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = "my.pack";
        ai.sourceDir = ai.publicSourceDir = apk;
        Launcher l = start(Launcher.class, null);
        // The apk's resources are registered for "my.pack" in the shadow's resources map, so
        // lookups by that package name get the compiled pack.
        ShadowPackageManager.resources.put("my.pack", l.getPackageManager().getResourcesForApplication(ai));
        // Registers my.pack as installed; the action "x" matches none of the other actions these
        // tests use.
        install("my.pack", "P", "x");
        // The icon width before any pack is the baseline for unmapped and restored icons.
        int own = icon(l, "com.a").getWidth();
        Intent pack = new Intent().putExtra("icon_pack_package_name", "my.pack");
        apply(IconPackThemeActivity.class, pack);
        // com.a now shows the 8 px pack drawable, while com.b, absent from appfilter, keeps its
        // own width.
        assertEquals(8, icon(l, "com.a").getWidth());
        assertEquals(own, icon(l, "com.b").getWidth());
        apply(DefaultThemeActivity.class, null);
        assertEquals(own, icon(l, "com.a").getWidth());
        // A 5 by 5 custom icon must win over the pack's 8 px drawable on the next apply.
        LauncherAppState.getInstance().getIconCache().setCustomIcon(new ComponentName("com.a", "com.a.Main"),
                Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        apply(IconPackThemeActivity.class, pack);
        assertEquals(5, icon(l, "com.a").getWidth());
    }

    /** The launcher action opens settings and each row opens its screen. */
    @Test
    public void settingsRowsOpenScreens() {
        Launcher l = start(Launcher.class, new Intent("com.lorverio.launcher.marshmallow.ACTION")
                .putExtra("LAUNCHER_ACTION", "LAUNCHER_SETTINGS"));
        Intent s = shadowOf(l).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), cls(s));
        Activity a = start(SettingsActivity.class, s);
        // The settings content root's first child is the row list: row 0 opens ThemeActivity and
        // row 1 opens ThemeActivityOld.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertEquals(ThemeActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
        list.performItemClick(null, 1, 1);
        assertEquals(ThemeActivityOld.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
    }
}
