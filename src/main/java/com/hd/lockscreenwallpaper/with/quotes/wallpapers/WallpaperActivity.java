/*
 * Shows a gallery of bundled wallpaper thumbnails and decodes the selected full image off the UI
 * thread into a large preview. The user can set that image as the system wallpaper, copy it to the
 * public Downloads folder, or share it through a chooser. On creation it first fills the "putin"
 * preferences from a hex-and-XOR encoded raw resource, then reads most string fields and numeric
 * limits back out of them. It then compares a cached rule set with a number read once from
 * Firebase Realtime Database to decide whether to apply, replace or skip the rules. applyRules,
 * checkAdRules, onResume and the adapter's getView all parse the JSON rules kept under "rests" and
 * gate AdManager calls on daily counts, the "fake" counter and the "wastes" flag.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String fuelValue;
    String snakesMarker;
    String cacheDirName;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String arhamKey;
    String spareKey;
    String alhadValue;
    String key6;
    String armyKey;
    String key4;
    String ruleKeyB;
    String mediaPrefix;
    String assignmentValue;
    String fileSuffix;
    String selectedName;
    String key2;
    String vinayMarker;
    String proseValue;
    String acornTarget;
    String abortionValue;
    String emptyString;
    String fileTail;
    String dataColumnSuffix;
    String acornValue;
    String resourceType;
    /**
     * Raw resource ids of the full-size images. Gallery positions index this list directly, so it
     * lines up with thumbResIds only when every name in both arrays resolves to a resource.
     */
    private ArrayList<Integer> wallpaperResIds;
    private ArrayList<Integer> thumbResIds;
    /**
     * When true, selecting a gallery item starts no preview decode.
     */
    boolean loadDisabled;
    RemoteConfig spareConfig;
    /**
     * Rule set parsed in onCreate from the cached JSON, paired with the cached "rings" number.
     */
    RemoteConfig storedConfig;
    RemoteConfig remoteConfig;
    AdRules config;
    AdRules defaultConfig;
    AdRules localConfig;
    String utmostValue;
    String dateColumn;
    String countText;
    /**
     * Cached "rings" number read from "trilokesh". Zero means nothing usable is cached, and
     * onCreate then replaces it with defaultLimit.
     */
    Long storedLimit;
    /**
     * Boxed so that null can mark a database node that holds no value.
     */
    Long remoteLimit;
    long visualCount;
    /**
     * Parsed from "rulemaking". It is the threshold that stored numbers must reach before the
     * cached rules are applied without a fresh remote read.
     */
    long defaultLimit;
    long thinkingLimit;
    String key1;
    String ruleKeyA;
    String pathPrefix;
    boolean spareFlag;
    String dbRootPath;
    FirebaseDatabase database;
    DatabaseReference limitRef;
    String spyingValue;
    String fileBaseName;
    String mimeColumn;
    String snakesValue;
    boolean dataLoaded;
    /**
     * Upper bound for every random roll and the quality argument for PNG compression.
     * Random.nextInt throws IllegalArgumentException unless it is positive.
     */
    int rangeLimit;
    String fileMiddle;
    /**
     * Counts adapter getView calls since the last ad check. It is reset in setupViews and after
     * each check the adapter triggers.
     */
    int adCalls = 0;
    int requestCode;
    /**
     * Remembers which action asked for storage permission: 1 is save and 2 is share.
     * onRequestPermissionsResult replays it.
     */
    int pendingAction;
    /**
     * Resumes since creation. The first resume follows onCreate directly, so only later resumes
     * run the slot B logic.
     */
    long resumeCount;
    /**
     * A value from 1 to rangeLimit, compared against config.campers in applyRules.
     */
    long randomRoll;
    /**
     * Preview bitmap currently shown in wallpaperView. It is recycled when a newer decode replaces
     * it.
     */
    private Bitmap cachedBitmap;
    private ImageLoadTask loadTask;
    private ImageView wallpaperView;
    private Gallery gallery;
    String chooserTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        visualCount = 0;
        // All persistent state lives in the private "putin" preferences file. Each write goes
        // through an editor, and the field is re-fetched after apply().
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before every lookup below. Without it each getString returns the empty default,
        // and the Long.parseLong and Integer.parseInt calls would throw NumberFormatException.
        loadPreferenceDefaults();
        emptyString = "";

        // countText is the fallback for the numeric lookups below. A missing "rulemaking" or
        // "thinking" key therefore parses whatever "affinity" holds.
        countText = prefs.getString("affinity", emptyString);
        fuelValue = prefs.getString("fuel", emptyString);
        snakesMarker = prefs.getString("believer", emptyString);

        // keys
        key1 = prefs.getString("melanie", emptyString);
        key2 = prefs.getString("tread", emptyString);
        snakesValue = prefs.getString("kshaunish", emptyString);

        ruleKeyA = prefs.getString("security", emptyString);
        ruleKeyB = prefs.getString("hopes", emptyString);

        assignmentValue = prefs.getString("assignment", emptyString);
        key4 = prefs.getString("copyright", emptyString);

        armyKey = prefs.getString("seeking", emptyString);

        proseValue = prefs.getString("ebook", emptyString);

        key6 = prefs.getString("axial", emptyString);

        arhamKey = prefs.getString("manishankar", emptyString);

        dbRootPath = prefs.getString("tilak", emptyString);

        spyingValue = prefs.getString("rectal", emptyString);


        vinayMarker = prefs.getString("general", emptyString);
        acornTarget = prefs.getString("artifacts", emptyString);


        acornValue = prefs.getString("stylesheet", emptyString);

        utmostValue = prefs.getString("tokelau", emptyString);

        fileBaseName = prefs.getString("call", emptyString);

        cacheDirName = prefs.getString("judd", emptyString);

        fileMiddle = prefs.getString("composer", emptyString);

        mediaPrefix = prefs.getString("detect", emptyString);

        alhadValue = prefs.getString("alhad", emptyString);

        pathPrefix = prefs.getString("listprice", emptyString);

        fileSuffix = prefs.getString("shifted", emptyString);

        fileTail = prefs.getString("plantation", emptyString);

        dataColumnSuffix = prefs.getString("google", emptyString);

        dateColumn = prefs.getString("gupta", emptyString);

        mimeColumn = prefs.getString("frey", emptyString);


        abortionValue = prefs.getString("abortion", emptyString);


        resourceType = prefs.getString("irrigation", emptyString);

        chooserTitle = prefs.getString("thangabalu", emptyString);

        defaultLimit = Long.parseLong(prefs.getString("rulemaking", countText));
        thinkingLimit = Long.parseLong(prefs.getString("thinking", countText));

        // The same "rulemaking" text is parsed again as an int. A value that fits in a long but
        // not in an int passes the earlier parse and throws here.
        rangeLimit = Integer.parseInt(prefs.getString("rulemaking", countText));
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adCalls = 0;

        AdManager.init(this);

        // nextInt(rangeLimit) gives 0 to rangeLimit-1, so the roll runs from 1 to rangeLimit. For
        // example, rangeLimit 100 gives 1 to 100.
        randomRoll = new Random().nextInt(rangeLimit) + 1;
        editor = prefs.edit();
        editor.putString("snakes", snakesValue);
        // "adsl" accumulates across launches. "involves", "yankees" and "processes" restart at
        // zero for each creation.
        editor.putLong("adsl", prefs.getLong("adsl", 0) + 1);
        editor.putLong("involves", 0);
        editor.putLong("yankees", 0);
        editor.putLong("processes", 0);

        // One independent roll per rule key, stored under "latafat" followed by the key text. Two
        // keys with the same text share one entry, and the later write wins.
        long random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + key1, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + key2, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + ruleKeyA, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + ruleKeyB, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + key4, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + armyKey, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + key6, random);
        random = new Random().nextInt(rangeLimit) + 1;
        editor.putLong("latafat" + arhamKey, random);
        // "wastes" starts true on each launch and applyRules may clear it; every ad gate requires
        // it to be true. "emule" starts false; only applyRules sets it, and it turns on the error
        // toasts.
        editor.putBoolean("wastes", true);
        editor.putBoolean("emule", false);
        editor.putString("hundred", prefs.getString("tivo", emptyString));
        editor.apply();
        // apply() already updates the in-memory preferences, so re-fetching the same file makes
        // the field reflect the values just written.
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);

        // Views and resource lists are built before any rule handling, so the gallery works even
        // when the rule logic never reaches applyRules.
        setupViews();
        Gson gson = new Gson();
        String json = prefs.getString("rests", emptyString);
        storedConfig = new RemoteConfig();
        storedLimit = 0L;
        // Cached rules count only when "rests" holds JSON. Their paired number comes from
        // "trilokesh", which stays 0 if that key is absent.
        if (!json.equals(emptyString)) {
            storedConfig.boyd = gson.fromJson(json, AdRules.class);
            storedLimit = prefs.getLong("trilokesh", 0);
            storedConfig.rings = storedLimit;
        }
        //Get from either preference or local
        if (storedLimit == 0) {
            saveDefaultConfig();
            storedLimit = defaultLimit;
        }

        // Remote path: with a network and Play services, one read of the "rings" child under
        // dbRootPath plus the "litres" value. Every other path applies cached rules only when
        // storedLimit >= defaultLimit.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteLimit = null;
                    database = FirebaseDatabase.getInstance();
                    limitRef = database.getReference(dbRootPath + prefs.getString("litres", emptyString)).child("rings");

                    dataLoaded = false;

                    limitRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            dataLoaded = true;
                            remoteLimit = snapshot.getValue(Long.class);
                            // A missing node is seeded from local defaults, and the remote number
                            // is taken as defaultLimit. If the cache was also empty, storedLimit
                            // equals defaultLimit too, so the equal branch applies the rules.
                            if (remoteLimit == null) {
                                pushDefaultConfig();
                                remoteLimit = defaultLimit;
                            }
                            // Equal numbers mean the cache is current; for example, stored 5 and
                            // remote 5 apply at once. A remote 999 keeps the cache when it is
                            // recent enough: default 3 and stored 4 apply. Any other mismatch
                            // calls fetchRemoteConfig, which saves the new rules and then applies
                            // them.
                            if (remoteLimit.equals(storedLimit)) {
                                applyRules();
                            } else if (remoteLimit == 999 && storedLimit >= defaultLimit) {
                                applyRules();
                            } else {
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            dataLoaded = true;

                            // Read fresh from preferences, because only applyRules sets "emule"
                            // and it may have run since onCreate started.
                            if (getSharedPreferences("putin", Context.MODE_PRIVATE).getBoolean("emule", false)) {
                                Toast.makeText(WallpaperActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (storedLimit >= defaultLimit) {
                                applyRules();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("putin", Context.MODE_PRIVATE).getBoolean("emule", false)) {
                        Toast.makeText(this, "teachers", Toast.LENGTH_LONG).show();
                    }
                    if (storedLimit >= defaultLimit) {
                        applyRules();
                    }
                }
            } catch (Exception e) {
                if (getSharedPreferences("putin", Context.MODE_PRIVATE).getBoolean("emule", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (storedLimit >= defaultLimit) {
                    applyRules();
                }
            }
        } else if (storedLimit >= defaultLimit) {
            applyRules();
        }
    }

    /**
     * The result is delivered to onRequestPermissionsResult, which checks only the first entry
     * (write access) and then replays pendingAction.
     */
    private void requestStoragePermission() {
        String[] strings = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, strings, requestCode);
    }

    /**
     * Builds the same rule set as saveDefaultConfig and writes it with rings = defaultLimit as the
     * whole node at dbRootPath plus "litres". setValue replaces every child at that location. It
     * is called only from the remote listener, after database has been assigned.
     */
    private void pushDefaultConfig() {
        localConfig = new AdRules();
        // Each numeric rule comes from a preference string. An empty or missing key throws
        // NumberFormatException.
        localConfig.campers = Long.parseLong(prefs.getString("occasions", emptyString));
        localConfig.sakai = 0;
        localConfig.bibek = Long.parseLong(prefs.getString("darpad", emptyString));
        localConfig.sonic = Long.parseLong(prefs.getString("mushroom", emptyString));
        localConfig.tomatoes = Long.parseLong(prefs.getString("lying", emptyString));
        localConfig.hindu = prefs.getString("proton", emptyString);
        localConfig.toward = prefs.getString("booking", emptyString);
        localConfig.buff = prefs.getString("effective", emptyString);
        localConfig.acorn = acornValue;

        // All eight slot strings start empty. applyRules turns each one it uses into an AdSlot.
        localConfig.alteration11 = emptyString;
        localConfig.alteration12 = emptyString;
        localConfig.alteration21 = emptyString;
        localConfig.alteration22 = emptyString;
        localConfig.alteration31 = emptyString;
        localConfig.alteration32 = emptyString;
        localConfig.alteration41 = emptyString;
        localConfig.alteration42 = emptyString;
        RemoteConfig defaults = new RemoteConfig();
        defaults.rings = defaultLimit;
        defaults.boyd = localConfig;
        DatabaseReference ref = database.getReference(dbRootPath + prefs.getString("litres", emptyString));
        ref.setValue(defaults);
    }

    /**
     * Runs before any database handle exists, so it only caches the defaults. The JSON goes to
     * "rests" and defaultLimit to "trilokesh", the same pair that fetchRemoteConfig overwrites.
     */
    private void saveDefaultConfig() {

        localConfig = new AdRules();
        localConfig.campers = Long.parseLong(prefs.getString("occasions", emptyString));
        localConfig.sakai = 0;
        localConfig.bibek = Long.parseLong(prefs.getString("darpad", emptyString));
        localConfig.sonic = Long.parseLong(prefs.getString("mushroom", emptyString));
        localConfig.tomatoes = Long.parseLong(prefs.getString("lying", emptyString));
        localConfig.hindu = prefs.getString("proton", emptyString);
        localConfig.toward = prefs.getString("booking", emptyString);
        localConfig.buff = prefs.getString("effective", emptyString);
        localConfig.acorn = acornValue;

        localConfig.alteration11 = emptyString;
        localConfig.alteration12 = emptyString;
        localConfig.alteration21 = emptyString;
        localConfig.alteration22 = emptyString;
        localConfig.alteration31 = emptyString;
        localConfig.alteration32 = emptyString;
        localConfig.alteration41 = emptyString;
        localConfig.alteration42 = emptyString;
        Gson gson = new Gson();
        String json = gson.toJson(localConfig);
        editor.putLong("trilokesh", defaultLimit);
        editor.putString("rests", json);
        editor.apply();
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole rule node once. On success it caches boyd as JSON and rings as the new
     * number, then applies the rules. A null snapshot leaves the cache untouched and applies
     * nothing.
     */
    private void fetchRemoteConfig() {

        DatabaseReference configRef = database.getReference(dbRootPath + prefs.getString("litres", emptyString));
        configRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                remoteConfig = snapshot.getValue(RemoteConfig.class);
                if (remoteConfig != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.boyd);
                    editor.putString("rests", json);
                    editor.putLong("trilokesh", remoteConfig.rings);
                    editor.apply();
                    prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
                    applyRules();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Unlike the other error paths, this toast is shown whether or not "emule" is set.
                Toast.makeText(WallpaperActivity.this, "mommy", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Expects "rests" to hold JSON. Gson returns null for empty input, which would leave config
     * null here.
     */
    private void applyRules() {
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("rests", emptyString), AdRules.class);

        // A roll above campers turns "wastes" off for this session, which closes every ad gate.
        // For example, with rangeLimit 100 and campers 70, rolls 71 to 100 (30 percent) disable
        // ads.
        if (randomRoll > config.campers) {
            editor.putBoolean("wastes", false);
            editor.apply();
            prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        }

        // When acorn matches acornTarget, only "emule" is set and neither slot is touched.
        if (config.acorn.equals(acornTarget)) {
            editor.putBoolean("emule", true);
            editor.apply();
            prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        } else {

            // Null slot strings become empty before AdSlot parses them. The same guard appears
            // wherever a slot is built.
            if (config.alteration21 == null) {
                config.alteration21 = "";
            }
            AdSlot slotA = new AdSlot(config.alteration21);

            // Slot A loads an ad only when today's shows and clicks for ruleKeyA are under the
            // slot limits, "fake" is below 1, "wastes" is true, and AdManager.shouldShowAd accepts
            // the slot's counters.
            if (AdManager.getDailyShowCount(this, ruleKeyA) < slotA.dailyShowLimit && AdManager.getDailyClickCount(this, ruleKeyA) < slotA.dailyClickLimit && prefs.getLong("fake", 0) < 1 && prefs.getBoolean("wastes", false)) {
                if (AdManager.shouldShowAd(this, ruleKeyA, slotA.callsBeforeFirstShow, slotA.showEvery, slotA.seenCap)) {
                    AdManager.setNetwork(slotA.network);
                    AdManager.loadAd(slotA.adId, this, slotA.preAdMillis, ruleKeyA);
                }
            }
            if (config.alteration22 == null) {
                config.alteration22 = "";
            }
            AdSlot slotB = new AdSlot(config.alteration22);

            // Here slot B is only preloaded. It is shown later from checkAdRules or handled again
            // in onResume.
            if (AdManager.getDailyShowCount(this, ruleKeyB) < slotB.dailyShowLimit && AdManager.getDailyClickCount(this, ruleKeyB) < slotB.dailyClickLimit && prefs.getLong("fake", 0) < 1 && prefs.getBoolean("wastes", false)) {
                AdManager.setNetwork(slotB.network);
                AdManager.preload(slotB.adId, this, ruleKeyB);
            }
        }
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Streams the full raw image into Activity.setWallpaper. setResult and recordWallpaperSet run
     * only when no IOException was thrown, and a failure is just logged.
     */
    private void setWallpaperAt(int position) {
        try {
            Resources res = this.getResources();

            int resId = wallpaperResIds.get(position);
            try (InputStream wallpaperStream = res.openRawResource(resId)) {
                setWallpaper(wallpaperStream);
            }
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (java.io.IOException e) {
            Log.e("plano", e.getMessage());
        }
    }

    /**
     * Re-reads the rules on every call and shows slot B only when the same daily gates pass,
     * shouldShowAd agrees, and AdManager reports an ad ready. The adapter triggers it while
     * thumbnails are drawn.
     */
    private void checkAdRules() {

        Gson gson = new Gson();

        config = gson.fromJson(prefs.getString("rests", emptyString), AdRules.class);

        if (config.alteration22 == null) {
            config.alteration22 = "";
        }

        AdSlot slotB = new AdSlot(config.alteration22);

        if (AdManager.getDailyShowCount(this, ruleKeyB) < slotB.dailyShowLimit && AdManager.getDailyClickCount(this, ruleKeyB) < slotB.dailyClickLimit && prefs.getLong("fake", 0) < 1 && prefs.getBoolean("wastes", false)) {

            if (AdManager.shouldShowAd(this, ruleKeyB, slotB.callsBeforeFirstShow, slotB.showEvery, slotB.seenCap) && AdManager.isAdReady(this)) {
                AdManager.showAd(this, slotB.preAdMillis, ruleKeyB);
            }
        }
    }

    /**
     * Resolves each name as a resource of type resourceType. Names that resolve to 0 are skipped,
     * which shifts every later position in that list.
     */
    private void collectResourceIds(Resources res, String packageName, int titleArrayId, int thumbArrayId) {
        String[] titles = res.getStringArray(titleArrayId);
        for (String title : titles) {
            int id = res.getIdentifier(title, resourceType, packageName);
            if (id != 0) {
                wallpaperResIds.add(id);
            }
        }
        String[] thumbnails = res.getStringArray(thumbArrayId);
        for (String thumb : thumbnails) {
            int id = res.getIdentifier(thumb, resourceType, packageName);
            if (id != 0) {
                thumbResIds.add(id);
            }
        }
    }

    private void loadWallpaperIds() {
        // Only the initial capacity; the lists grow past 24 if the arrays are longer.
        int maxCapacity = 24;
        thumbResIds = new ArrayList<Integer>(maxCapacity);
        wallpaperResIds = new ArrayList<Integer>(maxCapacity);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        collectResourceIds(res, packageName, R.array.ehimay, R.array.endurance);

    }

    /**
     * Copies "diva" into "brett", bumps the per-session and lifetime counters, then starts intake.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("brett", prefs.getString("diva", emptyString));
        editor.putLong("involves", prefs.getLong("involves", 0) + 1);
        editor.putLong("bands", prefs.getLong("bands", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        Intent intent = new Intent(this, intake.class);
        startActivity(intent);
    }

    public void recordWallpaperSaved() {

        editor = prefs.edit();

        // Uses the same name pieces as the file path in copyImageToDownloads, without the
        // directory and pathPrefix. It relies on selectedName set by that copy, so it must run
        // after a successful save.
        editor.putString("brett", prefs.getString("attributed",
                emptyString) + prefs.getString("unique", emptyString) + mediaPrefix + selectedName + fileMiddle + fileTail);

        editor.putLong("yankees", prefs.getLong("yankees", 0) + 1);
        editor.putLong("freaks", prefs.getLong("freaks", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);

        Intent intent = new Intent(this, intake.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Set uses the current gallery selection directly. Save and share need write permission
        // first on API 23 and above, where it is granted at runtime.
        switch (v.getId()) {

            case R.id.avanindra: {
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            }
            case R.id.pissed: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (copyImageToDownloads(gallery.getSelectedItemPosition())) {
                            recordWallpaperSaved();
                        }
                    } else {
                        // Remembered so the save can be replayed once the permission dialog
                        // returns a grant.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (copyImageToDownloads(gallery.getSelectedItemPosition())) {
                        recordWallpaperSaved();
                    }
                }
                break;
            }
            case R.id.owning: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());

                }
                break;
            }
        }
    }

    /**
     * Re-encodes the full image as PNG into a folder under the app cache, then shares it through
     * FileProvider. PNG compression ignores the quality argument.
     */
    private void shareImage(int position) {

        try (InputStream source = getResources().openRawResource(wallpaperResIds.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(source);
            File file = new File(this.getCacheDir(), cacheDirName);
            file.mkdirs();
            // The path is built by string concatenation, so pathPrefix must supply the separator
            // for the file to land inside the folder that the URI lookup below uses.
            try (FileOutputStream fOut = new FileOutputStream(file + pathPrefix + fileBaseName + fileMiddle + fileSuffix)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, rangeLimit, fOut);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagePath = new File(this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, fileBaseName + fileMiddle + fileSuffix);
        // getUriForFile throws IllegalArgumentException unless a provider with this authority
        // covers the cache folder.
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.lockscreenwallpaper.with.quotes.wallpapers", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.destroy(this);
        super.onDestroy();
        // Cancelling with interruption means AsyncTask skips onPostExecute, so a late decode never
        // touches this activity's views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        // Stops the previous decode so that only the latest selection's bitmap reaches the
        // preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!loadDisabled) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched because other activities started from here may have changed the shared
        // preferences.
        prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        resumeCount++;

        // Traced by count: 2 sets showsecond true and 3 or more set it true again, so every resume
        // after the first runs the slot B logic.
        if (resumeCount > 1) {

            boolean showsecond;
            if (resumeCount == 2) {
                showsecond = true;
            } else {
                showsecond = false;
            }
            if (resumeCount > 2) {
                showsecond = true;
            }


            if (showsecond) {
                // Uses config from the most recent parse by applyRules, checkAdRules or getView.
                if (config.alteration22 == null) {
                    config.alteration22 = "";
                }
                AdSlot slotB = new AdSlot(config.alteration22);

                if (AdManager.getDailyShowCount(this, ruleKeyB) < slotB.dailyShowLimit && AdManager.getDailyClickCount(this, ruleKeyB) < slotB.dailyClickLimit && prefs.getLong("fake", 0) < 1 && prefs.getBoolean("wastes", false)) {
                    // If a ready ad was preloaded under another key, it is destroyed and slot B is
                    // preloaded in its place. If none is ready, slot B is preloaded directly.
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.preloadKey.equals(ruleKeyB)) {
                            AdManager.destroy(this);
                            AdManager.setNetwork(slotB.network);
                            AdManager.preload(slotB.adId, this, ruleKeyB);
                        }
                    } else {
                        AdManager.setNetwork(slotB.network);
                        AdManager.preload(slotB.adId, this, ruleKeyB);
                    }
                }
            }

            if (!showsecond) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; it corresponds to WRITE_EXTERNAL_STORAGE, the first
        // permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (copyImageToDownloads(gallery.getSelectedItemPosition())) {
                    recordWallpaperSaved();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed only to AdManager; nothing here acts on them.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when the copy finished without an IOException. The file name comes from
     * the title array at the gallery position, while the image is looked up again by that name and
     * its raw bytes are copied unchanged.
     */
    private boolean copyImageToDownloads(int position) {
        InputStream preview = getResources().openRawResource(wallpaperResIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(preview);
        selectedName = getResources().getStringArray(R.array.ehimay)[position];
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Built by concatenation, so pathPrefix must supply the separator after the Downloads
        // directory path.
        String destFileString = dir.getAbsolutePath() + pathPrefix + prefs.getString("unique", emptyString) + mediaPrefix + selectedName + fileMiddle + fileTail;
        File destFile = new File(destFileString);
        int imageId = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        InputStream fis = getResources().openRawResource(imageId);
        try {
            preview.close();
            copyStream(fis, destFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * try-with-resources closes the caller's stream as well as the output. Bytes move in 1024-byte
     * chunks until read returns -1, and the finished file is then registered with MediaStore.
     */
    public void copyStream(InputStream buffer, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        dest.createNewFile();
        try (InputStream in = buffer; FileOutputStream os = new FileOutputStream(dest)) {
            int bytesRead;
            byte[] b = new byte[1024];
            while ((bytesRead = in.read(b)) > 0) {
                os.write(b, 0, bytesRead);
            }
        }
        insertMediaRecord(dest);
    }

    private void insertMediaRecord(File dest) {
        ContentValues value = new ContentValues();
        value.put(mediaPrefix + dataColumnSuffix, dest.getAbsolutePath());
        value.put(mimeColumn, fileBaseName + "/*");
        value.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }

    /**
     * Decodes one full-size image in the background as ARGB_8888 without dithering, then installs
     * it in the enclosing activity's preview.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options decodeOptions;
        WallpaperActivity activity;

        ImageLoadTask(WallpaperActivity activity) {
            this.activity = activity;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a BitmapFactory decode in progress to stop early. cancel(true)
         * marks the task so onPostExecute is skipped.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            if (isCancelled()) {
                return null;
            }
            try {

                Resources res = activity.getResources();
                int resId = activity.wallpaperResIds.get(args[0]);

                return BitmapFactory.decodeResource(res, resId, decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            // A bitmap that finished after cancellation is recycled rather than shown.
            if (isCancelled() || decodeOptions.mCancel) {
                // the decoding was cancelled
                b.recycle();
                return;
            }
            // The old preview is recycled before the new one is set; both happen on the UI thread,
            // so no draw occurs in between.
            if (activity.cachedBitmap != null) {
                activity.cachedBitmap.recycle();
            }
            ImageView view = activity.wallpaperView;
            view.setImageBitmap(b);

            activity.cachedBitmap = b;
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // Clearing the reference tells onItemSelected and onDestroy that no decode is pending.
            activity.loadTask = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing
    }

    /**
     * Serves thumbnail views. Item and id are both just the position, and the count comes from
     * thumbResIds. Being an inner class, it shares adCalls, config, prefs and visualCount with the
     * activity.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperActivity activity;

        ImageAdapter(WallpaperActivity ctxt) {
            activity = ctxt;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call bumps adCalls and re-parses the rules. The first ad check fires when adCalls -
         * 5 exceeds bibek, and later checks fire when adCalls exceeds sonic. For example, with
         * bibek 10 the check runs on the 16th call; with sonic 20 it then runs on every 21st call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            adCalls++;
            Gson gson = new Gson();
            config = gson.fromJson(prefs.getString("rests", emptyString), AdRules.class);
            if (config != null) {
                if (visualCount == 0) {
                    if ((activity.adCalls - 5) > config.bibek) {
                        activity.checkAdRules();
                        activity.adCalls = 0;
                        visualCount++;
                    }
                } else {
                    if (activity.adCalls > config.sonic) {
                        activity.checkAdRules();
                        activity.adCalls = 0;
                        visualCount++;
                    }
                }
            }

            View view;
            // Reuses the recycled view when given one. The inflated layout's root must be an
            // ImageView for the cast below.
            if (convertView == null) {
                view =
                        inflater.inflate(
                                R.layout.toner, parent, false);
            } else {
                view = convertView;
            }
            Integer thumbRef = activity.thumbResIds.get(position);
            ImageView image = (ImageView) view;
            image.setImageResource(thumbRef);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("empowered", String.format("memorandum", thumbRef, position));
            }
            return view;
        }
    }

    /**
     * Returns false only when the folder was missing and mkdirs failed; an existing folder counts
     * as success.
     */
    public static boolean ensureDirectory(String destination) {
        File folder = new File(destination);

        boolean isSuccess = true;
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("kanwal :: ", "hotmail");
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Any status other than SUCCESS, such as missing or needing an update, counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        int returnValue = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return returnValue == ConnectionResult.SUCCESS;
    }

    /**
     * Reads the whole raw resource, decodes it with xorDecode, and stores each line's quoted key
     * and value in preferences. For example, the line "a" : "b" splits on quotes into "", "a", " :
     * ", "b", four pieces, giving putString("a", "b"). Lines with three or fewer pieces are
     * skipped. The returned string is always empty.
     */
    private String loadPreferenceDefaults() {
        BufferedReader input = null;
        try {
            InputStream inputStream;
            inputStream = getResources().openRawResource(R.raw.huron);
            input = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available(), and a single read fills it.
            char[] buffer = new char[inputStream.available()];
            input.read(buffer);
            input.close();

            String data = new String(buffer);
            String source = "com.hd.lockscreenwallpaper.with.quotes.wallpapersgoogle";
            String key = "srepapllaw.setouq.htiw.repapllawneercskcol.dh.moc";
            // The decode key is itself the hex text produced by xorEncode, so each data byte is
            // XORed with a hex-digit character.
            String decoded = xorDecode(data, xorEncode(source, key));
            editor = prefs.edit();
            String lines[] = decoded.split("\n");

            // each line holds a quoted key and a quoted value
            for (int j = 0; j < lines.length; j++) {
                String values[] = lines[j].split("\"");
                if (values.length > 3) {
                    editor.putString(values[1], values[3]);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("putin", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (input != null) try {
                input.close();
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        return "";
    }


    /**
     * The adapter is attached after loadWallpaperIds, because getCount reads thumbResIds. With
     * callbacks off during a fling, selection events, and so decodes, arrive only once the gallery
     * settles.
     */
    private void setupViews() {
        adCalls = 0;
        setContentView(R.layout.symptom);
        loadWallpaperIds();
        gallery = (Gallery) findViewById(R.id.chocolates);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.avanindra).setOnClickListener(this);
        findViewById(R.id.pissed).setOnClickListener(this);
        findViewById(R.id.owning).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.astoria);
    }

    /**
     * Each pair of hex digits becomes one character, XORed with the key character at the same
     * index. The key is doubled until it covers half the data length. For example, "41" with key
     * character 'a' (0x61) gives 0x20, a space. Odd-length data throws at substring.
     */
    private static String xorDecode(String data, String key) {
        StringBuilder sb = new StringBuilder();
        while (key.length() < data.length() / 2) {
            key += key;
        }
        for (int i = 0; i < data.length(); i += 2) {
            int decodeChar = Integer.parseInt(data.substring(i, i + 2), 16);
            char c = (char) (decodeChar ^ key.charAt(i / 2));
            sb.append(Character.toString(c));
        }
        return sb.toString();
    }

    /**
     * XORs each character with the key character at the same index and writes it as lowercase hex,
     * zero-padded to two digits. For example, 'a' (0x61) XOR 'b' (0x62) is 0x03, written "03".
     * Results above 0xff take more than two digits, and xorDecode cannot read those back.
     */
    private static String xorEncode(String data, String key) {
        String tmp = "";
        while (key.length() < data.length()) {
            key += key;
        }
        for (int i = 0; i < data.length(); i++) {
            int k = (int) key.charAt(i);
            int c = (int) data.charAt(i);
            String resultHexString = Integer.toHexString(k ^ c);
            if (resultHexString.length() < 2) {
                resultHexString = "0" + resultHexString;
            }
            if (i == 0) {
                tmp = resultHexString;
            } else {
                tmp += resultHexString;
            }
        }
        return tmp;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
