/*
 * Stand-in for Firebase Storage, which no registry here serves: a small working replacement whose
 * bucket is the folder named by the system property "firebase.storage.dir".
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** Any gs:// bucket address names the root of the storage folder. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", ".")));
    }
}
