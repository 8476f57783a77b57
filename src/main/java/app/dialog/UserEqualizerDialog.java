/*
 * Lists the stored equalizer effects except the first one in the database list, highlighting the
 * one passed as the "EQ" argument. Tapping a row opens a small edit menu whose only entry is
 * rename, and closes this list. Choosing rename opens RenameEqualizerDialog with that effect's id
 * and name as arguments. The inner adapter reads the enclosing dialog's selectedEffect to decide
 * which row to highlight.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentActivity;

import com.dalsalia.audioplayer.database.DatabaseHelper;
import com.dalsalia.audioplayer.model.EQEffect;
import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;

public class UserEqualizerDialog extends DialogFragment {

    // The dialog
    public AlertDialog dialog = null;

    public static TextView titleView;
    /**
     * Read by each row to decide its highlight. This class never changes it after onCreateDialog.
     */
    public EQEffect selectedEffect;
    public ArrayList<EQEffect> effects;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        effects = new ArrayList<>();
        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(getContext());
        effects.addAll(mDbHelper.getEqEffects());
        // The database list must hold at least one effect, or remove(0) throws. After the removal,
        // adapter position 0 is the database's second effect.
        effects.remove(0);
        // The "EQ" argument must be present with a non-null name, because every row compares
        // against it.
        selectedEffect = getArguments().getParcelable("EQ");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_eq_list, null);

        TextView tv = dialogView.findViewById(R.id.tv_title);
        tv.setTextColor(getContext().getResources().getColor(R.color.black));
        ListView mList = dialogView.findViewById(R.id.mList);
        // The adapter is given the same list instance that the dialog holds.
        UserEqPresetAdapter mAdapter = new UserEqPresetAdapter(getContext(), R.layout.item_nav_row, effects);
        mList.setAdapter(mAdapter);


        mBuilder.setView(dialogView);
        dialog = mBuilder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }


    /**
     * The class is non-static so that it can read selectedEffect and call getContext and getDialog
     * on the fragment.
     */
    public class UserEqPresetAdapter extends ArrayAdapter<EQEffect> {
        public Context context;
        public ArrayList<EQEffect> effects;


        public UserEqPresetAdapter(Context context, int resource, ArrayList<EQEffect> objects) {
            super(context, resource, objects);
            this.context = context;
            this.effects = objects;
        }


        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // The cast requires the adapter's context to be an Activity.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_nav_row, parent, false);

            final RelativeLayout rl_main = view.findViewById(R.id.rl_main);
            final ImageView imageView = view.findViewById(R.id.imageViewIcon);
            final TextView nameTextView = view.findViewById(R.id.textViewName);
            final TextView totalTimeTxt = view.findViewById(R.id.tv_timer);
            final EQEffect effect = effects.get(position);

            // Names are trimmed and compared case-insensitively. The selected row is accented and
            // every other row is black.
            if (selectedEffect.getEqName().trim().equalsIgnoreCase(effect.getEqName().trim())) {
                nameTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                nameTextView.setTextColor(context.getResources().getColor(R.color.black));
            }

            imageView.setVisibility(View.GONE);
            totalTimeTxt.setVisibility(View.GONE);
            String name;
            int strId;
            // The name is chosen as in the preset list. The resource text is used only when it
            // equals the stored name, stored names win otherwise, and a blank name with no str_id
            // shows the user-defined label.
            if (effect.getStr_id() != null && !effect.getStr_id().trim().isEmpty()) {
                strId = context.getResources().getIdentifier(effect.getStr_id(), "string", context.getPackageName());
                if (effect.getEqName() != null && !effect.getEqName().trim().isEmpty() && effect.getEqName().trim().equals(context.getResources().getString(strId))) {
                    name = "" + context.getResources().getString(strId);
                } else {
                    name = effect.getEqName();
                }
            } else {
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
                    // The menu has one entry, so item index 0 is the rename label.
                    final CharSequence[] optionsList = new CharSequence[1];

                    optionsList[0] = getContext().getResources().getString(R.string.rename);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getContext().getResources().getString(R.string.edit));

                    DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The chosen label is matched against the rename string. Any future
                            // entries would need their own branch here.
                            if (optionsList[item].equals(getContext().getResources().getString(R.string.rename))) {
                                // The id and name are passed under "eq_id" and "eq_name" for the
                                // rename dialog to read.
                                long eqId = effect.getId();
                                String eqName = effect.getEqName();
                                RenameEqualizerDialog renameEqualizerDialog = new RenameEqualizerDialog();
                                Bundle args = new Bundle();
                                args.putLong("eq_id", eqId);
                                args.putString("eq_name", eqName);
                                renameEqualizerDialog.setArguments(args);
                                // The adapter's context must be a FragmentActivity for this cast to
                                // succeed.
                                renameEqualizerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "RENAME_EQ_EFFECT");
                                // Here dialog is the menu's own DialogInterface parameter, which
                                // shadows the field, so only the menu closes.
                                dialog.dismiss();
                            }
                        }
                    };
                    builder.setItems(optionsList, itemListener);
                    builder.create().show();

                    // The menu is a separate AlertDialog, so it stays on screen after this list is
                    // dismissed.
                    getDialog().dismiss();
                }

            });

            return view;
        }
    }
}
