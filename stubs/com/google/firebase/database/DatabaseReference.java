package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in (see FirebaseDatabase): a path into the in-memory JSON tree. Values are stored as Gson
 * writes them and read back through Gson; listeners are called back on the main thread.
 */
public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String joined = path;
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                joined = joined.isEmpty() ? key : joined + "/" + key;
            }
        }
        return new DatabaseReference(database, joined);
    }

    /** Stores value at this path, making the parents it lacks; null removes what is there. */
    public void setValue(Object value) {
        JsonElement element = value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
        synchronized (database.root) {
            String[] keys = path.split("/");
            JsonObject parent = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (element.isJsonNull()) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], element);
            }
        }
    }

    /** Reads the value at this path once and hands it to the listener (null when absent). */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement value;
        synchronized (database.root) {
            value = database.root;
            for (String key : path.split("/")) {
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
            }
            value = value == null ? null : value.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
