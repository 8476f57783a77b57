/*
 * Renders the card-style music widget. pushUpdate fills the titles and control icons from
 * MusicService and wires the clicks. It caches the art size and corner radius in static fields,
 * then posts a CardWidgetLoader to the service handler. That loader's CardWidgetTarget redraws the
 * controls, rounds the artwork with the cached dimensions and pushes the views. performUpdate
 * pushes an idle layout directly. getInstance lazily creates one shared instance, whose artTarget
 * lets each load clear the previous one.
 */
package app.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

public class CardAppWidget extends BaseAppWidget {
    /**
     * Shared instance created lazily by getInstance.
     */
    public static CardAppWidget instance;

    /**
     * A side length in pixels, read once from resources. CardWidgetTarget reads it to size the
     * rounded art square.
     */
    public static int imageSize;
    /**
     * Read once from resources and used by CardWidgetTarget as the rounding radius.
     */
    public static float cornerRadius;

    /**
     * Written by CardWidgetLoader.run and cleared by the next run.
     */
    public Target<Bitmap> artTarget;

    public static synchronized CardAppWidget getInstance() {
        if (CardAppWidget.instance == null) {
            CardAppWidget.instance = new CardAppWidget();
        }
        return CardAppWidget.instance;
    }

    @Override
    public void pushUpdate(MusicService service, int[] appWidgetIds) {

        final RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.app_widget_card);

        boolean isPlaying = service.isPlaying();
        Song song = service.getCurrentSong();

        // The titles are hidden only when both title and artist are empty.
        if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
            views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.media_titles, View.VISIBLE);

            views.setTextViewText(R.id.title, song.title);
            views.setTextViewText(R.id.text, getArtistAlbum(song));
        }
        // The card controls use the secondary text colour with true as the second argument, the
        // same colour CardWidgetTarget uses when it redraws them.
        views.setImageViewBitmap(R.id.button_toggle_play_pause, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(service, isPlaying ? R.drawable.pause_round : R.drawable.play_round, UiUtils.getSecondaryTextColor(service, true))));
        views.setImageViewBitmap(R.id.button_next, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(service, R.drawable.nextred, UiUtils.getSecondaryTextColor(service, true))));
        views.setImageViewBitmap(R.id.button_prev, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(service, R.drawable.prevred, UiUtils.getSecondaryTextColor(service, true))));
        setClickIntents(service, views);

        // Zero means not yet read. Both dimensions must be set before the loader is posted,
        // because the target reads them when the artwork arrives.
        if (CardAppWidget.imageSize == 0) {
            CardAppWidget.imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }

        if (CardAppWidget.cornerRadius == 0.0f) {
            CardAppWidget.cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }

        // isPlaying is captured now, so the target redraws the play/pause icon from this value
        // even if playback changes before the art loads.
        service.handler.post(new CardWidgetLoader(this, service, views, appWidgetIds, isPlaying, song));
    }


    /**
     * Used by both update paths so the idle and playing layouts share click targets.
     */
    public final void setClickIntents(Context context, final RemoteViews views) {

        ComponentName componentName = new ComponentName(context, MusicService.class);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Both the art and the titles open MainActivity through the same immutable intent, whose
        // request code is 0.
        views.setOnClickPendingIntent(R.id.image, pendingIntent);
        views.setOnClickPendingIntent(R.id.media_titles, pendingIntent);

        // The controls send their action strings to MusicService through the base class's
        // createPendingIntent.
        views.setOnClickPendingIntent(R.id.button_prev, this.createPendingIntent(context, "com.dalsalia.audioplayer.rewind", componentName));
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, this.createPendingIntent(context, "com.dalsalia.audioplayer.togglepause", componentName));
        views.setOnClickPendingIntent(R.id.button_next, this.createPendingIntent(context,  "com.dalsalia.audioplayer.skip", componentName));
    }

    @Override
    public void performUpdate(Context context, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_card);
        views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        // The idle layout shows the music_empty placeholder unrounded, and it is pushed without a
        // Glide load.
        views.setImageViewResource(R.id.image, R.drawable.music_empty);

        views.setImageViewBitmap(R.id.button_next, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.nextred, UiUtils.getSecondaryTextColor(context, true))));
        views.setImageViewBitmap(R.id.button_prev, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.prevred, UiUtils.getSecondaryTextColor(context, true))));

        views.setImageViewBitmap(R.id.button_toggle_play_pause, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(context, R.drawable.play_round, UiUtils.getSecondaryTextColor(context, true))));
        setClickIntents(context, views);
        pushRemoteViews(context, appWidgetIds, views);
    }

    /**
     * Lets CardWidgetTarget reach the widget's inherited getArtDrawable. On a failed load,
     * albumArt is null.
     */
    public static Drawable getArtDrawable(CardAppWidget widgetCard, Resources resources, Bitmap albumArt) {
       return widgetCard.getArtDrawable(resources, albumArt);
    }
}
