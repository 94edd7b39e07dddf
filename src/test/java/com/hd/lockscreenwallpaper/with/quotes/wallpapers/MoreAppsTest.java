/*
 * Robolectric tests of the confirmation screen (intake) and the more-apps screen (shiv). Each test
 * reaches shiv the way a user would: launch, tap avanindra, then tap More on the confirmation. The
 * tests check text and visibility through the id table TILES, the links that a tile or the share
 * menu opens, the close and exit buttons, and the ad that a stored alteration41 slot shows when
 * the screen opens.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * One row per tile, in the order of DESCRIPTIONS: the id whose text is the description, an id
     * that must be shown, and the id whose text is "Open".
     */
    private static final int[][] TILES = {
            {R.id.lives, R.id.kellogg, R.id.logging}, {R.id.terrible, R.id.malta, R.id.heap},
            {R.id.tanya, R.id.backbone, R.id.yemen}, {R.id.candle, R.id.gamma, R.id.nicht},
            {R.id.haul, R.id.todd, R.id.condensed}, {R.id.traveling, R.id.troy, R.id.sentencing},
            {R.id.tomcat, R.id.correction, R.id.handsome}, {R.id.chintan, R.id.rochester, R.id.wolves}};
    private static final String[] DESCRIPTIONS = {"Nature wallpapers", "City wallpapers", "Quote wallpapers",
            "Space wallpapers", "Ocean wallpapers", "Flower wallpapers", "Car wallpapers", "Animal wallpapers"};

    @Before
    public void freshProcess() throws IllegalAccessException {
        AppStart.freshProcess();
    }

    @Test
    public void confirmationShowsSetMessageAndOpensMoreApps() {
        intake screen = confirmationAfterSet();

        // The message comes from "brett" in the "putin" preferences, which the avanindra tap
        // stored.
        assertEquals("Wallpaper set", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        screen.findViewById(R.id.more).performClick();
        assertEquals(shiv.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsShowsHeaderDescriptionsAndLabels() {
        shiv screen = openMoreApps();

        assertEquals("More wallpapers", text(screen, R.id.wajidali));
        for (int i = 0; i < TILES.length; i++) {
            assertEquals(DESCRIPTIONS[i], text(screen, TILES[i][0]));
            assertTrue(screen.findViewById(TILES[i][1]).isShown());
            assertEquals("Open", text(screen, TILES[i][2]));
        }
    }

    @Test
    public void moreAppsOpensWhileNoRulesAreStored() {
        // Launching first lets the start write whatever it stores. Removing "rests" afterwards
        // leaves shiv, built here without an intent, with no stored rules; it must still show its
        // close button and count no moreapps show.
        AppStart.launch().get().getSharedPreferences("putin", 0).edit().remove("rests").commit();
        shiv screen = Robolectric.buildActivity(shiv.class).setup().get();

        assertTrue(screen.findViewById(R.id.handmade).isShown());
        assertEquals(0, AdManager.getDailyShowCount(screen, "moreapps"));
    }

    @Test
    public void tileOpensStoreAppWhenItHandlesTheLinkElseTheWeb() {
        shiv screen = openMoreApps();
        // No activity handles market links yet, so the tile falls back to the web link with the
        // same app id, here org.example.city.
        screen.findViewById(R.id.malta).performClick();
        assertEquals(Uri.parse("https://example.org/store?id=org.example.city"),
                shadowOf(screen).getNextStartedActivity().getData());

        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        // Registering an activity whose filter takes ACTION_VIEW on the market scheme makes the
        // tile pick the store link instead. The intent is expected to name that activity's
        // component.
        packages.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        packages.addIntentFilterForActivity(store, filter);
        screen.findViewById(R.id.kellogg).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=org.example.nature"), opened.getData());
        assertEquals(store, opened.getComponent());
    }

    @Test
    public void menuShareSendsThisAppsWebLink() {
        shiv screen = openMoreApps();

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared link is the web store link with this app's own package name.
        assertEquals("https://example.org/store?id=com.hd.lockscreenwallpaper.with.quotes.wallpapers",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeAndExitBothFinish() {
        shiv screen = openMoreApps();
        // handmade is the close button.
        screen.findViewById(R.id.handmade).performClick();
        assertTrue(screen.isFinishing());

        screen = openMoreApps();
        ViewGroup column = (ViewGroup) screen.findViewById(R.id.handmade).getParent();
        // The exit button is taken as the last child in the close button's parent.
        column.getChildAt(column.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsSlotShowsItsAdAfterThePreAdScreen() {
        AdRules stored = AppStart.rules();
        stored.alteration41 = "admob,unit-m,5,5,0,1,101,500";
        AppStart.storeRules(stored);
        shiv screen = openMoreApps();
        // A 500 ms pre-ad time on the moreapps slot: the show is counted as the screen opens, and
        // pavalan is started for its result.
        assertEquals(1, AdManager.getDailyShowCount(screen, "moreapps"));

        ShadowActivity.IntentForResult preAd = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(pavalan.class.getName(), preAd.intent.getComponent().getClassName());
        assertEquals("preroll", screen.getSharedPreferences("putin", 0).getString("snakes", null));
        // A RESULT_OK from the pre-ad screen moves "snakes" from "preroll" to "advert".
        shadowOf(screen).receiveResult(preAd.intent, Activity.RESULT_OK, null);
        assertEquals("advert", screen.getSharedPreferences("putin", 0).getString("snakes", null));
    }

    private static intake confirmationAfterSet() {
        WallpaperActivity start = AppStart.launch().get();
        start.findViewById(R.id.avanindra).performClick();
        // intake is built from the intent that the avanindra click started, so it gets that
        // intent's extras.
        return Robolectric.buildActivity(intake.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private static shiv openMoreApps() {
        intake screen = confirmationAfterSet();
        screen.findViewById(R.id.more).performClick();
        // The same holds for More: shiv is built from the intent that intake started.
        return Robolectric.buildActivity(shiv.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
