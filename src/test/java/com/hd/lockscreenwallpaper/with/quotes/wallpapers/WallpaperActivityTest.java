/*
 * Drives WallpaperActivity under Robolectric through start, thumbnail selection and the Set, Save
 * and Share buttons. Each test resets process state, launches the activity, then checks what
 * reached the wallpaper manager, external storage, the media store, the cache, the preferences and
 * the started intents. Set and Save each raise two preference counters, write a message under
 * brett and open intake. Unless a thumbnail is selected, each action uses the sunrise drawable.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Before
    public void freshProcess() throws IllegalAccessException {
        AppStart.freshProcess();
    }

    @Test
    public void startLoadsSettingsAndShowsGallery() {
        WallpaperActivity activity = AppStart.launch().get();
        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals("Wallpaper set", prefs.getString("diva", null));

        Gallery gallery = activity.findViewById(R.id.chocolates);
        // The gallery holds six thumbnails, and the preview view is shown from the start.
        assertEquals(6, gallery.getAdapter().getCount());
        assertEquals("Set", ((Button) activity.findViewById(R.id.avanindra)).getText().toString());
        assertEquals("Save", ((Button) activity.findViewById(R.id.pissed)).getText().toString());
        assertEquals("Share", ((Button) activity.findViewById(R.id.owning)).getText().toString());
        assertTrue(activity.findViewById(R.id.astoria).isShown());
        // Prints a description of the started activity into the test output; nothing asserts on
        // it.
        System.out.println(AppStart.describe(activity));
    }

    @Test
    public void selectingThumbnailDecodesThatWallpaperIntoPreview() {
        // Running AsyncTasks inline on the posting thread makes the decode finish once the main
        // looper is idled, so the preview can be read right after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperActivity activity = AppStart.launch().get();
        Gallery gallery = activity.findViewById(R.id.chocolates);

        // Position 2 is expected to decode to the ocean drawable.
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        ImageView preview = activity.findViewById(R.id.astoria);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ocean)));
    }

    @Test
    public void setPutsSelectedImageOnWallpaperAndOpensConfirmation() throws IOException {
        WallpaperActivity activity = AppStart.launch().get();

        // Set writes the raw sunrise bytes, which the recording shadow keeps as the last wallpaper
        // stream.
        activity.findViewById(R.id.avanindra).performClick();

        assertArrayEquals(raw(activity, R.drawable.sunrise), RecordingWallpaperManagerShadow.lastStream);
        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals(1, prefs.getLong("involves", 0));
        assertEquals(1, prefs.getLong("bands", 0));
        assertEquals("Wallpaper set", prefs.getString("brett", null));
        // The confirmation opens only after the wallpaper and the counters are written.
        assertEquals(intake.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesImageToDownloads() throws IOException {
        WallpaperActivity activity = AppStart.launch().get();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_sunrise.jpg");

        // Without the storage permission, the first Save only asks for it: no file is written and
        // no brett message is stored.
        activity.findViewById(R.id.pissed).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved.exists());
        // Robolectric records the permission request as a started activity, so it has to be taken
        // off the queue before the intake launch can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(activity.getSharedPreferences("putin", 0).getString("brett", null));

        // The grant and the callback are both done by hand; the callback alone runs the save that
        // was waiting.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(raw(activity, R.drawable.sunrise), Files.readAllBytes(saved.toPath()));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues row = insert.getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/*", row.getAsString("mime_type"));
        assertTrue(row.getAsLong("datetaken") > 0);
        SharedPreferences prefs = activity.getSharedPreferences("putin", 0);
        assertEquals(1, prefs.getLong("yankees", 0));
        assertEquals(1, prefs.getLong("freaks", 0));
        assertEquals("Saved to Download/wallpaper_sunrise.jpg", prefs.getString("brett", null));
        assertEquals(intake.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the permission is held, Save writes at once over the same file and raises yankees
        // to 2.
        activity.findViewById(R.id.pissed).performClick();
        assertArrayEquals(raw(activity, R.drawable.sunrise), Files.readAllBytes(saved.toPath()));
        assertEquals(2, activity.getSharedPreferences("putin", 0).getLong("yankees", 0));
    }

    @Test
    public void saveThatCannotWriteTheFileRecordsNoSave() {
        WallpaperActivity activity = AppStart.launch().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder already holds the file's name, so the copy cannot open it.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_sunrise.jpg").mkdirs());

        activity.findViewById(R.id.pissed).performClick();

        // A failed copy leaves yankees at 0 and opens no confirmation.
        assertEquals(0, activity.getSharedPreferences("putin", 0).getLong("yankees", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWritesPngAndSendsItsContentUri() throws IOException {
        WallpaperActivity activity = AppStart.launch().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Share writes the image as PNG into images/image.png under the cache directory and starts
        // a chooser around a send intent.
        activity.findViewById(R.id.owning).performClick();

        byte[] png = Files.readAllBytes(new File(activity.getCacheDir(), "images/image.png").toPath());
        // Bytes 1 to 3 of a PNG signature read "PNG", which shows the file was re-encoded and not
        // copied raw.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The content URI uses the package name as its authority and keeps the cache path
        // images/image.png, and it is sent both as data and as the stream extra.
        Uri expected = Uri.parse("content://com.hd.lockscreenwallpaper.with.quotes.wallpapers/images/image.png");
        assertEquals(expected, send.getData());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
    }

    /**
     * Reads a drawable's raw resource bytes, so Set and Save are checked against the exact file
     * rather than decoded pixels.
     */
    private static byte[] raw(WallpaperActivity activity, int id) throws IOException {
        return activity.getResources().openRawResource(id).readAllBytes();
    }
}
