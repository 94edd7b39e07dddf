package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's wallpaper manager for the tests: Robolectric 4.18.1's own shadow names
 * android.app.wallpaper.WallpaperDescription, a class that the SDK 35 jar lacks, so any use of
 * WallpaperManager dies with NoClassDefFoundError. This one keeps the bytes it was given.
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManagerShadow {
    public static byte[] lastStream;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = data.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        lastStream = out.toByteArray();
        return 1;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Resetter
    public static void reset() {
        lastStream = null;
    }
}
