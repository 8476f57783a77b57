package app.widget;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import b.a0.w;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.glide.transform.SongThumbnails;
import app.util.SettingsManager;

import d.d.a.h_2;
import d.d.a.i_2;
import d.d.a.r.i.j_2;

/**
 * Runnable posted from CardAppWidget.pushUpdate. It carries the views, ids, song and the playing
 * flag captured at post time.
 */
public class CardWidgetLoader implements Runnable{
    public final CardAppWidget widget;
    public final MusicService service;
    public final RemoteViews views;
    public final int[] appWidgetIds;
    public final boolean playing;
    public final Song song;


    public CardWidgetLoader(CardAppWidget cardAppWidget, MusicService service, RemoteViews views, int[] appWidgetIds, boolean playing, Song song) {

        this.widget = cardAppWidget;
        this.service = service;
        this.views = views;
        this.appWidgetIds = appWidgetIds;
        this.playing = playing;
        this.song = song;
    }

    @Override
    public void run() {
        final j_2<Bitmap> previousTarget = this.widget.artTarget;
        // The target writes into R.id.image of the views built in pushUpdate and pushes to the
        // same widget ids.
        final CardWidgetTarget target = new CardWidgetTarget(this, this.service, R.id.image, this.views, this.appWidgetIds);
        final CardAppWidget widget = this.widget;
        final i_2 requestManager = d.d.a.b_2.d(this.service);
        final Song song = this.song;
        // The ignore_media_store_artwork preference is read on every run, defaulting to false.
        // R.drawable.ic_song_thumb is the fallback image for the request.
        final h_2 thumbnail = (h_2) ((h_2) SongThumbnails.loadThumbnail(requestManager, song, SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false)).f(SongThumbnails.DEFAULT_OPTIONS)).g(R.drawable.ic_song_thumb);

        // fade the loaded artwork in
        final d.d.a.j_2 transitionOptions = new d.d.a.a_2<>();
        final d.d.a.r.j.d_2 animationFactory = new d.d.a.r.j.d_2<>(android.R.anim.fade_in);
        w.p(animationFactory, "Argument must not be null");
        transitionOptions.b = animationFactory;
        w.p(transitionOptions, "Argument must not be null");
        thumbnail.F = transitionOptions;
        thumbnail.I = false;

        ((h_2) ((h_2) thumbnail.p(new d.d.a.s.b_2("", song.dateModified, 0))).c()).x(target);
        // Recorded only after the request is started. Each run overwrites it.
        widget.artTarget = target;

    }
}
