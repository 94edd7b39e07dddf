/*
 * Robolectric tests of the ad flow. Each test stores ad rules as an earlier start would, launches
 * the app from its launcher intent and checks what AdManager reports: whether an ad is ready, and
 * the daily show and click counts per placement. It also checks the "snakes" preference, which
 * reads "preroll" while the pre-ad screen is up and "advert" once the ad shows. browse stands in
 * for scrolling by asking the gallery's adapter for thumbnail views.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {

    /**
     * Static fields of AdManager, UnityAds and FirebaseDatabase outlive a test in the same JVM, so
     * each test resets them first.
     */
    @Before
    public void freshProcess() throws IllegalAccessException {
        AppStart.freshProcess();
    }

    @Test
    public void admobSlotBShowsAfterBibekThenEverySonicThumbnails() {
        ActivityController<WallpaperActivity> controller = galleryShowsSlotB("admob,unit-b,5,5,0,1,101,0");
        WallpaperActivity activity = controller.get();
        assertFalse(AdManager.isAdReady(activity));

        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));
        // With sonic 4, four more thumbnails after this reset give no new show and the fifth gives
        // the second. After the first show, the gap therefore comes from sonic, not from bibek +
        // 5.
        activity.adCalls = 0;
        browse(activity, 4);
        assertEquals(1, AdManager.getDailyShowCount(activity, "gallery"));
        browse(activity, 1);
        assertEquals(2, AdManager.getDailyShowCount(activity, "gallery"));
    }

    @Test
    public void facebookSlotBShowsFromGalleryAndIsDestroyedOnExit() {
        ActivityController<WallpaperActivity> controller = galleryShowsSlotB("facebook,fb-b,5,5,0,1,101,0");
        WallpaperActivity activity = controller.get();
        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));

        // Destroying the activity must release the loaded Facebook ad, so none is ready
        // afterwards.
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void unitySlotBShowsFromGalleryAndItsFinishCountsAsRecovering() {
        // Besides the show checked in galleryShowsSlotB, a finished Unity ad is expected to add
        // one daily click to both the gallery and the total counts.
        WallpaperActivity activity = galleryShowsSlotB("unity,game-b#gallery-b,5,5,0,1,101,0").get();
        assertEquals(1, AdManager.getDailyClickCount(activity, "gallery"));
        assertEquals(1, AdManager.getDailyClickCount(activity, "total"));
    }

    @Test
    public void unitySlotALoadsAndShowsAtStart() {
        AdRules stored = AppStart.rules();
        stored.alteration21 = "unity,game-a#launch-a,5,5,0,1,101,0";
        AppStart.storeRules(stored);

        // Slot A is loaded and shown during the launch itself, so its Unity finish lands in the
        // launch click count.
        WallpaperActivity activity = AppStart.launch().get();

        assertEquals(1, AdManager.getDailyClickCount(activity, "launch"));
    }

    @Test
    public void unknownNetworkGivesToastInTestMode() {
        AdRules stored = AppStart.rules();
        stored.acorn = "test";
        stored.alteration22 = "nonet,x,5,5,0,1,101,0";
        AppStart.storeRules(stored);

        // Pausing and resuming makes the activity load slot B, where "nonet" matches no network;
        // with acorn "test", that is reported by a toast.
        AppStart.launch().pause().resume();

        assertEquals("No ad network matches", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preAdScreenShowsMessageForItsTimeThenTheAdShows() {
        WallpaperActivity activity = startWithPreAdSlot();
        ShadowActivity.IntentForResult preAd = shadowOf(activity).getNextStartedActivityForResult();
        // The clock moves only when the looper is idled, so this reading is also the time at which
        // setup posts the 1500 ms finish.
        long opened = SystemClock.uptimeMillis();
        pavalan screen = Robolectric.buildActivity(pavalan.class, preAd.intent).setup().get();
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Your ad starts in a moment", message.getText().toString());

        // opened + 1499 leaves the 1500 ms delay one millisecond short, so the screen is still
        // open; one more millisecond runs it, and the screen finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 1499 - SystemClock.uptimeMillis()));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The two activities are built apart, so the result is handed to the launching activity by
        // hand; RESULT_OK turns "snakes" to "advert".
        shadowOf(activity).receiveResult(preAd.intent, Activity.RESULT_OK, null);
        assertEquals("advert", activity.getSharedPreferences("putin", 0).getString("snakes", null));
    }

    @Test
    public void backOnPreAdScreenCancelsTheAd() {
        WallpaperActivity activity = startWithPreAdSlot();
        ShadowActivity.IntentForResult preAd = shadowOf(activity).getNextStartedActivityForResult();
        pavalan screen = Robolectric.buildActivity(pavalan.class, preAd.intent).setup().get();

        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        shadowOf(activity).receiveResult(preAd.intent, Activity.RESULT_CANCELED, null);
        assertEquals("preroll", activity.getSharedPreferences("putin", 0).getString("snakes", null));
    }

    /**
     * Slot A with a 1500 ms pre-ad time: at launch the show is already counted, and "snakes" is
     * "preroll" before any result returns.
     */
    private static WallpaperActivity startWithPreAdSlot() {
        AdRules stored = AppStart.rules();
        stored.alteration21 = "admob,unit-a,5,5,0,1,101,1500";
        AppStart.storeRules(stored);
        WallpaperActivity activity = AppStart.launch().get();
        assertEquals(1, AdManager.getDailyShowCount(activity, "launch"));
        assertEquals("preroll", activity.getSharedPreferences("putin", 0).getString("snakes", null));
        return activity;
    }

    /** Slot B preloads at start; the gallery shows it once more than bibek + 5 thumbnails were drawn. */
    private static ActivityController<WallpaperActivity> galleryShowsSlotB(String slot) {
        AdRules stored = AppStart.rules();
        stored.bibek = 20;
        stored.sonic = 4;
        stored.alteration22 = slot;
        AppStart.storeRules(stored);
        ActivityController<WallpaperActivity> controller = AppStart.launch();
        WallpaperActivity activity = controller.get();
        assertTrue(AdManager.isAdReady(activity));

        // Counting restarts here; with bibek 20, 25 thumbnails give no show and the 26th gives the
        // first.
        activity.adCalls = 0;
        browse(activity, 25);
        assertEquals(0, AdManager.getDailyShowCount(activity, "gallery"));
        browse(activity, 1);
        assertEquals(1, AdManager.getDailyShowCount(activity, "gallery"));
        assertEquals(1, AdManager.getDailyShowCount(activity, "total"));
        assertEquals("advert", activity.getSharedPreferences("putin", 0).getString("snakes", null));
        return controller;
    }

    private static void browse(WallpaperActivity activity, int thumbnails) {
        Gallery gallery = activity.findViewById(R.id.chocolates);
        for (int i = 0; i < thumbnails; i++) {
            // i % getCount() wraps the position, so more thumbnails than items can be asked for:
            // with 8 items, 10 thumbnails ask for positions 0 to 7, then 0 and 1. The gallery
            // needs at least one item, as % by zero throws.
            gallery.getAdapter().getView(i % gallery.getCount(), null, gallery);
        }
    }
}
