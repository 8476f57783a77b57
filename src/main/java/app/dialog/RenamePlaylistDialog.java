/*
 * Renames a MediaStore audio playlist whose id comes in the "playlist_id" argument. The field is
 * prefilled with the playlist's current name from MusicUtils. Save trims the entry, ignores an
 * empty one, and rejects a name that MusicUtils reports as existing with a toast. Otherwise it
 * updates the NAME column through the content resolver, and both that path and Cancel hide the
 * keyboard and dismiss.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import common.util.MusicUtils;

import app.util.AppUtils;
import com.google.android.material.textfield.TextInputEditText;

public class RenamePlaylistDialog extends DialogFragment {
    public AlertDialog dialog=null;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long playlist_id=getArguments().getLong("playlist_id");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View convertView = inflater.inflate(com.musical.mpthree.musicplayer.R.layout.dialog_new_playlist, null);
        TextInputEditText edt_playListName = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.edt_playListName);
        TextView tv_title = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_title);
        Button btn_save = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_save);
        Button btn_cancel = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_cancel);
        btn_save.setTextColor(AppUtils.getThemeColor(getContext()));
        btn_cancel.setTextColor(AppUtils.getThemeColor(getContext()));
        tv_title.setText(getString(com.musical.mpthree.musicplayer.R.string.rename_playlist_title));
        btn_save.setText(getString(com.musical.mpthree.musicplayer.R.string.rename));
        // The current name is looked up twice, once for the text and once for the cursor position
        // at its end.
        edt_playListName.setText(MusicUtils.getPlaylistName(getActivity(),playlist_id));
        edt_playListName.setSelection(MusicUtils.getPlaylistName(getActivity(),playlist_id).length());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                getDialog().dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            // The lint suppression covers the playlist_exists string, which is formatted with the
            // rejected name below.
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                String name = edt_playListName.getText().toString().trim();
                if (!name.isEmpty()) {
                    // The existence check runs before any write, so a name that already exists
                    // never reaches the resolver.
                    if (!MusicUtils.doesPlaylistExist(getActivity(), name)) {
                        // Read again from the arguments, which gives the same value as the outer
                        // playlist_id.
                        long playlist_id = getArguments().getLong("playlist_id");
                        final Context context = getActivity();
                        final ContentValues values = new ContentValues(1);
                        // Only the NAME column is set, and only the row whose _ID matches the
                        // playlist id is updated.
                        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
                        try {
                            context.getContentResolver().update(
                                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                                    MediaStore.Audio.Playlists._ID + "=?",
                                    new String[]{String.valueOf(playlist_id)});
                            // Notifying the root media URI signals observers registered on it or
                            // beneath it, so playlist views can reload with the new name.
                            context.getContentResolver().notifyChange(Uri.parse("content://media"),
                                    null);
                        } catch (SecurityException e) {
                            // The playlist keeps its old name, and the user is told so.
                            AppUtils.showToast(context, context.getString(com.musical.mpthree.musicplayer.R.string.something_went_wrong));
                        }
                        // Also reached after a SecurityException, so the dialog closes whether or
                        // not the rename succeeded.
                        AppUtils.hideKeyboard(getActivity());
                        getDialog().dismiss();
                    } else {
                        // Clears the rejected name so the user starts over. For example, typing an
                        // existing "Favorites" empties the field and shows the exists message with
                        // "Favorites" filled in.
                        edt_playListName.setText("");
                        try {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.playlist_exists, name) + " " + getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.re_enter));
                        } catch (Exception e) {

                            // A failure while building the message is only logged, and the dialog
                            // stays open.
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        builder.setView(convertView);
        dialog=builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focuses the field and toggles the keyboard as the dialog is built, so typing can start
        // at once.
        edt_playListName.requestFocus();
        edt_playListName.setFocusable(true);
        AppUtils.toggleKeyboard(getActivity());
        return dialog;
    }
}
