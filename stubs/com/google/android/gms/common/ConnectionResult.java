package com.google.android.gms.common;

/** Stand-in (see GoogleApiAvailability): the result codes it answers. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
