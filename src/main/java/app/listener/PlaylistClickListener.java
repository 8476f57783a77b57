/*
 * Handles a tap on a playlist in the add-to-playlist screen. The entry whose name matches the
 * new-playlist title opens a dialog that receives the selected songs. Any other entry adds the
 * songs to that playlist, refreshes the library, leaves selection mode and closes the screen.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.dialog.NewPlaylistDialog;

import java.util.ArrayList;

public class PlaylistClickListener implements View.OnClickListener{
    public final AddToPlayListActivity.PlayListAdapter adapter;
    public final Playlist playlist;

    public PlaylistClickListener(AddToPlayListActivity.PlayListAdapter adapter, Playlist playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        try{
            // Without songs to add there is nothing to do, so the tap is ignored.
            if(adapter.activity.songs == null)
                return;
            // The create entry is found by a case-insensitive title match, so any playlist with
            // that same name also opens the dialog.
            if (playlist.name.equalsIgnoreCase(adapter.context.getResources().getString(R.string.new_playlist_title))){
                final ArrayList<Song> selSongs = adapter.activity.songs;
                final NewPlaylistDialog dialog = new NewPlaylistDialog();
                Bundle args = new Bundle();
                // The songs go to the dialog as a parcelable list under the key "songs".
                args.putParcelableArrayList("songs", selSongs);
                dialog.setArguments(args);
                dialog.show(adapter.activity.getSupportFragmentManager(), "ADD_TO_PLAYLIST");
            }
            else {
                MusicUtils.addToPlaylist(adapter.context, adapter.activity.songs, playlist.id, true);
                // LibraryFragment.instance is a static reference; if it is null, the outer catch
                // swallows the error and the screen stays open.
                LibraryFragment.instance.refreshPlaylists();
                // This has its own try so that a failure to leave selection mode still lets the
                // screen finish.
                try {
                    MainActivity.instance.setSelectionMode(false, LibraryFragment.currentTab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.activity.finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
