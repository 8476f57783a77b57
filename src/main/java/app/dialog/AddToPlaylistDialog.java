/*
 * Lets the user add a list of songs to an existing playlist or to a new one. onCreateDialog reads
 * the songs from the "songs" argument and the playlists from the media store. It shows their names
 * plus a final new-playlist entry. Picking a playlist adds the songs directly through MusicUtils,
 * while picking the final entry passes the same songs on to NewPlaylistDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import common.util.MusicUtils;

import java.util.ArrayList;

public class AddToPlaylistDialog extends DialogFragment {


    //Generate a dialog instance with a list of playlist
    public static AddToPlaylistDialog newInstance(Playlist playlist) {
        AddToPlaylistDialog add = new AddToPlaylistDialog();
        // The single playlist is wrapped in a one-element list and stored under the "playlists"
        // key.
        ArrayList<Playlist> playlists = new ArrayList<>();
        playlists.add(playlist);
        Bundle args = new Bundle();
        args.putParcelableArrayList("playlists", playlists);
        add.setArguments(args);
        return add;
    }

    /**
     * Lists the stored playlists and, last, a new one. Picking a playlist adds the songs of the
     * "songs" argument to it; picking the new one opens NewPlaylistDialog with those songs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is null when no "songs" argument was set, and the click handler below allows for
        // that.
        final ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");
        final ArrayList<Playlist> playlists = MusicUtils.getAllPlaylists(getActivity(),
                MusicUtils.makePlaylistCursor(getActivity(), null, null));
        // There is one slot more than there are playlists. For example, 3 playlists give 4 names,
        // and index 3 holds the new-playlist title.
        CharSequence[] names = new CharSequence[playlists.size() + 1];
        for (int i = 0; i < playlists.size(); i++) {
            names[i] = playlists.get(i).name;
        }
        names[playlists.size()] = getString(R.string.new_playlist_title);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the extra last entry has an index equal to playlists.size(). Every
                        // lower index maps directly onto a playlist, because names was filled in
                        // the same order.
                        if (which == playlists.size()) {
                            // This branch does not check songs, so a null list is passed on
                            // unchanged to the new dialog.
                            NewPlaylistDialog newPlaylist = new NewPlaylistDialog();
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("songs", songs);
                            newPlaylist.setArguments(args);
                            newPlaylist.show(getParentFragmentManager(), "ADD_TO_PLAYLIST");
                        } else if (songs != null) {
                            // The which index selects the playlist's id. Nothing is added when
                            // songs is null.
                            MusicUtils.addToPlaylist(getActivity(), songs, playlists.get(which).id, true);
                        }
                    }
                }).create();
    }
}
