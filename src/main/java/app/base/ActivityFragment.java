package app.base;

import android.app.Activity;

@SuppressWarnings("unchecked")
public class ActivityFragment<T> extends b.n.d.c_2 {
    public T activity;

    @Override
    public void T(Activity activity) {
        super.T(activity);
        // This cast is unchecked, so a wrong T fails only where the field is used.
        this.activity = (T) activity;
    }

    @Override
    public void e0() {
        super.e0();
    }
}
