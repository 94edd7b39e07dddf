package com.google.android.gms.ads;

/** Stand-in (see InterstitialAd): the callbacks of an AdMob interstitial, each empty here. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
