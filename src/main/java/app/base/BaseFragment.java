package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AppSettings;
import app.util.AppUtils;

import java.util.Locale;

public abstract class BaseFragment extends n.a.a.a.b_2 {
    public AppSettings preferences;
    public abstract int getLayoutResId();

    public abstract View initViews(final View v);

    public Unbinder unbinder;

    @Override
    public void X(Bundle savedInstance) {
        super.X(savedInstance);
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //setting locale
        Context context = y();
        // The language is read from the package-named preferences and applied before inflation, so
        // the layout uses it.
        final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        final String languageToLoad = sp.getString("languageToLoad", "");
        Locale locale = new Locale(languageToLoad);
        AppUtils.setLocale(locale, y());

        View v = inflater.inflate(getLayoutResId(), container, false);
        // get a reference to this Fragment's Unbinder
        unbinder = ButterKnife.bind(this, v);
        // The preferences are created before initViews so it can use them.
        Context s = y();
        preferences = new AppSettings(s);
        // The return value is ignored, and the inflated view is what gets returned.
        initViews(v);
        return v;
    }

    //a method to destroy views
    @Override
    public void d0() {
        super.d0();
        unbinder.unbind(); // unbinds views
    }
}
