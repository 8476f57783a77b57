/*
 * Shows read-only details of the song passed under "songs": title, album, artist, the file path
 * without its extension, the extension as the format, and the file size. With no song, the text
 * views keep their layout values. Both buttons only dismiss the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.activity.ViewDetailsActivity;
import com.dalsalia.audioplayer.model.Song;
import app.util.AppUtils;

import java.io.File;

public class SongDetailDialog extends DialogFragment {
    public AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(com.musical.mpthree.musicplayer.R.layout.dialog_song_detail, null);
        TextView tv_songName = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_songName);
        TextView tv_artistName = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_artistName);
        TextView tv_albumName = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_albumName);
        TextView tv_format = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_format);
        TextView tv_size = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_size);
        TextView tv_path = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_path);
        // getParcelable returns null when the key is absent, which skips the whole detail block.
        Song song = getArguments().getParcelable("songs");
        if (song != null) {
            tv_songName.setText("" + song.title);
            tv_albumName.setText("" + song.albumName);
            tv_artistName.setText("" + song.artistName);
            // Path and format are split at the last dot of the file path. For example,
            // "/music/intro.mp3" shows "/music/intro" as the path and "mp3" as the format.
            tv_path.setText("" + song.data.substring(0, song.data.lastIndexOf(".")));
            tv_format.setText("" + song.data.substring(song.data.lastIndexOf(".") + 1, song.data.length()));
            File songFile = new File(song.data);
            // The size text comes from ViewDetailsActivity.getFileSize for the file at the song's
            // path.
            tv_size.setText("" + ViewDetailsActivity.getFileSize(songFile));
        }
        Button btn_save = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_save);
        Button btn_cancel = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_cancel);
        btn_save.setTextColor(AppUtils.getThemeColor(getContext()));
        btn_cancel.setTextColor(AppUtils.getThemeColor(getContext()));

        // Hides the soft keyboard, since this dialog takes no typed input.
        AppUtils.hideKeyboard(getActivity());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // The save button does the same as cancel and only closes the dialog.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        builder.setView(convertView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
