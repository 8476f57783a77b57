package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import b.a0.w;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.glide.transform.SongThumbnails;
import app.util.SettingsManager;

import d.d.a.h_2;
import d.d.a.i_2;
import d.d.a.r.i.j_2;

/**
 * Runnable posted from BigAppWidget.pushUpdate that starts the artwork load for the given song and
 * views.
 */
public class BigWidgetLoader implements Runnable {
    public final Context context;
    public final int[] appWidgetIds;
    public final RemoteViews views;
    public final Song song;
    public final BigAppWidget widget;

    public final void run() {
        final j_2<Bitmap> previousTarget = this.widget.artTarget;
        // The target writes into R.id.image of the same views the widget built. The widget ids
        // travel with it, so a push reaches the widgets given to pushUpdate.
        final BigWidgetTarget target = new BigWidgetTarget(this, this.context, R.id.image, this.views, this.appWidgetIds);
        final BigAppWidget widget = this.widget;
        final i_2 requestManager = d.d.a.b_2.d(this.context);
        final Song song = this.song;
        // The ignore_media_store_artwork preference is read on every run, defaulting to false.
        // R.drawable.ic_song_thumb is the same fallback the failure path sets.
        final h_2 thumbnail = (h_2) ((h_2) SongThumbnails.loadThumbnail(requestManager, song, SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false)).f(SongThumbnails.DEFAULT_OPTIONS)).g(R.drawable.ic_song_thumb);

        // fade the loaded artwork in
        final d.d.a.j_2 transitionOptions = new d.d.a.a_2<>();
        final d.d.a.r.j.d_2 animationFactory = new d.d.a.r.j.d_2<>(android.R.anim.fade_in);
        w.p(animationFactory, "Argument must not be null");
        transitionOptions.b = animationFactory;
        w.p(transitionOptions, "Argument must not be null");
        thumbnail.F = transitionOptions;
        thumbnail.I = false;

        ((h_2) thumbnail.p(new d.d.a.s.b_2("", song.dateModified, 0))).x(target);
        // Recorded only after the request is started.
        widget.artTarget = target;
    }

    public BigWidgetLoader(final BigAppWidget widget, final Context context, final RemoteViews views, final int[] appWidgetIds, final Song song) {
        this.widget = widget;
        this.context = context;
        this.views = views;
        this.appWidgetIds = appWidgetIds;
        this.song = song;
    }
}
