package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void startLoadsSettingsAndShowsGallery() {
        WallpaperActivity activity = AppStart.launch().get();
        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals("Wallpaper set", prefs.getString("diva", null));

        Gallery gallery = activity.findViewById(R.id.chocolates);
        assertEquals(6, gallery.getAdapter().getCount());
        assertEquals("Set", ((Button) activity.findViewById(R.id.avanindra)).getText().toString());
        assertEquals("Save", ((Button) activity.findViewById(R.id.pissed)).getText().toString());
        assertEquals("Share", ((Button) activity.findViewById(R.id.owning)).getText().toString());
        assertTrue(activity.findViewById(R.id.astoria).isShown());
        System.out.println(AppStart.describe(activity));
    }
}
