/*
 * Shows every equalizer effect stored in the database and highlights the one passed as the "EQ"
 * argument. Tapping a row selects that effect and saves it as JSON under "recentEQ" in shared
 * preferences. It then updates EqualizerState.currentIndex for rows other than the first, asks the
 * open EqualizerFragment to apply the preset, and dismisses. The inner adapter shares the
 * enclosing dialog's selectedEffect, which drives both the highlight and what the click stores.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.fragment.EqualizerFragment;
import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.EQEffect;
import com.musical.mpthree.musicplayer.R;
import app.util.EqualizerState;
import com.google.gson.Gson;

import java.util.ArrayList;

//均衡器列表
public class EqualizerPresetDialog extends DialogFragment {

    // The dialog
    public AlertDialog dialog = null;

    public static TextView titleView;
    /**
     * Read by every row to decide its highlight, and replaced when a row is tapped.
     */
    public EQEffect selectedEffect;
    /**
     * Reloaded from the database each time the dialog is created.
     */
    public ArrayList<EQEffect> effects;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        effects = new ArrayList<>();
        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(getContext());
        effects.addAll(mDbHelper.getEqEffects());
        // The "EQ" argument must be present with a non-null name, because getView calls getEqName
        // on it for every row.
        selectedEffect = getArguments().getParcelable("EQ");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_eq_list, null);

        TextView tv = dialogView.findViewById(R.id.tv_title);
        tv.setTextColor(getContext().getResources().getColor(R.color.black));
        ListView mList = dialogView.findViewById(R.id.mList);
        // The adapter is given the same list instance that the dialog holds.
        EqPresetAdapter mAdapter = new EqPresetAdapter(getContext(), R.layout.item_nav_row, effects);
        mList.setAdapter(mAdapter);


        mBuilder.setView(dialogView);
        dialog = mBuilder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }


    /**
     * The class is non-static so that it can read and set the fragment's selectedEffect and call
     * getDialog.
     */
    public class EqPresetAdapter extends ArrayAdapter<EQEffect> {
        public Context context;
        public ArrayList<EQEffect> effects;


        public EqPresetAdapter(Context context, int resource, ArrayList<EQEffect> objects) {
            super(context, resource, objects);
            this.context = context;
            this.effects = objects;
        }


        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // The cast requires the context passed to the adapter to be an Activity.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_nav_row, parent, false);

            final RelativeLayout rl_main = view.findViewById(R.id.rl_main);
            final ImageView imageView = view.findViewById(R.id.imageViewIcon);
            final TextView nameTextView = view.findViewById(R.id.textViewName);
            final TextView totalTimeTxt = view.findViewById(R.id.tv_timer);
            final EQEffect effect = effects.get(position);
            // Names are trimmed and compared case-insensitively, so "Rock " matches "rock". Both
            // names must be non-null.
            if (selectedEffect.getEqName().trim().equalsIgnoreCase(effect.getEqName().trim())) {
                nameTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else if (App.getInstance().nightMode) {
                nameTextView.setTextColor(context.getResources().getColor(R.color.colorbg));
            } else {
                nameTextView.setTextColor(context.getResources().getColor(R.color.colorMenu));
            }

            // The shared row layout has an icon and a timer, and neither is used for presets.
            imageView.setVisibility(View.GONE);
            totalTimeTxt.setVisibility(View.GONE);
            String name;
            int strId;
            // With a str_id, the string resource of that name is looked up in this package. Its
            // text is shown only when it equals the stored name after trimming. Otherwise the
            // stored name is shown, so a renamed effect keeps its new name.
            if (effect.getStr_id() != null && !effect.getStr_id().trim().isEmpty()) {
                // The str_id must name an existing string resource for the getString calls below
                // to succeed.
                strId = context.getResources().getIdentifier(effect.getStr_id(), "string", context.getPackageName());
                if (effect.getEqName() != null && !effect.getEqName().trim().isEmpty() && effect.getEqName().trim().equals(context.getResources().getString(strId))) {
                    name = "" + context.getResources().getString(strId);
                } else {
                    name = effect.getEqName();
                }
            } else {
                // Without a str_id, a blank or null name falls back to the user-defined label.
                if (effect.getEqName() == null || effect.getEqName().trim().isEmpty()) {
                    name = getResources().getString(R.string.equalizer_effect_user_defined);
                } else {
                    name = effect.getEqName();
                }
            }

            nameTextView.setText(name);

            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first row leaves EqualizerState.currentIndex as it was. Any
                    // other row stores its list position there.
                    if (position != 0) {
                        EqualizerState.currentIndex = position;
                    }
                    // The selection is updated before notifyDataSetChanged, so the redraw moves
                    // the highlight to the tapped row.
                    selectedEffect = effect;
                    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    try {

                        String json = new Gson().toJson(effect);
                        editor.putString("recentEQ", json);
                        // commit writes synchronously. A Gson or write failure is only printed,
                        // and the preset is still applied.
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();

                    // The static fragment instance is null when that screen is not open. In that
                    // case only the saved preference changes.
                    EqualizerFragment equalizerFragment = EqualizerFragment.instance;
                    if (equalizerFragment != null) {
                        equalizerFragment.applyPreset();
                    }
                    getDialog().dismiss();
                }

            });

            return view;
        }
    }
}
