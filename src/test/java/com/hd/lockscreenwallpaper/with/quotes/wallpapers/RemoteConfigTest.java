/*
 * Checks how app start fetches the remote config from the in-memory database, keeps its version
 * and ad rules in the app's shared preferences, and applies those rules to the launch and preload
 * ads. Each test resets process state, then seeds the database, the stored rules or the network
 * before calling AppStart.launch, because launch reads all of them once at start. The checks then
 * read back preferences, AdManager counters or the database path.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * A complete eight-field slot; the short-slot test drops its last field and expects no ad to
     * show.
     */
    private static final String SLOT_A = "admob,unit-a,5,5,0,1,101,0";

    @Before
    public void freshProcess() throws IllegalAccessException {
        AppStart.freshProcess();
    }

    @Test
    public void emptyDatabaseGetsTheDefaultConfig() {
        AppStart.installPlayServices();
        AppStart.launch();

        // readConfig is non-null only if launch wrote a config back to the empty path, as the
        // no-network test shows by getting null.
        RemoteConfig pushed = AppStart.readConfig();
        assertEquals(100, pushed.rings);
        assertEquals(100, pushed.boyd.campers);
        assertEquals("live", pushed.boyd.acorn);
        assertEquals("", pushed.boyd.alteration21);
    }

    @Test
    public void otherVersionIsFetchedStoredAndApplied() {
        RemoteConfig remote = new RemoteConfig();
        remote.rings = 7;
        remote.boyd = AppStart.rules();
        remote.boyd.alteration21 = SLOT_A;
        // The seeded version 7 differs from the default 100, so launch takes this config and
        // overwrites the stored version and rules.
        FirebaseDatabase.getInstance().getReference(AppStart.CONFIG_PATH).setValue(remote);
        AppStart.installPlayServices();

        WallpaperActivity activity = AppStart.launch().get();

        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals(7, prefs.getLong("trilokesh", 0));
        // The stored rules are kept as Gson JSON, so they are decoded here to compare one slot.
        assertEquals(SLOT_A, new Gson().fromJson(prefs.getString("rests", null), AdRules.class).alteration21);
        assertEquals(1, AdManager.getDailyShowCount(activity, "launch"));
    }

    @Test
    public void version999KeepsAndAppliesTheStoredRules() {
        RemoteConfig remote = new RemoteConfig();
        // With remote version 999, the stored version stays at 100 and the rules stored below
        // still show the launch ad.
        remote.rings = 999;
        remote.boyd = AppStart.rules();
        FirebaseDatabase.getInstance().getReference(AppStart.CONFIG_PATH).setValue(remote);
        AdRules stored = AppStart.rules();
        stored.alteration21 = SLOT_A;
        AppStart.storeRules(stored);
        AppStart.installPlayServices();

        WallpaperActivity activity = AppStart.launch().get();

        assertEquals(100, activity.getSharedPreferences("putin", 0).getLong("trilokesh", 0));
        assertEquals(1, AdManager.getDailyShowCount(activity, "launch"));
    }

    @Test
    public void withoutNetworkStoredRulesApplyAndDatabaseIsLeftAlone() {
        AdRules stored = AppStart.rules();
        stored.alteration21 = SLOT_A;
        AppStart.storeRules(stored);
        AppStart.installPlayServices();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, launch neither reads nor writes the database, so only the stored
        // rules act.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WallpaperActivity activity = AppStart.launch().get();

        assertEquals(1, AdManager.getDailyShowCount(activity, "launch"));
        assertNull(AppStart.readConfig());
    }

    @Test
    public void matchingAcornTurnsOnTestMode() {
        AdRules stored = AppStart.rules();
        // Any other acorn, such as the default "live", leaves emule false.
        stored.acorn = "test";
        AppStart.storeRules(stored);

        WallpaperActivity activity = AppStart.launch().get();

        assertTrue(activity.getSharedPreferences("putin", 0).getBoolean("emule", false));
    }

    @Test
    public void slotAShowsAtStartAndSlotBPreloads() {
        AdRules stored = AppStart.rules();
        stored.alteration21 = SLOT_A;
        stored.alteration22 = "admob,unit-b,5,5,0,1,101,0";
        AppStart.storeRules(stored);

        WallpaperActivity activity = AppStart.launch().get();

        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals(1, AdManager.getDailyShowCount(activity, "launch"));
        assertEquals(1, AdManager.getDailyShowCount(activity, "total"));
        assertEquals("advert", prefs.getString("snakes", null));
        // Slot B is not shown at start; it is loaded under the gallery key and left ready.
        assertEquals("gallery", AdManager.preloadKey);
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void shortSlotOrLostSessionRollLetsNothingThrough() {
        AdRules stored = AppStart.rules();
        stored.alteration21 = "admob,unit-a,5,5,0,1,101";
        AppStart.storeRules(stored);
        WallpaperActivity activity = AppStart.launch().get();
        assertEquals(0, AdManager.getDailyShowCount(activity, "launch"));

        stored.alteration21 = SLOT_A;
        // With the full slot back but campers at 0, launch stores wastes as false and shows
        // nothing.
        stored.campers = 0;
        AppStart.storeRules(stored);
        activity = AppStart.launch().get();
        assertFalse(activity.getSharedPreferences("putin", 0).getBoolean("wastes", true));
        assertEquals(0, AdManager.getDailyShowCount(activity, "launch"));
    }

    @Test
    public void frequencyRuleWaitsThenTakesEveryNthCallUnderSeenCap() {
        WallpaperActivity activity = AppStart.launch().get();
        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        // Setting latafatrule to 5, below the last argument 6, lets calls through; the later 6
        // blocks every call.
        prefs.edit().putLong("latafatrule", 5).commit();
        StringBuilder calls = new StringBuilder();
        // Trace of the nine calls with arguments 2 and 3: calls 1 and 2 are waited out, then calls
        // 3, 6 and 9 show, giving "..x..x..x".
        for (int i = 0; i < 9; i++) {
            calls.append(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 6L) ? 'x' : '.');
        }
        // Calls 10 to 12 would reach the next third-call show at 12, but with latafatrule now at 6
        // all three return false.
        prefs.edit().putLong("latafatrule", 6).commit();
        for (int i = 0; i < 3; i++) {
            calls.append(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 6L) ? 'x' : '.');
        }
        assertEquals("..x..x..x...", calls.toString());
    }
}
