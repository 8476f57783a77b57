/*
 * The three-argument override drops savedInstanceState, so subclasses build their views from
 * scratch each time. The hooks run after the Fragment's own onPause and onDetach. They are empty,
 * so subclasses override only what they need.
 */
package app.view.sheet.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Full-screen child page shown over the library (MainActivity.showFragment). Subclasses supply
 * their content in the two-argument onCreateView; the lifecycle is passed on to the onPaused and
 * onDetached hooks.
 */
public abstract class BaseSheet extends Fragment {

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDetached();
    }

    public void onPaused() {
    }

    public void onDetached() {
    }
}
