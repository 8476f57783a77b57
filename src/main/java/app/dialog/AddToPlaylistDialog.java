package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.model.Playlist;

import java.util.ArrayList;

public class AddToPlaylistDialog extends DialogFragment {


    //Generate a dialog instance with a list of playlist
    public static AddToPlaylistDialog newInstance(Playlist playlist) {
        AddToPlaylistDialog add = new AddToPlaylistDialog();
        // The single playlist goes into a one-element list under the key "playlists", so readers
        // must expect a list.
        ArrayList<Playlist> playlists = new ArrayList<>();
        playlists.add(playlist);
        Bundle args = new Bundle();
        args.putParcelableArrayList("playlists", playlists);
        add.setArguments(args);
        return add;
    }
}
