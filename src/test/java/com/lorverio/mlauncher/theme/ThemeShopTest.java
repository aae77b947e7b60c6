/*
 * Robolectric tests of the theme shop, driven through real activities: the tabbed shop, online
 * theme and wallpaper cards fed by the local feed server, the wallpaper preview's download and
 * apply buttons, and the local wallpaper and icon-pack lists. Tests share three pieces of state:
 * the wallpaper folder DIR, the wallpaper kept by host.ShadowWallpaperManager, and the static
 * fragment instances. before(), after() and shop() put each of these back. Work that ends off the
 * main thread is awaited with waitFor, which polls the main looper. Results are then read back
 * through intents, view text and the stored wallpaper bitmap.
 */
package com.lorverio.mlauncher.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.support.design.widget.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.android.launcher3.theme.ThemeActivity;
import com.lorverio.iconpack.my.IconPackThemeActivity;
import com.lorverio.launcher.marshmallow.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopTest {
    /**
     * Folder where saved wallpapers live. save() copies feed images here, and cards treat a
     * matching file as already downloaded.
     */
    private static final File DIR = new File(BitmapUtils.WALLPAPER_PATH);
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void before() {
        // Starts the local feed server once per JVM; calls from later tests return at once.
        feed.FeedServer.start();
        DIR.mkdirs();
        // Clears any wallpaper left by an earlier test, so assertNotApplied's null check sees only
        // this test's work.
        host.ShadowWallpaperManager.reset();
    }

    @After
    public void after() {
        // Empties the folder so the next test starts with no saved wallpapers. This also lets
        // save() copy the same file again, since Files.copy throws when the target exists.
        for (File f : DIR.listFiles()) {
            f.delete();
        }
    }

    /** Tabs, title, Downloads. */
    @Test
    public void shopOpens() {
        ThemeActivity a = shop();
        TabLayout t = a.findViewById(R.id.tab_layout);
        // A null fourth tab shows there are exactly three tabs.
        assertNull(t.getTabAt(3));
        assertEquals("Themes,Wallpapers,Local", t.getTabAt(0).getText() + "," + t.getTabAt(1).getText() + "," + t.getTabAt(2).getText());
        assertEquals("Theme Shop", a.getSupportActionBar().getTitle());
        ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_download, 0);
        // Intent has no value equality, so both sides are compared as URI strings.
        assertEquals(new Intent(a, LocalWallpaperActivity.class).toUri(0), next(a).toUri(0));
    }

    /** Online themes. */
    @Test
    public void onlineThemes() {
        Activity a = shop();
        // getView() only gives a view for the fragment the shop attached. That is why shop()
        // clears the static instance before the activity is built.
        RecyclerView rv = cards(ThemeFragment.newInstance().getView());
        assertEquals("Blue,Green,Red,", of(rv, R.id.theme_name));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.theme.blue&referrer=utm_source%3DMLauncherPro"));
        View v = rv.getChildAt(0).findViewById(R.id.theme_preview_image);
        v.performClick();
        // Until checkActivities is turned on, Robolectric records any started intent, so the first
        // click's Play Store intent counts as started. filterEquals ignores extras.
        assertTrue(new Intent(view).setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity").filterEquals(next(a)));
        // From here, starting an intent that no activity handles throws. The Play Store intent now
        // fails, and the second click must fall back to the plain view intent, which the next line
        // makes resolvable.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, new android.content.pm.ResolveInfo());
        v.performClick();
        assertTrue(view.filterEquals(next(a)));
        // With no active network, the fragment shows its no-network layout instead of cards.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shop();
        View page = ThemeFragment.newInstance().getView();
        assertTrue(page.findViewById(R.id.have_no_network_layout).isShown());
        // cards() waits all 100 rounds (about 10 s) for three cards, then returns anyway, so the
        // count read here is 0.
        assertEquals(0, cards(page).getChildCount());
    }

    /** Online wallpapers. */
    @Test
    public void onlineWallpapers() throws Exception {
        // Purple is saved before the shop opens, so only the second card shows its set-wallpaper
        // button.
        save("wallpaper_purple.jpg");
        Activity a = shop();
        RecyclerView rv = cards(WallpaperFragment.newInstance().getView());
        assertEquals("Orange,Purple,Teal,", of(rv, R.id.wallpaper_name));
        assertEquals("false,true,false,", of(rv, R.id.set_wallpaper_image));
        rv.getChildAt(0).findViewById(R.id.wallpaper_preview).performClick();
        assertEquals(preview(a, "wallpaper_orange").toUri(0), next(a).toUri(0));
    }

    /** The preview. */
    @Test
    public void preview() {
        // The teal image is not in DIR, so the preview starts in the unsaved state: Download
        // shown, Apply gone.
        Intent i = preview(shop(), "wallpaper_teal");
        Activity p = open(WallpaperPreviewActivity.class, i);
        assertFabs(p, false);
        waitFor(() -> ((ImageView) p.findViewById(R.id.wallpaper_preview)).getDrawable() != null);
        p.findViewById(R.id.fab_download).performClick();
        // Download finishes off the main thread. Its button hiding marks that the file is saved.
        waitFor(() -> p.findViewById(R.id.fab_download).getVisibility() == View.GONE);
        assertFabs(p, true);
        p.findViewById(R.id.fab_apply).performClick();
        assertApplied(p.findViewById(R.id.wallpaper_preview));
        // A second preview of the same intent finds the downloaded file and opens in the saved
        // state.
        Activity q = open(WallpaperPreviewActivity.class, i);
        assertFabs(q, true);
        q.findViewById(R.id.fab_back).performClick();
        assertTrue(q.isFinishing());
    }

    /** Card apply, Downloads, Local tab. */
    @Test
    public void local() throws Exception {
        ComponentName c = new ComponentName("p", "p.Main");
        // Registers a fake activity labelled "Pack" that answers the org.adw.launcher.THEMES
        // action, so the Local tab lists one icon pack.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = "Pack";
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, new IntentFilter("org.adw.launcher.THEMES"));
        save("wallpaper_teal.jpg");
        Activity a = shop();
        // Takes the pager's third child as the Local tab's list.
        ListView l = (ListView) ((ViewGroup) a.findViewById(R.id.view_pager)).getChildAt(2);
        waitFor(() -> l.getChildCount() == 1);
        l.performItemClick(l.getChildAt(0), 0, 0);
        Intent r = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(new Intent(a, IconPackThemeActivity.class).putExtra("icon_pack_package_name", "p").putExtra("iconPackName", "Pack").toUri(0), r.toUri(0));
        // Returning RESULT_OK from the icon-pack screen makes the shop finish with RESULT_OK as
        // well.
        shadowOf(a).receiveResult(r, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        RecyclerView rv = (RecyclerView) ((ViewGroup) open(LocalWallpaperActivity.class, null).findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> rv.getChildCount() == 1);
        // The saved wallpaper_teal.jpg shows as one card named without its extension.
        assertEquals("wallpaper_teal,", of(rv, R.id.wallpaper_name));
        rv.getChildAt(0).findViewById(R.id.set_wallpaper_image).performClick();
        assertApplied(rv);
    }

    /** Rules of the preview: with no image loaded, Download saves no file and Apply says it failed. */
    @Test
    public void previewWithoutImage() throws Exception {
        Activity a = shop();
        // The feed has no missing.jpg, so the server answers 404 and no image loads.
        Activity p = open(WallpaperPreviewActivity.class, preview(a, "missing"));
        p.findViewById(R.id.fab_download).performClick();
        waitFor(() -> shows(p.getWindow().getDecorView(), a.getString(R.string.download_wallpaper_failed)));
        // A failed download leaves nothing saved, so a fresh preview is still in the unsaved
        // state.
        assertFabs(open(WallpaperPreviewActivity.class, preview(a, "missing")), false);
        save("wallpaper_teal.jpg");
        // Even though wallpaper_teal.jpg is saved under the name given, Apply fails, because the
        // image at the URL never loaded.
        Activity q = open(WallpaperPreviewActivity.class, preview(a, "missing").putExtra("wallpaperName", "wallpaper_teal"));
        q.findViewById(R.id.fab_apply).performClick();
        assertNotApplied(q.getWindow().getDecorView());
    }

    /** Rules of the wallpaper cards: a card applies the saved .jpg whatever the URL's extension, and a missing file says it failed. */
    @Test
    public void cardApply() throws Exception {
        // A missing file decodes to null, as on a device.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        shop();
        save("wallpaper_teal.jpg");
        RecyclerView rv = (RecyclerView) ((ViewGroup) open(LocalWallpaperActivity.class, null).findViewById(android.R.id.content)).getChildAt(0);
        WallpaperInfo gone = new WallpaperInfo(), png = new WallpaperInfo();
        // Orange is never saved, so this card's file is missing.
        gone.wallpaperUrl = "https://resources.example/mresource/master/img/wallpaper_orange.jpg";
        // The URL ends in .png but only wallpaper_teal.jpg is saved, and the card still applies
        // it.
        png.wallpaperUrl = "https://resources.example/mresource/master/img/wallpaper_teal.png";
        gone.wallpaperDownloaded = png.wallpaperDownloaded = true;
        // Swaps in an adapter over these two downloaded entries, replacing the list built from
        // DIR.
        rv.setAdapter(new WallpaperInfoAdapter(rv.getContext(), java.util.Arrays.asList(gone, png)));
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).findViewById(R.id.set_wallpaper_image).performClick();
        assertNotApplied(rv);
        rv.getChildAt(1).findViewById(R.id.set_wallpaper_image).performClick();
        assertApplied(rv);
    }

    /** Rule of the wallpaper cards: a recycled card keeps one name rule. */
    @Test
    public void recycledCard() {
        WallpaperInfo saved = new WallpaperInfo(), web = new WallpaperInfo();
        saved.wallpaperUrl = web.wallpaperUrl = "file:///a.jpg";
        saved.wallpaperDownloaded = true;
        WallpaperInfoAdapter w = new WallpaperInfoAdapter(shop(), java.util.Arrays.asList(saved, web, saved));
        // One holder is bound to three entries in turn, as a RecyclerView recycles it.
        WallpaperViewHolder h = w.createViewHolder(null, 0);
        for (int i = 0; i < 3; i++) {
            w.bindViewHolder(h, i);
            int[] r = ((RelativeLayout.LayoutParams) h.mWallpaperName.getLayoutParams()).getRules();
            // Saved entries align the name left, and others centre it. Each bind must clear the
            // rule set by the one before. At i = 2, after the web entry at i = 1 set
            // CENTER_IN_PARENT, that rule must be back to 0. A nonzero entry in getRules means the
            // rule is set.
            assertEquals(i != 1, r[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
            assertEquals(i == 1, r[RelativeLayout.CENTER_IN_PARENT] != 0);
        }
    }

    private ThemeActivity shop() {
        // Clears the fragment singletons so the new activity builds fresh fragments, not ones tied
        // to an earlier test's activity.
        ReflectionHelpers.setStaticField(ThemeFragment.class, "instance", null);
        ReflectionHelpers.setStaticField(WallpaperFragment.class, "instance", null);
        return open(ThemeActivity.class, null);
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() drives the activity through create, start, resume and visible, so views are laid
        // out before the test reads them.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        // Pops the oldest recorded intent, so each call consumes one start.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent preview(Context c, String n) {
        // For n = "wallpaper_teal" the URL ends in img/wallpaper_teal.jpg, and the name extra is
        // wallpaper_teal.
        return new Intent(c, WallpaperPreviewActivity.class).putExtra("wallpaperUrl", "https://resources.example/mresource/master/img/" + n + ".jpg").putExtra("wallpaperName", n);
    }

    private void save(String n) throws Exception {
        // Copies from the feed server's file tree into DIR, with the path relative to the working
        // directory.
        Files.copy(new File("stubs/feed/www/mresource/master/img/" + n).toPath(), new File(DIR, n).toPath());
    }

    private static void assertFabs(Activity p, boolean saved) {
        // Saved means Download is gone and Apply is shown. Unsaved means the reverse.
        assertEquals(saved, p.findViewById(R.id.fab_download).getVisibility() == View.GONE);
        assertEquals(saved, p.findViewById(R.id.fab_apply).getVisibility() != View.GONE);
    }

    private void assertApplied(View on) {
        WallpaperManager wm = WallpaperManager.getInstance(app);
        String done = app.getString(R.string.setting_wall_success);
        // Waits for both the stored bitmap and the success text, since either can come first.
        waitFor(() -> wm.getBitmap() != null && shows(on.getRootView(), done));
        // Checks the stored bitmap's width, not merely that one exists.
        assertEquals(64, wm.getBitmap().getWidth());
        assertTrue(shows(on.getRootView(), done));
    }

    private void assertNotApplied(View on) {
        String failed = app.getString(R.string.setting_wall_failed);
        waitFor(() -> shows(on.getRootView(), failed));
        assertTrue(shows(on.getRootView(), failed));
        assertFalse(shows(on.getRootView(), app.getString(R.string.setting_wall_success)));
        // Null only because before() reset the shadow and nothing was set since.
        assertNull(WallpaperManager.getInstance(app).getBitmap());
    }

    /**
     * Depth-first search of the view tree. A TextView counts only when it is shown and its text
     * matches exactly, and the first match ends the search.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown()) {
            return text.equals(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private RecyclerView cards(View v) {
        RecyclerView rv = v.findViewById(R.id.recycler_view);
        // Waits for three cards but does not fail on timeout; callers check the result.
        waitFor(() -> rv.getChildCount() == 3);
        return rv;
    }

    private static String of(ViewGroup g, int id) {
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i).findViewById(id);
            // A TextView adds its text and any other view adds whether it is shown. For the
            // wallpaper names this gives, for example, "Orange,Purple,Teal,", with a trailing
            // comma.
            s += (v instanceof TextView ? ((TextView) v).getText() : v.isShown()) + ",";
        }
        return s;
    }

    private static void waitFor(BooleanSupplier c) {
        // Up to 100 rounds, each running queued main-looper work and then sleeping 100 ms
        // (100,000,000 ns) so background threads can progress: about 10 s in all. It returns
        // silently when time runs out.
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(100000000);
        }
    }
}
