/*
 * Prepares a music library for tests. library registers MediaStoreProvider, writes each named file
 * into Music under external storage, indexes that folder and returns the application context.
 * Refusing keeps reads but throws SecurityException on update and delete. Tests install it with
 * Robolectric.setupContentProvider after library has indexed.
 */
package app.audio.player;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import host.media.MediaStoreProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registers the media-store stand-in and indexes a folder of small audio files under external
 * storage, so the app's data classes have a library to work on.
 */
public class TestUtilMediaStore {

    public static Context library(String... fileNames) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before indexing, which writes rows into it.
        MediaStoreProvider.register();
        File folder = new File(Environment.getExternalStorageDirectory(), "Music");
        folder.mkdirs();
        for (String name : fileNames) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file is 256 zero bytes, not real audio.
                out.write(new byte[256]);
            }
        }
        // Indexing runs after all the files are written, so each named file can get a row.
        MediaStoreProvider.indexFolder(context, folder);
        return context;
    }

    /**
     * The media store as it answers an app that may read its rows but not change them.
     */
    public static class Refusing extends MediaStoreProvider {
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new SecurityException("not allowed to change " + uri);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new SecurityException("not allowed to delete " + uri);
        }
    }
}
