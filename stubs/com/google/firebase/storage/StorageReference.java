/* Stand-in for Firebase Storage (see FirebaseStorage): one file or folder of the storage folder. */
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String name) {
        return new StorageReference(new File(file, name));
    }

    /** Where the object lies on this machine. */
    public String getPath() {
        return file.getPath();
    }
}
