/*
 * Shows a list of app languages in a dialog and highlights the one whose code came in the "lang"
 * argument. onCreateDialog fills the list and hands it to LanguageAdapter, whose row click
 * listeners carry out a change. A change saves the code under "languageToLoad", applies the new
 * locale and restarts the settings screen. The adapter and its listeners read and write
 * selectedLanguageCode. They also write the static currentLanguageText, which must be assigned
 * before any row is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.SettingActivity;
import com.dalsalia.audioplayer.model.AppLanguages;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageDialog extends DialogFragment {
    /**
     * Filled from AppUtils.createAppLanguages in onCreateDialog. The same list object is given to
     * the adapter, so later additions show after notifyDataSetChanged.
     */
    public ArrayList<AppLanguages> languages;
    public AlertDialog dialog = null;
    /**
     * Static label that a tap updates with the chosen language's name, so a caller must assign it
     * before a row is tapped.
     */
    public static TextView currentLanguageText;
    /**
     * Code of the highlighted language. It starts as the "lang" argument and is replaced on each
     * change, and it must not be null because getView trims it.
     */
    public String selectedLanguageCode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(com.musical.mpthree.musicplayer.R.layout.dialog_eq_list, null);
        // Create the adapter to convert the array to views
        ListView mList = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.mList);
        TextView title = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_title);
        title.setTextColor(getContext().getResources().getColor(com.musical.mpthree.musicplayer.R.color.black));
        title.setText(getContext().getResources().getString(com.musical.mpthree.musicplayer.R.string.language));
        // The list starts empty and the adapter wraps this very list. Filling it after setAdapter
        // and then calling notifyDataSetChanged makes the rows appear.
        languages=new ArrayList<>();
        final ArrayAdapter<AppLanguages> adapter = new LanguageAdapter(getContext(), com.musical.mpthree.musicplayer.R.layout.item_nav_row, languages);
        mList.setAdapter(adapter);
        // Read before the rows are drawn so the highlight test in getView has a code to compare
        // against.
        selectedLanguageCode =getArguments().getString("lang");
      languages.addAll(AppUtils.createAppLanguages(getContext()));
      adapter.notifyDataSetChanged();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(convertView);
        dialog=builder.create();
        Window window = dialog.getWindow();
        // Transparent window background lets the inflated layout's own background show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Renders each language as an item_nav_row row, colours the selected one with the theme
     * colour, and turns a tap into a language change.
     */
    public class LanguageAdapter extends ArrayAdapter<AppLanguages> {
            public Context context;
        public ArrayList<AppLanguages> languages;
            public LanguageAdapter(
                    Context context, int textViewResourceId, ArrayList<AppLanguages> languages) {
                super(context, textViewResourceId,languages);
                    this.context = context;
                    this.languages=languages;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row on every call instead of reusing convertView. The cast
                // requires the adapter's context to be an Activity.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(com.musical.mpthree.musicplayer.R.layout.item_nav_row, parent, false);
                RelativeLayout mainLayout = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.rl_main);
                ImageView imageViewRow1 = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.imageViewIcon);
                TextView textViewRow1 = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.textViewName);
                TextView textViewRow2 = convertView.findViewById(com.musical.mpthree.musicplayer.R.id.tv_timer);
                AppLanguages lang=languages.get(position);
                int color;
                // Both codes are trimmed and compared ignoring case, so " en" and "EN" count as
                // the same language and get the theme colour. Other rows use colorbg in night mode
                // and colorMenu otherwise.
                if (selectedLanguageCode.trim().equalsIgnoreCase(lang.getCode().trim())) {
                    color=AppUtils.getThemeColor(getContext());
                } else {
                    color=App.getInstance().nightMode ? context.getResources().getColor(com.musical.mpthree.musicplayer.R.color.colorbg) : context.getResources().getColor(com.musical.mpthree.musicplayer.R.color.colorMenu);
                }
                textViewRow1.setTextColor(color);
                imageViewRow1.setVisibility(View.GONE);
                textViewRow2.setVisibility(View.GONE);
                textViewRow1.setText(lang.getLangName());
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the language that is already selected skips every change and
                        // only dismisses the dialog.
                        if(!selectedLanguageCode.equalsIgnoreCase(lang.getCode())) {
                            selectedLanguageCode = lang.getCode();
                            currentLanguageText.setText(lang.getLangName());
                            // commit writes synchronously, so the new code is stored before the
                            // restart check below reads "languageToLoad".
                            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
                            editor.putString("languageToLoad", selectedLanguageCode);
                            editor.commit();
                            Locale locale = new Locale(selectedLanguageCode);
                            AppUtils.setLocale(locale, getContext());
                            // Redraws the rows so the highlight moves to the newly chosen
                            // language.
                            notifyDataSetChanged();
                            // Restart the settings screen so it picks up the new language
                            SettingActivity activity = SettingActivity.instance;
                           if(activity!=null){
                               try {
                                   // Restarts only when the activity's languageCode differs from
                                   // the stored code. Finishing it and starting its own intent
                                   // with zero transitions swaps the screen without animation.
                                   if (!activity.languageCode.equalsIgnoreCase(activity.settings.preferences.getString("languageToLoad", ""))) {
                                       Intent intent = activity.getIntent();
                                       activity.overridePendingTransition(0, 0);
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                       activity.finish();
                                       activity.overridePendingTransition(0, 0);
                                       activity.startActivity(intent);
                                   }
                               } catch (Exception e) {
                                   // A failure during the restart is only logged, because the new
                                   // language has already been saved.
                                   e.printStackTrace();
                               }
                           }
                        }
                        getDialog().dismiss();
                    }
                });
                return convertView;
            }
        }
    }
