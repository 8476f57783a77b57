/*
 * Base for background tasks with untyped params, progress and result. Subclasses read contextRef
 * and must handle get returning null once the context is gone.
 */
package app.audio.player.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that keeps its context only weakly, so a running task does not hold a closed screen.
 */
public abstract class ContextAsyncTask extends AsyncTask<Object, Object, Object> {
    public final WeakReference<Context> contextRef;

    public ContextAsyncTask(Context context) {
        contextRef = new WeakReference<>(context);
    }
}
