/*
 * Renders the big home-screen music widget. pushUpdate fills the titles and control icons from
 * MusicService's current song and play state and wires the buttons. It then posts a
 * BigWidgetLoader to the service handler, and that loader's artwork target performs the actual
 * push. performUpdate instead pushes a default idle layout straight away. artTarget holds the
 * latest artwork request so the next load can clear it, and getInstance lazily creates one shared
 * instance.
 */
package app.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import app.widget2.BaseAppWidget;

import com.bumptech.glide.request.target.Target;
import app.util.UiUtils;

public class BigAppWidget extends BaseAppWidget {

    @Override
    public void pushUpdate(final MusicService musicService, final int[] appWidgetIds) {
        final RemoteViews contentView = new RemoteViews(musicService.getPackageName(), R.layout.app_widget_big);
        final boolean playing = musicService.isPlaying();
        final Song song = musicService.getCurrentSong();
        // The titles are hidden only when both title and artist are empty. If either is set, both
        // text views are filled.
        if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
            contentView.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {
            contentView.setViewVisibility(R.id.media_titles, View.VISIBLE);

            contentView.setTextViewText(R.id.title, song.title);
            contentView.setTextViewText(R.id.text, this.getArtistAlbum(song));
        }
        // Each control is a tinted vector drawable turned into a bitmap. The play/pause icon shows
        // pause while playing, and all three use the primary text colour with false as the second
        // argument.
        contentView.setImageViewBitmap(R.id.button_toggle_play_pause, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(musicService, playing ? R.drawable.pause_round : R.drawable.play_round, UiUtils.getPrimaryTextColor(musicService, false))));
        contentView.setImageViewBitmap(R.id.button_next, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(musicService, R.drawable.nextred, UiUtils.getPrimaryTextColor(musicService, false))));
        contentView.setImageViewBitmap(R.id.button_prev, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(musicService, R.drawable.prevred, UiUtils.getPrimaryTextColor(musicService, false))));
        // The click intents are set before the views are handed to the loader, so the later push
        // carries them.
        this.setClickIntents(musicService, contentView);
        final Context applicationContext = musicService.getApplicationContext();
        // Nothing is pushed here. The views reach the widget only when BigWidgetTarget receives
        // the artwork or the load fails.
        musicService.handler.post(new BigWidgetLoader(this, applicationContext, contentView, appWidgetIds, song));
    }

    @Override
    public void performUpdate(Context context, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_big);
        // With no service state, the idle layout hides the titles, shows the placeholder thumbnail
        // and a play icon, and is pushed without loading art.
        views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        views.setImageViewResource(R.id.image, R.drawable.ic_song_thumb);

        views.setImageViewBitmap(R.id.button_next, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.nextred, UiUtils.getPrimaryTextColor(context, false))));
        views.setImageViewBitmap(R.id.button_prev, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.prevred, UiUtils.getPrimaryTextColor(context, false))));
        views.setImageViewBitmap(R.id.button_toggle_play_pause, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.play_round, UiUtils.getPrimaryTextColor(context, false))));


        this.setClickIntents(context, views);
        this.pushRemoteViews(context, appWidgetIds, views);
    }


    /**
     * Shared instance created lazily by getInstance.
     */
    public static BigAppWidget instance;

    /**
     * Written by BigWidgetLoader.run and read by the next run, which clears it before starting a
     * new load.
     */
    public Target<Bitmap> artTarget;

    /**
     * Static entry point the artwork target uses to push the views it was given.
     */
    public static void updateFromLoader(BigAppWidget widget, Context context, int[] appWidgetIds, RemoteViews views) {
        widget.pushRemoteViews(context, appWidgetIds, views);
    }

    /**
     * Being synchronized, concurrent first calls still create a single instance.
     */
    public static synchronized BigAppWidget getInstance() {
        if (BigAppWidget.instance == null) {
            BigAppWidget.instance = new BigAppWidget();
        }
        return BigAppWidget.instance;
    }

    /**
     * Used by both update paths so the idle and playing layouts have the same click targets.
     */
    public final void setClickIntents(final Context context, final RemoteViews remoteViews) {
        final ComponentName componentName = new ComponentName(context, MusicService.class);
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the card area opens MainActivity. CLEAR_TOP removes activities above an existing
        // instance, and the pending intent is immutable.
        remoteViews.setOnClickPendingIntent(R.id.clickable_area, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // Each control sends its action string to MusicService through the base class's
        // createPendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.button_prev, this.createPendingIntent(context, "com.dalsalia.audioplayer.rewind", componentName));
        remoteViews.setOnClickPendingIntent(R.id.button_toggle_play_pause, this.createPendingIntent(context, "com.dalsalia.audioplayer.togglepause", componentName));
        remoteViews.setOnClickPendingIntent(R.id.button_next, this.createPendingIntent(context, "com.dalsalia.audioplayer.skip", componentName));
    }
}
