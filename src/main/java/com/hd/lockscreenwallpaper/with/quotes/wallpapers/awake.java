package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

/**
 * Plain holder that pairs a with value with a long timestamp. Both fields are public and start
 * unset.
 */
public class awake {
    public with item;
    public long timestamp;
}
