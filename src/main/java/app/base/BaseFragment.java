/*
 * Base fragment that, each time its view is created, applies the saved language, inflates the
 * subclass layout and binds views to it with ButterKnife. It then loads app settings and lets the
 * subclass finish setup in initViews, and it releases the binding in onDestroyView.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AppSettings;
import app.util.AppUtils;

import java.util.Locale;

public abstract class BaseFragment extends Fragment {
    public AppSettings preferences;
    public abstract int getLayoutResId();

    public abstract View initViews(final View v);

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //setting locale
        Context context = getContext();
        // Reads the language from the preferences file named after the package; getContext() must
        // be non-null here, which holds while the fragment is attached.
        final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final String languageToLoad = sp.getString("languageToLoad", "");
        Locale locale = new Locale(languageToLoad);
        AppUtils.setLocale(locale, getContext());

        View v = inflater.inflate(getLayoutResId(), container, false);
        // get a reference to this Fragment's Unbinder
        unbinder = ButterKnife.bind(this, v);
        preferences = new AppSettings(getContext());
        // Runs after binding and after preferences is set, so subclasses can use both; its
        // returned view is ignored and the inflated one is returned.
        initViews(v);
        return v;
    }

    //a method to destroy views
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references made by the bind call in onCreateView.
        unbinder.unbind(); // unbinds views
    }
}
