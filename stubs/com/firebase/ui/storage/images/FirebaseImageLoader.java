/*
 * Stand-in for FirebaseUI's storage image loader, which no registry here serves: a Glide model
 * loader that streams the file a StorageReference of the storage stand-in names.
 */
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final StorageReference model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private InputStream stream;

            @Override
            public InputStream loadData(Priority priority) throws IOException {
                // Opens the file at the reference's path on disk, where FirebaseUI's loader
                // streams the object from Firebase Storage.
                stream = new FileInputStream(model.getPath());
                return stream;
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignored) {
                }
            }

            @Override
            public String getId() {
                return model.getPath();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
