/*
 * Finds the folders that hold music in two ways. loadFolders asks the media store for the path of
 * every music file and keeps each parent directory once. collectSongPaths walks the chosen folders
 * on disk and gathers audio files by their extension. The FolderItem list from loadFolders is the
 * same type collectSongPaths takes, so a picked subset can be passed back for a rescan. Nothing is
 * cached between calls.
 */
package app.folder;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Folders that hold audio, and the audio files under chosen folders for a rescan.
 */
public class FolderHelper {
    /**
     * Each entry is matched against the end of the lower-cased file name, so ".MP3" counts too.
     * Because of the leading dot, a file named just "mp3" does not match.
     */
    public static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".oga", ".flac",
            ".amr", ".3gp", ".mid", ".opus", ".wma"};

    public static class FolderItem {
        public String name;
        public String path;

        public FolderItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * The folders of the songs the media store knows, each once, ordered by path.
     */
    public static List<FolderItem> loadFolders(Context context) {
        // Keyed by parent path, so a folder with many songs is added once. Insertion order follows
        // the query's DATA sort, so folders come out in the path order of their first song.
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.AudioColumns.DATA}, MediaStore.Audio.AudioColumns.IS_MUSIC + "=1",
                    null, MediaStore.Audio.AudioColumns.DATA);
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(0);
                // A row with no DATA, or a path with no parent directory, is skipped.
                File parent = data != null ? new File(data).getParentFile() : null;
                if (parent != null && !folders.containsKey(parent.getPath())) {
                    folders.put(parent.getPath(), new FolderItem(parent.getName(), parent.getPath()));
                }
            }
        } catch (SecurityException e) {
            // When the query is refused, the folders gathered so far are returned instead of the
            // call failing.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Paths of the audio files in the folders and their subfolders. Returns null when none of the
     * folders can be read.
     */
    public static ArrayList<String> collectSongPaths(Context context, ArrayList<FolderItem> folders, AppSettings settings) {
        ArrayList<String> paths = new ArrayList<>();
        // Set only when at least one folder can be read. This lets null ("nothing readable") be
        // told apart from an empty list ("readable but no audio").
        boolean readable = false;
        for (FolderItem folder : folders) {
            File dir = new File(folder.path);
            if (dir.canRead()) {
                readable = true;
                collect(dir, paths);
            }
        }
        return readable ? paths : null;
    }

    /**
     * Depth-first, appending to paths in the order listFiles gives, which is not sorted.
     */
    public static void collect(File dir, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be listed, and that branch
        // then adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories whose names start with a dot are not entered. Files with such names
                // are still checked by extension.
                if (!file.getName().startsWith(".")) {
                    collect(file, paths);
                }
            } else if (isAudioFile(file.getName())) {
                paths.add(file.getPath());
            }
        }
    }

    public static boolean isAudioFile(String name) {
        // Locale.ROOT keeps the lower-casing the same under every device language; a Turkish
        // locale would otherwise turn "I" into a dotless i.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
