package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

/**
 * One ad slot, parsed from a with.alterationNN string of eight comma-separated fields: network
 * name, ad id, daily show limit, daily click limit, calls before the first show, show every n-th
 * call after that, seen cap and pre-ad time in milliseconds. An empty or short string leaves the
 * Strings "" and the numbers 0, so no limit check passes.
 */
public class saxophone {
    public String banbihari = "";
    public String consist = "";
    public long aviv;
    public long adolescent;
    public long component;
    public long gives;
    public long syllabus;
    public long seperate;

    public saxophone(String slot) {
        String[] fields = slot.split(",");
        if (fields.length < 8) {
            return;
        }
        banbihari = fields[0];
        consist = fields[1];
        aviv = Long.parseLong(fields[2]);
        adolescent = Long.parseLong(fields[3]);
        component = Long.parseLong(fields[4]);
        gives = Long.parseLong(fields[5]);
        syllabus = Long.parseLong(fields[6]);
        seperate = Long.parseLong(fields[7]);
    }
}
