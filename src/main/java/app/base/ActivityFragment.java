/*
 * Dialog fragment that stores its host activity, cast unchecked to T on attach, so subclasses can
 * call it typed.
 */
package app.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

@SuppressWarnings("unchecked")
public class ActivityFragment<T> extends DialogFragment {
    public T activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (T) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
