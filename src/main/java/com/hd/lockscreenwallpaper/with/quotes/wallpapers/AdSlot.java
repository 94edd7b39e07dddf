package com.hd.lockscreenwallpaper.with.quotes.wallpapers;

/**
 * One ad slot, parsed from an AdRules.alterationNN string of eight comma-separated fields: network
 * name, ad id, daily show limit, daily click limit, calls before the first show, show every n-th
 * call after that, seen cap and pre-ad time in milliseconds. An empty or short string leaves the
 * Strings "" and the numbers 0, so no limit check passes.
 */
public class AdSlot {
    public String network = "";
    public String adId = "";
    public long dailyShowLimit;
    public long dailyClickLimit;
    public long callsBeforeFirstShow;
    public long showEvery;
    public long seenCap;
    public long preAdMillis;

    public AdSlot(String slot) {
        String[] fields = slot.split(",");
        if (fields.length < 8) {
            return;
        }
        network = fields[0];
        adId = fields[1];
        dailyShowLimit = Long.parseLong(fields[2]);
        dailyClickLimit = Long.parseLong(fields[3]);
        callsBeforeFirstShow = Long.parseLong(fields[4]);
        showEvery = Long.parseLong(fields[5]);
        seenCap = Long.parseLong(fields[6]);
        preAdMillis = Long.parseLong(fields[7]);
    }
}
