/*
 * Robolectric tests of the core package, whose components report what they do only through log
 * lines. Each test therefore reads ShadowLog by tag and looks for expected substrings. Activity,
 * Service and the other simple names resolve to the core package's classes, which is why the
 * framework Activity is written out in full. logs accepts only INFO entries for a tag, so an entry
 * at any other level fails the test.
 */
package com.lorverio.launcher.marshmallow.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;
import com.android.launcher3.LauncherApplication;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The message is the failure text, so a wrong level names the line that had it.
            assertEquals(item.msg, Log.INFO, item.type);
            out.add(item.msg);
        }
        return out;
    }

    private static String log(String tag) {
        // List.toString joins messages as "[a, b]", so contains checks for a substring across all
        // lines of the tag at once.
        return logs(tag).toString();
    }

    private static void start(Intent intent) {
        // A new service is created for each call and onStartCommand is called directly, so a null
        // intent reaches it as is, with flags 0 and start id 1.
        Robolectric.buildService(Service.class).create().get().onStartCommand(intent, 0, 1);
    }

    /** App start: LauncherApplication runs core init and feeds json.txt to DuAdNetwork. */
    @Test
    public void appStartInitsSdkAndAdNetwork() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        assertTrue(log("AppManager").contains("init"));
        // Initialisation must log exactly one SdkInitializer line.
        assertEquals(1, logs("SdkInitializer").size());
        String ads = log("DuAdNetwork");
        // Each of the three ids must appear as "pid=" plus the id in that tag's log.
        for (String pid : new String[] {"1001", "1002", "1003"}) {
            assertTrue(ads, ads.contains("pid=" + pid));
        }
        // No component may log with an empty tag.
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());
    }

    /** Lifecycle tracking: core.Activity and core.AdActivity report nine distinct events. */
    @Test
    public void activitiesTrackNineLifecycleEvents() throws Exception {
        for (Class<? extends android.app.Activity> cls : new Class[] {Activity.class, AdActivity.class}) {
            ShadowLog.clear();
            // setup runs create, start and resume. With the later calls, the activity also sees
            // pause, stop, restart, resume, back, finish, pause, stop and destroy.
            ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(cls).setup();
            c.pause().stop().restart().resume();
            c.get().onBackPressed();
            c.get().finish();
            c.pause().stop().destroy();
            // eventKey must be declared on each class; setAccessible allows a private field, and
            // get(null) works only if it is static.
            Field f = cls.getDeclaredField("eventKey");
            f.setAccessible(true);
            Set<String> events = new HashSet<>();
            for (String msg : logs("EventTracker")) {
                assertTrue(msg, msg.endsWith(" source=" + f.get(null)));
                // The text before " source=" is the event name. The set drops repeats such as the
                // second pause and stop, so nine is the count of distinct events.
                events.add(msg.substring(0, msg.indexOf(" source=")));
            }
            assertEquals(events.toString(), 9, events.size());
        }
    }

    /** core.Service: the main action reaches AppManager; null or other actions do not. */
    @Test
    public void serviceHandlesMainActionOnly() {
        start(null);
        start(new Intent("other"));
        // The log accumulates within the test, so this check covers only the null and "other"
        // starts, while the later one covers all three.
        assertFalse(log("AppManager").contains("handleMainAction"));
        start(new Intent(Service.mainKey));
        assertTrue(log("AppManager").contains("handleMainAction"));
    }

    /** core.Receiver hands its intent on to core.Service. */
    @Test
    public void receiverStartsService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, and the shadow application records the service it starts.
        new Receiver().onReceive(app, new Intent(Service.mainKey));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service.class.getName(), started.getComponent().getClassName());
        assertEquals(Service.mainKey, started.getAction());
    }

    /** core.AdService create/startCommand/destroy go through ServiceController. */
    @Test
    public void adServiceGoesThroughServiceController() {
        Robolectric.buildService(AdService.class).create().startCommand(0, 1).destroy();
        String log = log("ServiceController");
        int create = log.indexOf("handleCreate"), cmd = log.indexOf("handleStartCommand");
        // indexOf over the joined log checks the order: create before startCommand before destroy.
        assertTrue(log, create >= 0 && cmd > create && log.indexOf("handleDestroy") > cmd);
    }

    /** core.Ad: each load call reaches AdLoader; interstitial with listener gets onAdError. */
    @Test
    public void adCallsReachLoader() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        FrameLayout box = new FrameLayout(app);
        Ad.loadBannerAd(app, box);
        Ad.loadNativeAd(app, box, "n");
        Ad.loadRectangleBannerAd(app, box);
        Ad.loadInterstitialAd(app, "i");
        Ad.showInterstitialAd(app, "s");
        Ad.loadCrossAd(app, box, "c");
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] error = {false};
        Ad.loadInterstitialAd(app, "l", new AdListener() {
            @Override
            public void onAdError() {
                error[0] = true;
            }
        });
        String log = log("AdLoader");
        // Each entry is a substring the matching call must log, including the id passed to it.
        for (String call : new String[] {"loadBannerAd", "loadNativeAd id=n", "loadRectangleBannerAd",
                "loadInterstitialAd id=i", "showInterstitialAd id=s", "loadCrossAd id=c", "id=l listener"}) {
            assertTrue(call, log.contains(call));
        }
        assertTrue(error[0]);
    }
}
