package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

// Field names are bound to JSON keys by Gson
public class AdRules {
    /**
     * Keys absent from the JSON leave Strings null and longs 0. shiv replaces a missing config
     * with an empty one and a null alteration41 with "".
     */
    public String acorn;
    public String alteration11;
    public String alteration12;
    public String alteration21;
    public String alteration22;
    public String alteration31;
    public String alteration32;
    public String alteration41;
    public String alteration42;
    public long bibek;
    public String buff;
    public long campers;
    public String hindu;
    public long sakai;
    public long sonic;
    public long tomatoes;
    public String toward;
}
