/*
 * Saves the equalizer settings passed as the "effect" argument as a new named preset. The field
 * starts with the effect's name. Save trims the entry, ignores an empty one, rejects a name
 * already in DatabaseHelper.equalizerNames with a toast, and otherwise inserts a row into the
 * equalizer table. After a successful insert the name joins equalizerNames, so the next duplicate
 * check sees it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import com.dalsalia.audioplayer.model.EQEffect;
import app.util.AppUtils;
import com.google.android.material.textfield.TextInputEditText;

public class SaveEqualizerDialog extends DialogFragment {
    public AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument must be an EQEffect stored under "effect", since the cast fails for any
        // other type.
        EQEffect effect = (EQEffect) getArguments().get("effect");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(com.musical.mpthree.musicplayer.R.layout.dialog_new_playlist, null);
        TextInputEditText edt_playListName = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.edt_playListName);
        TextView tv_title = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_title);
        Button btn_save = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_save);
        Button btn_cancel = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.btn_cancel);
        btn_save.setTextColor(AppUtils.getThemeColor(getContext()));
        btn_cancel.setTextColor(AppUtils.getThemeColor(getContext()));
        tv_title.setText(getString(com.musical.mpthree.musicplayer.R.string.save));
        btn_save.setText(getString(com.musical.mpthree.musicplayer.R.string.save));
        edt_playListName.setHint(getContext().getResources().getString(com.musical.mpthree.musicplayer.R.string.enter_the_effect_name));
        // Prefills the field with the effect's current name, which the user can keep or replace.
        edt_playListName.setText(effect.getEqName());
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
                if (getActivity() == null) {
                    return;
                }
                String name = edt_playListName.getText().toString().trim();
                if (!name.isEmpty()) {
                    getActivity();
                    if (!DatabaseHelper.equalizerNames.contains(name.trim())) {
                        // The argument object itself takes the new name before the insert, so it
                        // keeps that name even if the insert fails.
                        effect.setEqName(name);
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
                        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", effect.getEqName());
                        values.put("string_id", effect.getStr_id());
                        // Columns b1 to b5 take the values at band indexes 0 to 4, so each saved
                        // row holds five band values.
                        values.put("b1", Integer.valueOf(effect.getFrequencyAt(0)));
                        values.put("b2", Integer.valueOf(effect.getFrequencyAt(1)));
                        values.put("b3", Integer.valueOf(effect.getFrequencyAt(2)));
                        values.put("b4", Integer.valueOf(effect.getFrequencyAt(3)));
                        values.put("b5", Integer.valueOf(effect.getFrequencyAt(4)));
                        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Only a
                        // positive id adds the name to the cache and shows the success toast.
                        long id = writableDatabase.insert("equalizer", null, values);
                        if (id > 0) {
                            DatabaseHelper.equalizerNames.add(name);
                            // The success toast uses the helper's own context rather than the
                            // activity.
                            Context helperContext = databaseHelper.context;
                            AppUtils.showToast(helperContext, helperContext.getResources().getString(com.musical.mpthree.musicplayer.R.string.save_successfull));
                        }
                        // The dialog closes after any insert attempt, whether or not it succeeded.
                        AppUtils.hideKeyboard(getActivity());
                        getDialog().dismiss();
                    } else {

                        // A duplicate name leaves the dialog open with the text unchanged, so it
                        // can be edited and saved again.
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.eq_effect_exists) + " " + getActivity().getResources().getString(com.musical.mpthree.musicplayer.R.string.re_enter));
                    }

                }
            }
        });

        builder.setView(convertView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edt_playListName.requestFocus();
        edt_playListName.setFocusable(true);
        AppUtils.toggleKeyboard(getActivity());
        return dialog;
    }
}
