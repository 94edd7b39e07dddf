package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

/**
 * The remote config record: the ad rules (boyd) with their config version (rings), stored as one
 * object whose "rings" key is also read on its own. Both fields are public and start unset.
 */
public class RemoteConfig {
    public AdRules boyd;
    public long rings;
}
