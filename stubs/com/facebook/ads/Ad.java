package com.facebook.ads;

/** Stand-in (see InterstitialAd): any Facebook ad, as its listener receives it. */
public interface Ad {
}
