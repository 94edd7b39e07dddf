package com.google.firebase.database;

/** Stand-in (see FirebaseDatabase): receives the result of a single-value read. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
