/*
 * Asks for a playlist name and, if no playlist with that name exists, creates it. It then adds the
 * songs from the "songs" argument, hides the keyboard, dismisses itself and finishes
 * AddToPlayListActivity.instance when one is set. A blank name does nothing, and a taken name
 * clears the field and shows a toast so the user can type another.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.model.Song;
import com.google.android.material.textfield.TextInputEditText;
import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;

public class NewPlaylistDialog extends DialogFragment {
    // The dialog
    public AlertDialog dialog = null;

    // Generate a dialog instance with an empty list of songs to be added
    //创建新播放列表
    public static NewPlaylistDialog newInstance() {
        // The list is empty, so saving from this factory creates an empty playlist.
        ArrayList<Song> songs = new ArrayList<>();
        NewPlaylistDialog add = new NewPlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        add.setArguments(args);
        return add;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_new_playlist, null);

        final TextInputEditText edtPlayListName = dialogView.findViewById(R.id.edt_playListName);
        Button btnSave = dialogView.findViewById(R.id.btn_save);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

        btnSave.setTextColor(AppUtils.getThemeColor(getContext()));
        btnCancel.setTextColor(AppUtils.getThemeColor(getContext()));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, the same as on save.
                AppUtils.hideKeyboard(getActivity());
                getDialog().dismiss();
            }
        });

        //保存按钮
        btnSave.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                // The name is trimmed, so "  Mix  " becomes "Mix". Input made only of spaces
                // becomes empty, and the click is ignored.
                String playlistName = edtPlayListName.getText().toString().trim();
                if (!playlistName.isEmpty()) {
                    if (!MusicUtils.doesPlaylistExist(getActivity(), playlistName)) {
                        // The id returned here is the one the songs are added to.
                        int playlistId = MusicUtils.createPlaylist(getActivity(), playlistName, true);

                        if (getActivity() != null) {
                            final ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");
                            // A null or empty song list skips adding and leaves the new playlist
                            // empty.
                            if (songs != null && !songs.isEmpty()) {
                                MusicUtils.addToPlaylist(getActivity(), songs, playlistId, true);
                            }
                        }
                        // The keyboard is hidden before dismissing, while getActivity() still provides the
                        // window to hide it from.
                        AppUtils.hideKeyboard(getActivity());
                        getDialog().dismiss();
                        // The static activity reference is finished so that the picker screen
                        // closes once a playlist has been created.
                        Activity add = AddToPlayListActivity.instance;
                        if (add != null) {
                            add.finish();
                        }
                    } else {
                        // The name is already taken, so the field is cleared for another try.
                        edtPlayListName.setText("");
                        try {
                            // The toast joins the formatted exists-message and the re-enter text
                            // with a space.
                            AppUtils.showToast(getActivity(), getActivity().getResources()
                                    .getString(R.string.playlist_exists, playlistName) + " " + getActivity().getResources().getString(R.string.re_enter));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        mBuilder.setView(dialogView);
        dialog = mBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The field gets focus and the keyboard is toggled while the dialog is built, so typing
        // can start at once.
        edtPlayListName.requestFocus();
        edtPlayListName.setFocusable(true);
        AppUtils.toggleKeyboard(getActivity());

        return dialog;
    }
}
