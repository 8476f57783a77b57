/*
 * Keeps app settings in a private SharedPreferences file named after the package, reading simple
 * values directly and storing tab lists, search terms and the recent equalizer effect as Gson JSON
 * strings. Every save writes through the single editor created in the constructor and commits at
 * once, so a value is on disk when the call returns. The load methods fall back to defaults when a
 * key is absent: built tabs, a flat five-band user-defined effect, or an empty list.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.audioplayer.model.EQEffect;
import com.dalsalia.audioplayer.model.LibraryTabs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.musical.mpthree.musicplayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppSettings {

    public Context context;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppSettings(Context context) {
        this.context = context;
        if (this.preferences == null) {
            this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        // One editor is obtained here and shared by every save method below, each of which commits
        // after its put.
        this.editor = preferences.edit();
    }

    /**
     * Maps a language code to its localized display name; the code must not be null, since
     * switching on a null String throws NullPointerException.
     */
    public String getLanguageName(String language) {
        AppUtils.noOp();
        switch (language) {
            case "en":
                return context.getResources().getString(R.string.lang_english);
            case "es":
                return context.getResources().getString(R.string.lang_spanish);
            case "fr":
                return context.getResources().getString(R.string.lang_french);
            case "ru":
                return context.getResources().getString(R.string.lang_russian);
            case "ko":
                return context.getResources().getString(R.string.lang_korean);
            case "ja":
                return context.getResources().getString(R.string.lang_japanese);
            case "zh":
                return context.getResources().getString(R.string.lang_chinese);
            case "ar":
                return context.getResources().getString(R.string.lang_arabic);
            case "tr":
                return context.getResources().getString(R.string.lang_turkish);
            case "pt":
                return context.getResources().getString(R.string.lang_portuguese);
            case "de":
                return context.getResources().getString(R.string.lang_german);
            default:
                // An unlisted code is itself used as a preference key, so a stored name under e.g.
                // "it" is returned, otherwise the English label.
                return preferences.getString(language, context.getString(R.string.english));
        }
    }

    //********************************************** ADD **********************************************************

    public void saveRecentEQ(EQEffect recentEQ) {
        try {
            // A failure while serializing or committing is printed and swallowed, leaving the
            // previous stored effect in place.
            Gson jsonConverter = new Gson();
            String json = jsonConverter.toJson(recentEQ);
            editor.putString("recentEQ", json);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tabs as JSON in list order; loadTabs reads them back in that order.
     */
    public void saveLibraryTabs(ArrayList<LibraryTabs> tabs) {
        try {
            Gson jsonConverter = new Gson();
            editor.putString("MyTabs", jsonConverter.toJson(tabs));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of loadSearchSuggestions; clearing the history writes "" instead.
     */
    public void saveSearchSuggestions(ArrayList<String> terms) {
        editor.putString("searchSuggestion", new Gson().toJson(terms));
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    //********************************************** GET **********************************************************

    public ArrayList<LibraryTabs> loadTabs() {
        Gson jsonConverter = new Gson();
        Type type = null;
        String jsonString = null;

        try {
            jsonString = preferences.getString("MyTabs", null);
            if (jsonString == null) {
                return AppUtils.createLibraryTabs(context);

            } else {
                // A TypeToken subclass keeps the generic element type, which Gson needs to build
                // LibraryTabs objects rather than untyped maps.
                type = new TypeToken<ArrayList<LibraryTabs>>() {
                }.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonConverter.fromJson(jsonString, type);
    }

    public EQEffect loadRecentEQ() {
        Gson jsonConverter = new Gson();
        // The default is serialized and then parsed like stored JSON, so both paths return an
        // object from fromJson: the user-defined effect with five bands at 0.
        String eq = preferences.getString("recentEQ", jsonConverter.toJson(new EQEffect(context.getResources().getString(R.string.equalizer_effect_user_defined), "equalizer_effect_user_defined", new int[]{0, 0, 0, 0, 0})));
        return jsonConverter.fromJson(eq, new TypeToken<EQEffect>() {
        }.getType());
    }

    public ArrayList<String> loadSearchSuggestions() {
        Gson jsonConverter = new Gson();
        ArrayList<String> list = new ArrayList<>();
        // With no saved history, or after clearing with "", the string is empty and Gson yields
        // null, which the check below turns into an empty list.
        String s = preferences.getString("searchSuggestion", "");
        list = jsonConverter.fromJson(s, new TypeToken<ArrayList<String>>() {
        }.getType());

        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

}
