/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: a small
 * working replacement that holds the JSON tree of the file named by the system property
 * "firebase.database.file".
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
