package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Firebase Realtime Database client (not served by any registry this project
 * reaches, and its server can't be had): one in-memory JSON tree per process. Runs and tests seed
 * it with their own setValue.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A path of keys separated by "/"; empty parts are skipped. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
