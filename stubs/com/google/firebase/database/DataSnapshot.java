package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Stand-in (see FirebaseDatabase): the value read at one path, mapped by Gson on request. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
