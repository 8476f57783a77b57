/*
 * Renames a saved equalizer preset. The dialog opens with the current name from the "eq_name"
 * argument, and Save writes a new, non-empty, unused name to the row whose eq_id matches the
 * "eq_id" argument. When the stored recent preset has the old name, that stored copy is renamed
 * too and the static EqualizerFragment instance is flagged. Cancel and a successful save both hide
 * the keyboard and dismiss, while a name that is already taken leaves the dialog open with a
 * toast.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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

import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.fragment.EqualizerFragment;
import com.dalsalia.audioplayer.model.EQEffect;
import app.util.AppSettings;
import app.util.AppUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

public class RenameEqualizerDialog extends DialogFragment {
    public AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arguments are required, and eq_name must be non-null because its length sets the
        // cursor position.
        long eq_id = getArguments().getLong("eq_id");
        String eq_name = getArguments().getString("eq_name");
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
        tv_title.setText(getString(com.musical.mpthree.musicplayer.R.string.rename));
        btn_save.setText(getString(com.musical.mpthree.musicplayer.R.string.rename));
        edt_playListName.setText(eq_name);
        // Puts the cursor at the end of the old name, so typing appends to it.
        edt_playListName.setSelection(eq_name.length());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                getDialog().dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                // Trimmed input, so an empty or all-space entry makes Save do nothing and keeps
                // the dialog open.
                String name = edt_playListName.getText().toString().trim();
                if (!name.isEmpty()) {
                    getActivity();
                    // The duplicate check runs against the in-memory DatabaseHelper.equalizerNames
                    // collection, not against the table.
                    if (!DatabaseHelper.equalizerNames.contains(name.trim())) {
                        SQLiteOpenHelper helper = DatabaseHelper.getInstance(getContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        // Only the name column of the row whose eq_id matches changes, and its
                        // band values stay as they were.
                        writableDatabase.update("equalizer", values, "eq_id = ?", new String[]{String.valueOf(eq_id)});
                        AppUtils.noOp();
                        AppSettings appSettings = new AppSettings(getContext());
                        // Matches the recent preset by its old name, not by id. For example,
                        // renaming "Rock" to "Rock 2" while "Rock" is the recent preset rewrites
                        // the stored copy with "Rock 2".
                        if (appSettings.loadRecentEQ().getEqName().equals(eq_name)) {
                            EQEffect eqEffect = new AppSettings(getContext()).loadRecentEQ();
                            eqEffect.setEqName(name);
                            SharedPreferences prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            try {
                                // The recent preset is kept as Gson JSON under "recentEQ". A
                                // serialisation failure is only logged, and the stored copy keeps
                                // the old name.
                                String json = new Gson().toJson(eqEffect);
                                editor.putString("recentEQ", json);
                                editor.commit();
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }
                            // Requires EqualizerFragment.instance to be set whenever the recent
                            // preset is the one being renamed.
                            EqualizerFragment.instance.recentEqRenamed = true;
                        }
                        AppUtils.hideKeyboard(getActivity());
                        getDialog().dismiss();
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.eq_effect_exists) + " " + getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.re_enter));
                    }
                }
            }
        });

        builder.setView(convertView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focuses the name field and toggles the soft keyboard while the dialog is built, so the
        // user can type right away.
        edt_playListName.requestFocus();
        edt_playListName.setFocusable(true);
        AppUtils.toggleKeyboard(getActivity());
        return dialog;
    }
}
