/*
 * Asks the user to confirm deleting one or more songs, then removes them from the device's media
 * store and storage. The confirm handler runs four steps in order. It queries the id and file path
 * of each song, removes each one from playback, deletes the media store rows, and then deletes the
 * files. After that it notifies media observers, sends a metachanged broadcast and calls the
 * static listener. The listener is set by the factory methods, shared by all instances and cleared
 * in onDestroy.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.audio.player.loader.SongLoader;
import app.playback.PlaybackController;
import app.util.AppUtils;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import java.io.File;
import java.util.ArrayList;

public class DeleteSongDialog extends DialogFragment {
    /**
     * Called with the same list that was handed to the dialog, once deletion has finished without
     * a SecurityException.
     */
    public interface OnSongsDeletedListener {
        public void onSongsDeleted(ArrayList<Song> songs);
    }

    // The dialog
    public AlertDialog dialog = null;

    // The interface instance for callback
    public static OnSongsDeletedListener listener = null;

    //删除窗口（Generate a dialog instance with a single song
    public static DeleteSongDialog newInstance(Song song, OnSongsDeletedListener l) {
        ArrayList<Song> list = new ArrayList<Song>();
        // A single song becomes a one-element list, so both factories end up using the same
        // "songs" argument.
        list.add(song);
        return newInstanceFromList(list, l);
    }

    // Generate a dialog instance with a list of songs and an interface instance for callback.
    public static DeleteSongDialog newInstanceFromList(ArrayList<Song> songs, OnSongsDeletedListener l) {
        DeleteSongDialog del = new DeleteSongDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        del.setArguments(args);
        // The listener is static, so the dialog created last replaces the listener of any earlier
        // one. It is cleared again in onDestroy.
        listener = l;
        return del;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list must be non-null, because songs.size() is called on it straight away.
        final ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");


        int title;
        CharSequence content;
        //如果批量 删除歌曲
        if (songs.size() > 1) {
            //Title: delete songs, content: delete x songs
            title = R.string.delete_songs_title;
            try {
                // The count is passed as a string, for example 3 becomes "3". Html.fromHtml
                // renders any markup in the resource text.
                content = Html.fromHtml(getString(R.string.delete_x_songs, "" + songs.size()));
            } catch (Exception e) {
                // A formatting failure leaves the message blank instead of stopping the dialog
                // from opening.
                content = "";
            }
        } else {    //如果删除单个歌曲
            //Title: delete song, content: delete <title>?
            title = R.string.delete_song_title;
            try {
                content = Html.fromHtml(getString(R.string.delete_song_x, songs.get(0).title));
            } catch (Exception e) {
                content = "";
            }
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_delete_song, null);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_msg);
        Button btnSave = dialogView.findViewById(R.id.btn_save);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

        // Both buttons take the app's theme color.
        btnSave.setTextColor(AppUtils.getThemeColor(getContext()));
        btnCancel.setTextColor(AppUtils.getThemeColor(getContext()));

        tvTitle.setText("" + getResources().getString(title));
        tvMessage.setText(content);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; nothing is queried or deleted.
                getDialog().dismiss();
            }
        });

        //保存按钮
        btnSave.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A click that arrives after the fragment is detached has no context, so it does
                // nothing.
                if (getActivity() == null) {
                    return;
                }
                Context context = getActivity();
                String[] projection = new String[]{
                        BaseColumns._ID, MediaStore.MediaColumns.DATA
                };
                // The ids are joined straight into the SQL text, so ids 12, 40 and 7 give "_id IN
                // (12,40,7)". The same string is reused later for the delete call.
                StringBuilder selection = new StringBuilder();
                selection.append(BaseColumns._ID + " IN (");
                for (int i = 0; i < songs.size(); i++) {
                    selection.append(songs.get(i).id);
                    if (i < songs.size() - 1) {
                        selection.append(",");
                    }
                }
                selection.append(")");
                try {
                    // Column 0 is the id and column 1 is the file path. Ids with no row in the
                    // store simply produce no row here, so later steps skip them.
                    final Cursor c = context.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(),
                            null, null);
                    if (c != null) {
                        // Step 2: Remove selected tracks from the current playlist
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            // Remove from current playlist
                            int id = c.getInt(0);

                            // Each row's song is reloaded by id so that PlaybackController
                            // receives a full Song. If the lookup finds nothing, Song.EMPTY_SONG
                            // is passed instead.
                            Cursor cursor = SongLoader.makeCursor(context,
                                    BaseColumns._ID + "=?",
                                    new String[]{String.valueOf(id)});

                            Song song;
                            if (cursor != null && cursor.moveToFirst()) {
                                // query the actual song
                                song = SongLoader.getSongFromCursor(cursor);
                            } else {
                                song = Song.EMPTY_SONG;
                            }
                            // The per-song cursor is closed on every pass, so one is not left open
                            // for each deleted song.
                            if (cursor != null) {
                                cursor.close();
                            }
                            PlaybackController.removeSong(song);

                            c.moveToNext();
                        }

                        // Step 3: Remove selected songs from the database
                        context.getContentResolver().delete(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                selection.toString(), null);

                        // Step 4: Remove files from card
                        c.moveToFirst();
                        // The second pass rewinds the same query cursor and reads the path column.
                        // It deletes each file after the rows have been removed from the media
                        // store.
                        while (!c.isAfterLast()) {
                            String name = c.getString(1);
                            try { // File.delete can throw a security exception
                                final File f = new File(name);
                                // A file that fails to delete is only logged, and the loop goes on
                                // to the next row.
                                if (!f.delete()) {
                                    Log.e("MusicUtils", "Failed to delete file " + name);
                                }
                                // Every branch, including both catch blocks, advances the cursor.
                                // Without that, a failing row would repeat forever.
                                c.moveToNext();
                            } catch (SecurityException ex) {
                                c.moveToNext();
                            } catch (NullPointerException e) {
                                // The row has no file path
                                Log.e("MusicUtils", "Failed to find file " + name);
                                c.moveToNext();
                            }
                        }
                        c.close();


                    }
                    // We deleted a number of tracks, which could affect any number of
                    // things
                    // in the media content domain, so update everything.
                    context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                    // Notify the user
                    try {
                        // The toast reports the number of songs requested, not the number of rows
                        // the query actually found.
                        Toast.makeText(context,
                                context.getString(R.string.deleted_x_songs,
                                        "" + songs.size()),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (SecurityException e) {
                    // Deleting is not permitted: the songs stay, so the user is told and nothing
                    // reports them as deleted.
                    AppUtils.showToast(context, context.getString(R.string.something_went_wrong));
                    getDialog().dismiss();
                    return;
                }
                // This is reached after a successful run, including when the query returned no
                // cursor. The SecurityException path returns before it.
                getActivity().sendBroadcast(new Intent("com.dalsalia.audioplayer.metachanged"));

                // Notify the listener
                if (listener != null) {
                    // The listener receives the original argument list.
                    listener.onSongsDeleted(songs);
                }
                getDialog().dismiss();
            }
        });

        mBuilder.setView(dialogView);
        dialog = mBuilder.create();
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the field is static, destroying any instance clears the callback, whichever
        // factory call set it.
        listener = null;
    }
}
