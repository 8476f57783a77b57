/*
 * Loads the current song's artwork with Glide on the service handler into a CardWidgetTarget. It
 * also carries the play state and views that the target needs to redraw the controls. Like the big
 * widget's loader, it clears the previous target and records the new one as artTarget. It differs
 * in binding Glide to the service itself and center-cropping the image before delivery.
 */
package app.widget;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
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

public class CardWidgetLoader implements Runnable{
    public final CardAppWidget widget;
    public final MusicService service;
    public final RemoteViews views;
    public final int[] appWidgetIds;
    /**
     * The play state captured when pushUpdate ran, read by the target for the play/pause icon.
     */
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
        final Target<Bitmap> previousTarget = this.widget.artTarget;
        // The target keeps this loader so it can reach the service, views, widget ids and play
        // state.
        final CardWidgetTarget target = new CardWidgetTarget(this, this.service, R.id.image, this.views, this.appWidgetIds);
        final CardAppWidget widget = this.widget;
        // The request manager is bound to the service, not to the application context.
        final RequestManager requestManager = Glide.with(this.service);
        // The previous song's request is cleared, so it cannot push its art after this one.
        if (previousTarget != null) {
            requestManager.clear(previousTarget);
        }
        final Song song = this.song;
        // The ignore_media_store_artwork preference, false when unset, is passed to the thumbnail
        // loader. A failed load falls back to ic_song_thumb.
        final RequestBuilder thumbnail = SongThumbnails.loadThumbnail(requestManager, song, SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false)).diskCacheStrategy(SongThumbnails.DEFAULT_OPTIONS).error(R.drawable.ic_song_thumb);

        // fade the loaded artwork in
        final TransitionOptions transitionOptions = GenericTransitionOptions.with(android.R.anim.fade_in);
        thumbnail.transition(transitionOptions);

        ((RequestBuilder) ((RequestBuilder) thumbnail.signature(new MediaStoreSignature("", song.dateModified, 0))).centerCrop()).into(target);
        // The request is center-cropped and signed with song.dateModified, so a file with a new
        // modified date misses the old cached art. It is stored after starting so the next run can
        // clear it.
        widget.artTarget = target;

    }
}
