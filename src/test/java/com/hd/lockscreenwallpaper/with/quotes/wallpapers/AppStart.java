/*
 * Used by the tests in this package. launch builds WallpaperActivity from the package's launcher
 * intent and drives it through setup. The other helpers act on static fields and the "putin"
 * preferences, which each test resets or fills before it launches. readConfig waits for a single
 * Firebase read by idling the main looper.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/** Starts the app as the launcher does, sets up what a start reads, and describes a screen. */
final class AppStart {
    static final String CONFIG_PATH = "wallpapers/config";

    static ActivityController<WallpaperActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the returned controller
        // holds a resumed activity.
        return Robolectric.buildActivity(WallpaperActivity.class, launcher).setup();
    }

    /** Static state lives as long as the process; each test starts as a new process would. */
    static void freshProcess() throws IllegalAccessException {
        for (Class<?> type : new Class<?>[]{AdManager.class, UnityAds.class, FirebaseDatabase.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                // Final fields cannot be reassigned, so only final collections are emptied in
                // place; other final fields keep their values.
                if (Modifier.isFinal(modifiers)) {
                    if (field.get(null) instanceof Collection) {
                        ((Collection<?>) field.get(null)).clear();
                    }
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, field.getType() == String.class && field.getName().startsWith("unity") ? "" : null);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else {
                    // setInt also fits long, float and double fields by widening, so those end at
                    // 0 as well.
                    field.setInt(null, 0);
                }
            }
        }
    }

    /** Ad rules as the remote config holds them: everyone in the session roll, no slots. */
    static AdRules rules() {
        // Tests start from these values and override bibek, sonic or one alterationNN slot; every
        // slot string is left null.
        AdRules rules = new AdRules();
        rules.acorn = "live";
        rules.campers = 100;
        rules.bibek = 3;
        rules.sonic = 10;
        return rules;
    }

    /** Stores rules as an earlier start left them, at the default config version. */
    static void storeRules(AdRules rules) {
        // commit writes synchronously, so an activity launched right after reads these rules; the
        // value 100 under "trilokesh" is stored with them as the config version.
        RuntimeEnvironment.getApplication().getSharedPreferences("putin", 0).edit()
                .putString("rests", new Gson().toJson(rules)).putLong("trilokesh", 100).commit();
    }

    /**
     * Registers a package under the Google Play services name, so code that looks that package up
     * finds it installed.
     */
    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static RemoteConfig readConfig() {
        // A one-element array lets the anonymous listener hand its result out.
        final RemoteConfig[] read = new RemoteConfig[1];
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(RemoteConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper runs the queued listener before returning. read[0] stays null if
        // the listener did not run or the path holds no data.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    /**
     * Example output: "intake shows:" followed by one indented line per visible view with an app
     * id, such as a TextView named by its entry, with its text in quotes.
     */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(" shows:");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry package id 0x7f in the top byte, so this keeps the app's own
        // views and drops framework ones such as android.R.id.content.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append("\n  ").append(view.getClass().getSimpleName()).append(' ')
                    .append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            // An AdapterView is summed up by its item count; its child views are not listed.
            if (view instanceof AdapterView) {
                out.append(" with ").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items");
                return;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
