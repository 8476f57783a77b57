/*
 * Loads the current song's artwork with Glide on the service handler into a BigWidgetTarget, which
 * pushes the widget's views when the load succeeds or fails. Before starting, it clears the
 * widget's previous target, and afterwards it records the new one as artTarget. This way only the
 * latest pending load can push.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.glide.transform.SongThumbnails;
import app.util.SettingsManager;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;

public class BigWidgetLoader implements Runnable {
    public final Context context;
    public final int[] appWidgetIds;
    public final RemoteViews views;
    public final Song song;
    public final BigAppWidget widget;

    public final void run() {
        // The previous target is read before it is replaced at the end of run.
        final Target<Bitmap> previousTarget = this.widget.artTarget;
        // The target writes into R.id.image of these views for the given widget ids.
        final BigWidgetTarget target = new BigWidgetTarget(this, this.context, R.id.image, this.views, this.appWidgetIds);
        final BigAppWidget widget = this.widget;
        // The request manager is bound to the application context passed in by pushUpdate.
        final RequestManager requestManager = Glide.with(this.context);
        // The previous song's request is cleared, so it cannot push its art after this one.
        if (previousTarget != null) {
            requestManager.clear(previousTarget);
        }
        final Song song = this.song;
        // The ignore_media_store_artwork preference, false when unset, is passed to the thumbnail
        // loader. A failed load shows ic_song_thumb. The signature built below from
        // song.dateModified makes a file with a new modified date miss the old cached art.
        final RequestBuilder thumbnail = SongThumbnails.loadThumbnail(requestManager, song, SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false)).diskCacheStrategy(SongThumbnails.DEFAULT_OPTIONS).error(R.drawable.ic_song_thumb);

        // fade the loaded artwork in
        final TransitionOptions transitionOptions = GenericTransitionOptions.with(android.R.anim.fade_in);
        thumbnail.transition(transitionOptions);

        ((RequestBuilder) thumbnail.signature(new MediaStoreSignature("", song.dateModified, 0))).into(target);
        // This is stored after the request starts so the next run can clear it.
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
