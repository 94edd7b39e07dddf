/*
 * Loads and shows interstitial ads through Google Mobile Ads, Facebook Audience Network or Unity
 * Ads. It picks the SDK whose name, read by init from the "putin" preferences, equals the value
 * passed to setNetwork, so both have to run before any loading. loadAd builds an ad that shows
 * itself once loaded, while preload builds a second one that isAdReady polls and showAd shows
 * later; afterResult tells showPendingAd which of the two to use. Shows are counted per day under
 * "laugh" keys, and clicks or finished Unity ads under "recovering" keys. A nonzero delay first
 * opens pavalan for a result, and onActivityResult shows the pending ad on RESULT_OK.
 */
package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so the app holds one ad state for all activities. Each loadAd or preload
 * call replaces the host activity, the counting key and the ad objects that earlier listeners and
 * later show calls read.
 */
public class AdManager {

    /**
     * Rebuilt by each loadAd and preload call and passed straight to the Google ad's loadAd, so
     * only the latest request is held here.
     */
    private static AdRequest adRequest;
    /**
     * Facebook ad from loadAd; its own listener shows it on load, and showPendingAd picks it when
     * afterResult is true.
     */
    private static InterstitialAd fbAd;
    /**
     * Facebook ad from preload; isAdReady checks isAdLoaded on it and showPendingAd shows it when
     * afterResult is false.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * loadKey holds the type from the latest loadAd call and preloadKey the type from the latest
     * preload call. Listeners read these fields when they fire, not when they are created, so a
     * later call changes which key an older ad counts under.
     */
    public static String loadKey;
    public static String preloadKey;
    /**
     * Set to "-" by init and removed from java.sql.Date strings, turning yyyy-mm-dd into yyyymmdd
     * for the daily keys; it stays null until init runs, and String.replace then throws
     * NullPointerException.
     */
    private static String dash;
    /**
     * Google ad from loadAd, shown through showLoadedAd when afterResult is true; destroy sets it
     * to null, which the onAdLoaded check relies on.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    /**
     * Google ad from preload; isAdReady reports isLoaded on it and showPendingAd shows it when
     * afterResult is false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Activity passed to the latest loadAd or preload. isAdReady and showAd compare its class name
     * with the caller's, showLoadedAd starts pavalan from it, and Unity ads are shown on it.
     */
    private static Activity hostActivity;
    /**
     * Activity from the latest showAd call, which starts pavalan when a delay is given.
     */
    private static Activity currentActivity;
    /**
     * Text read from "tokelau" by init and appended to logged and toasted load errors.
     */
    private static String errorSuffix;
    private static String emptyString;
    /**
     * Set only by showAd to the application context; the toasts in isAdReady and showPendingAd use
     * it.
     */
    private static Context appContext;
    /**
     * Set by loadAd and preload to their activity; used for error toasts and as the context of the
     * pavalan intent in showLoadedAd.
     */
    private static Context toastContext;
    /**
     * Network names read by init. A null facebookName marks init as not yet run, and a missing key
     * yields the empty default rather than null, so init still runs only once.
     */
    private static String facebookName;
    private static String adMobName;
    private static String unityName;
    /**
     * Chooses which ad showPendingAd shows: true after showLoadedAd selects the loadAd objects,
     * false after showAd selects the preload objects.
     */
    private static boolean afterResult;
    public static String queryKey;
    /**
     * Number of loadAd and preload calls since the first init; isAdReady answers false while it is
     * 0.
     */
    private static int loadCount;
    /**
     * Reassigned to the "putin" file of whichever activity the latest call received; listeners
     * read this field when they fire, not the value it held when they were created.
     */
    private static SharedPreferences prefs;
    public static String currentPlacement;
    /**
     * Unity game and placement ids split from a loadAd identifier; the Alt pair holds the same for
     * preload, kept apart so a preload does not overwrite the loadAd placement.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";
    /**
     * Request code for starting pavalan, parsed by init from "screen" with the "affinity" value as
     * default; onActivityResult ignores results with any other code.
     */
    private static int requestCode;
    private static String screenDefault;
    /**
     * Lower-cased by setNetwork, while the names from preferences are compared as stored, so a
     * stored name with capitals never matches. It stays null until setNetwork runs, and the load,
     * check and show methods then throw on equals inside their try blocks.
     */
    private static String networkName;

    /**
     * toLowerCase uses the default locale; a null name throws NullPointerException.
     */
    public static void setNetwork(String name) {
        networkName = name.toLowerCase();
    }

    /**
     * Fills the shared settings once: the block runs only while facebookName is null, so later
     * calls, even from other activities, keep the first values.
     */
    public static void init(Activity currentActivity){
        if (facebookName ==null){
            prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("tokelau", emptyString);
            screenDefault = prefs.getString("affinity", emptyString);
            facebookName = prefs.getString("vanessa", emptyString);
            adMobName = prefs.getString("civil", emptyString);
            unityName = prefs.getString("lebanese", emptyString);
            // parseInt throws NumberFormatException when the stored text is not an integer, after
            // facebookName is already set, so a second init call skips the whole block.
            requestCode = Integer.parseInt(prefs.getString("screen", screenDefault));
            dash = "-";
        }
    }

    /**
     * Reads today's "laugh" counter for type, written by showAd and showLoadedAd, and returns 0
     * when it is absent. java.sql.Date.toString formats in the default time zone, so the day
     * changes at local midnight.
     */
    public static long getDailyShowCount(Activity currentActivity, String type){
        Date today = new Date(System.currentTimeMillis());
        String formattedToday = today.toString().replace(dash, emptyString);
        String key = "laugh" + formattedToday + type;
        prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Reads today's "recovering" counter for type, raised by clicks, by leaving the app from a
     * Google ad, and by completed or failed Unity ads; 0 when none.
     */
    public static long getDailyClickCount(Activity hostActivity, String type){
        Date today = new Date(System.currentTimeMillis());
        String formattedToday = today.toString().replace(dash, emptyString);
        String key = "recovering" + formattedToday + type;
        prefs = hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Increments and saves the call counter for this type, then decides whether this call should
     * show an ad. It returns true once the counter passes callsBeforeFirstShow, then on every afterNth
     * call after that, while the seen count is under seenCap. Null arguments throw on unboxing.
     */
    public static Boolean shouldShowAd(Activity currentActivity, String type, Long callsBeforeFirstShow, Long afterNth, Long seenCap){
        prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // The "prima" counter is saved before the decision, so it counts every call, including
        // those that return false.
        String newkey = "prima" +type;
        long callCount = prefs.getLong(newkey, 0);
        callCount++;
        edit.putLong(newkey, callCount);
        edit.apply();
        prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        // This method only reads the "latafat" count and never raises it; seenCap is compared with
        // whatever value is stored there.
        String newKeyForAdSeenData = "latafat" +type;
        Long countCurrent = prefs.getLong(newKeyForAdSeenData, 0);

        // Example with callsBeforeFirstShow 2 and afterNth 3: calls 3, 6 and 9 give diff 0, 3 and 6 and
        // return true, while calls 4 and 5 return false. An afterNth of 0 throws
        // ArithmeticException, but only once the first condition holds, because && short-circuits.
        Long diff = callCount-callsBeforeFirstShow-1;
        return  ( callCount > callsBeforeFirstShow
                && ((diff % afterNth) == 0)
                && countCurrent < seenCap);
    }

    /**
     * Records the activity and type, then builds an ad for the selected network that is shown as
     * soon as it loads. Only the Google path goes through showLoadedAd, so only it counts a show
     * and honours preAdMillis; the Facebook and Unity listeners call show directly.
     */
    public static void loadAd(String identifier, Activity hostActivity, Long preAdMillis, String type) {
        // Assigned before the try so the catch can read the "emule" flag; a null hostActivity
        // therefore throws to the caller.
        prefs = hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        try {
            AdManager.hostActivity = hostActivity;
            toastContext = hostActivity;
            loadKey = type;
            currentPlacement = type;

            // Raised before the network check, so even a call that matches no network lets
            // isAdReady pass its zero check.
            loadCount = loadCount + 1;

            if (networkName.equals(adMobName)) {
                // Each call replaces the previous ad; the listener reads the static field when it
                // fires, so an older load that finishes later acts on the newest ad.
                adMobAd = new com.google.android.gms.ads.InterstitialAd(hostActivity);
                adMobAd.setAdUnitId(identifier);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroy sets adMobAd to null, so a load that completes after destroy
                        // shows nothing.
                        if (adMobAd != null) {
                            // A nonzero preAdMillis routes the show through the pavalan
                            // activity first.
                            showLoadedAd(AdManager.hostActivity, preAdMillis, type);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad is opened.

                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Both counters share one editor. getLong reads saved values, not pending
                        // edits, so if loadKey equals the "hist" value, that key rises by one
                        // rather than two.
                        SharedPreferences.Editor edit = prefs.edit();
                        Date today = new Date(System.currentTimeMillis());
                        String formattedToday = today.toString();
                        String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + loadKey;
                        long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                        // A second counter under the type stored in "hist", so every event is
                        // counted both per type and under that shared key.
                        newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                        metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are always printed, but toasted only while the "emule" flag is
                        // true.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("emule", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }
                });
                adMobAd.loadAd(adRequest);
            } else if (networkName.equals(facebookName)) {
                fbAd = new InterstitialAd(hostActivity, identifier);
                fbAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("emule", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (fbAd != null) {
                            // Shows at once, skipping showLoadedAd, so this path neither counts a
                            // "laugh" show nor waits for pavalan.
                            fbAd.show();
                        }
                    }

                    // A click raises the same two "recovering" counters as leaving the app from a
                    // Google ad.
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor edit = prefs.edit();
                        Date today = new Date(System.currentTimeMillis());
                        String formattedToday = today.toString();
                        String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + loadKey;
                        long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                        newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                        metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback

                    }
                });
                // Load the ad
                fbAd.loadAd();
            } else if (networkName.equals(unityName)) {
                // The identifier must be "gameId#placement": "123#video" gives game "123" and
                // placement "video", while "123#" splits into one part and "a#b#c" into three, and
                // both take the else branch.
                String[] unityParams = identifier.split("#");
                // Cleared first, so a malformed identifier leaves no placement from an earlier
                // call.
                unityGameId = "";
                unityPlacement = "";
                if (unityParams.length == 2) {
                    unityGameId = unityParams[0];
                    unityPlacement = unityParams[1];
                    // When the placement is already ready, initialize is skipped and this call
                    // shows nothing, because only the new listener's onUnityAdsReady shows the ad.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The fourth argument passes the "emule" flag, which also enables toasts,
                        // as Unity's test-mode switch.
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Ready events for other placements are ignored; unityPlacement is
                                // read when the event fires, so a later loadAd changes the match.
                                if (placementId.equals(unityPlacement)) {
                                    UnityAds.show(AdManager.hostActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the "recovering" counters, while
                                // SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    //increase recovering
                                    SharedPreferences.Editor edit = prefs.edit();
                                    Date today = new Date(System.currentTimeMillis());
                                    String formattedToday = today.toString();
                                    String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + loadKey;
                                    long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                                    newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                                    metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    //increase recovering
                                    SharedPreferences.Editor edit = prefs.edit();
                                    Date today = new Date(System.currentTimeMillis());
                                    String formattedToday = today.toString();
                                    String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + loadKey;
                                    long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                                    newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                                    metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("emule", false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                            }
                        }, prefs.getBoolean("emule", false));

                    }
                } else {
                    // Reached only for an identifier without exactly two parts; an unknown network
                    // name gets no toast in loadAd, unlike preload.
                    if (prefs.getBoolean("emule", false))
                        Toast.makeText(toastContext, prefs.getString("shows", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Any setup failure, including a null networkName, ends here; it is printed, and
            // toasted only under "emule".
            System.out.println(e.getMessage());
            if (prefs.getBoolean("emule", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same setup as loadAd, but the ad is only loaded and kept in the preload fields, with events
     * counted under preloadKey, for isAdReady to check and showAd to show.
     */
    public static void preload(String identifier, Activity hostActivity, String type) {
        prefs = hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        try {
            AdManager.hostActivity = hostActivity;
            toastContext = hostActivity;
            preloadKey = type;
            currentPlacement = type;
            // Shares loadCount with loadAd, so either call makes isAdReady look at the preloaded
            // objects.
            loadCount = loadCount + 1;

            if (networkName.equals(adMobName)) {
                // Replaces any previous preloaded ad, so an unshown one is dropped without being
                // shown.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(hostActivity);
                adMobInterstitial.setAdUnitId(identifier);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    // Nothing happens on load; readiness is polled through isLoaded in isAdReady.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad is opened.

                    }

                    @Override
                    public void onAdClosed() {

                        // Code to be executed when the interstitial ad is closed.

                    }

                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor edit = prefs.edit();
                        Date today = new Date(System.currentTimeMillis());
                        String formattedToday = today.toString();
                        // Counted under preloadKey as set by the latest preload, even if this ad
                        // was built by an earlier call.
                        String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + preloadKey;
                        long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                        newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                        metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Logged under the "mage" tag with errorSuffix, whereas loadAd prints to
                        // standard output.
                        Log.e("mage", errorCode + errorSuffix);
                        if (prefs.getBoolean("emule", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            } else if (networkName.equals(facebookName)) {
                fbInterstitial = new InterstitialAd(hostActivity, identifier);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("mage", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("emule", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Nothing shows on load; isAdReady polls isAdLoaded instead.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor edit = prefs.edit();
                        Date today = new Date(System.currentTimeMillis());
                        String formattedToday = today.toString();
                        String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + preloadKey;
                        long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                        newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                        metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                        edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback

                    }
                });
                // Load the ad
                fbInterstitial.loadAd();
            } else if (networkName.equals(unityName)) {
                // Parsed like loadAd's identifier but into the Alt fields, so the two Unity
                // placements stay separate; a malformed identifier here shows no toast.
                String[] unityParams = identifier.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if (unityParams.length == 2) {
                    unityGameIdAlt = unityParams[0];
                    unityPlacementAlt = unityParams[1];
                    // Skipped when the placement is already ready; isAdReady then finds it ready
                    // through UnityAds.isReady.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // No show on ready; showPendingAd shows unityPlacementAlt when
                            // afterResult is false.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Same counting as loadAd's Unity listener, but under preloadKey.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    //increase recovering
                                    SharedPreferences.Editor edit = prefs.edit();
                                    Date today = new Date(System.currentTimeMillis());
                                    String formattedToday = today.toString();
                                    String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + preloadKey;
                                    long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                                    newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                                    metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    //increase recovering
                                    SharedPreferences.Editor edit = prefs.edit();
                                    Date today = new Date(System.currentTimeMillis());
                                    String formattedToday = today.toString();
                                    String newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + preloadKey;
                                    long metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);

                                    newRecoveringKey = "recovering" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
                                    metCountUnrecovered = prefs.getLong(newRecoveringKey, 0);
                                    edit.putLong(newRecoveringKey, ++metCountUnrecovered);
                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("emule", false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                            }
                        }, prefs.getBoolean("emule", false));
                    }

                }
            } else {
                // This else is reached for a network name matching none of the three; it reads the
                // "shows" text through toastContext from the same "putin" file.
                if (prefs.getBoolean("emule", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("putin", Context.MODE_PRIVATE).getString("shows", emptyString), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Unlike loadAd, the failure is both printed and logged.
            Log.e("mage", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("emule", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports whether the preloaded ad can be shown in this activity. It returns false when no
     * loader has run, the caller is null, its class name differs from the loader's (a new instance
     * of the same class still passes), no load happened, the preloaded object is null or not
     * loaded, or the network matches none; an exception also yields false.
     */
    public static boolean isAdReady(Activity hostActivity) {
        if (AdManager.hostActivity == null) {
            return false;
        }
        if (hostActivity == null) {
            return false;
        }
        prefs = hostActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        boolean status = false;
        //some sanity checks
        if (!AdManager.hostActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
            //skipp the call as adhandler is not initiated on the same activity class where it was on loadAd
            return false;
        }
        try {
            if (loadCount == 0) {
                return false;
            }



            if (networkName.equals(adMobName)) {
                if (adMobInterstitial == null) {
                    return false;
                }
                status = adMobInterstitial.isLoaded();
            } else if (networkName.equals(facebookName)) {
                if (fbInterstitial == null) {
                    return false;
                }
                status = fbInterstitial.isAdLoaded();
            } else if (networkName.equals(unityName)) {
                unityGameId = "";
                unityPlacement = "";

                // Checks only the preload placement; loadAd's Unity ad shows itself and is not
                // polled here.
                status = UnityAds.isReady(unityPlacementAlt);
            } else {

                // For an unknown network, status stays false after the toast.
                if (prefs.getBoolean("emule", false))
                    Toast.makeText(appContext, prefs.getString("shows", emptyString), Toast.LENGTH_LONG).show();
            }

            return status;
        } catch (Exception e) {
            Log.e("mage", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("emule", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Reached only after an exception.
        return false;
    }

    /**
     * Shows the preloaded ad, after counting the request under today's "laugh" keys. A nonzero
     * preAdMillis first launches pavalan, and the ad appears only when that activity returns
     * RESULT_OK. Without a prior loadAd or preload, hostActivity is null and the comparison below
     * throws into the catch.
     */
    public static void showAd(Activity currentActivity, long preAdMillis, String actionNumber) {
        prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        // Cleared so showPendingAd picks the preload objects, even when a delay defers the show
        // until onActivityResult.
        afterResult = false;
        try {
            AdManager.currentActivity = currentActivity;
            appContext = currentActivity.getApplicationContext();
            if (!AdManager.hostActivity.getLocalClassName().equals(AdManager.currentActivity.getLocalClassName())) {

                //skipp the call as adhandler is not initiated on the same activity class where it was on loadAd
                if (prefs.getBoolean("emule", false))
                    Toast.makeText(appContext, prefs.getString("homeowner", emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            queryKey = actionNumber;
            //increase the ad request met by 1
            SharedPreferences.Editor edit = prefs.edit();
            Date today = new Date(System.currentTimeMillis());
            String formattedToday = today.toString();
            // Uses the same key that getDailyShowCount reads, so that count includes requests whose ad
            // never appeared.
            String newkey = "laugh" + formattedToday.replace(dash, emptyString) + actionNumber;
            long metcount = prefs.getLong(newkey, 0);
            edit.putLong(newkey, ++metcount);

            // Also counts the request under the "hist" key, as the "recovering" counters do.
            newkey = "laugh" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
            metcount = prefs.getLong(newkey, 0);
            edit.putLong(newkey, ++metcount);
            edit.apply();
            prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
            // With a nonzero delay, pavalan receives it as "terms" along with the "hundred" text,
            // and the show waits for its result; with 0 the ad is shown at once.
            if (preAdMillis != 0) {
                Intent intent = new Intent(appContext, pavalan.class);

                intent.putExtra("terms", preAdMillis);
                intent.putExtra("hundred", prefs.getString("hundred", emptyString));
                AdManager.currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }

        } catch (Exception e) {
            Log.e("mage", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("emule", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the Google loadAd listener: counts the show like showAd, sets afterResult so
     * showPendingAd picks the loadAd objects, then shows at once or after pavalan. It skips
     * showAd's class check and starts pavalan from hostActivity, not from the given activity.
     */
    public static void showLoadedAd(Activity currentActivity, long preAdMillis, String actionNumber) {
        prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
        afterResult = true;
        try {
            queryKey = actionNumber;
            //increase the ad request met by 1
            SharedPreferences.Editor edit = prefs.edit();

            Date today = new Date(System.currentTimeMillis());
            String formattedToday = today.toString();
            String newkey = "laugh" + formattedToday.replace(dash, emptyString) + actionNumber;
            long metcount = prefs.getLong(newkey, 0);
            edit.putLong(newkey, ++metcount);

            newkey = "laugh" + formattedToday.replace(dash, emptyString) + prefs.getString("hist", emptyString);
            metcount = prefs.getLong(newkey, 0);
            edit.putLong(newkey, ++metcount);

            edit.apply();
            prefs = currentActivity.getSharedPreferences("putin", Context.MODE_PRIVATE);
            if (preAdMillis != 0) {
                // "snakes" takes the "general" value while pavalan runs; showPendingAd overwrites
                // it with the "rectal" value just before the ad shows.
                prefs.edit().putString("snakes", prefs.getString("general", emptyString)).apply();
                Intent intent = new Intent(toastContext, pavalan.class);

                intent.putExtra("terms", preAdMillis);
                intent.putExtra("hundred", prefs.getString("hundred", emptyString));
                hostActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            // Failures here are toasted under "emule" but not logged.
            if (prefs.getBoolean("emule", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the ads of the selected network: the Google ads are only set to null, the Facebook
     * ads get destroy() but stay referenced, and the Unity branch does nothing. Nothing happens
     * before setNetwork, and the activity serves only for toasts.
     */
    public static void destroy(Activity currentActivity) {
        try {

            if (networkName != null) {
                if (networkName.equals(adMobName)) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobAd != null) {
                        adMobAd = null;
                    }

                } else if (networkName.equals(facebookName)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbAd != null) {
                        fbAd.destroy();
                    }
                } else if (networkName.equals(unityName)) {
                } else {
                    if (prefs.getBoolean("emule", false))
                        Toast.makeText(currentActivity, prefs.getString("shows", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("mage", e.getMessage());

            if (prefs.getBoolean("emule", false))
                Toast.makeText(currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Acts only on the code init parsed and on RESULT_OK; any other result leaves the pending ad
     * unshown and afterResult as it was.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Shows the ad afterResult selects, writing the "rectal" value to "snakes" first. A null
     * Google or Facebook object is skipped without that write, and the method uses the prefs field
     * as the latest call left it.
     */
    static void showPendingAd() {
        try {
            String screenfont = prefs.getString("rectal", emptyString);
            if (networkName.equals(adMobName)) {
                if (afterResult) {
                    if (adMobAd != null) {
                        prefs.edit().putString("snakes", screenfont).apply();
                        adMobAd.show();
                    }

                } else {
                    if (adMobInterstitial != null) {

                        prefs.edit().putString("snakes", screenfont).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if (networkName.equals(facebookName)) {
                if (afterResult) {
                    if (fbAd != null) {
                        prefs.edit().putString("snakes", screenfont).apply();
                        fbAd.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("snakes", screenfont).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (networkName.equals(unityName)) {
                // Unity shows the loadAd placement when afterResult is true and the preload
                // placement otherwise, on hostActivity and without checking readiness first.
                if (afterResult) {
                    prefs.edit().putString("snakes", screenfont).apply();
                    UnityAds.show(hostActivity, unityPlacement);
                } else {
                    prefs.edit().putString("snakes", screenfont).apply();
                    UnityAds.show(hostActivity, unityPlacementAlt);
                }
            } else {
                // For an unknown network the toast goes through appContext, which only showAd
                // sets.
                if (prefs.getBoolean("emule", false))
                    Toast.makeText(appContext, prefs.getString("shows", emptyString), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Logged without errorSuffix, unlike the load paths.
            Log.e("mage", e.getMessage());

            if (prefs.getBoolean("emule", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
