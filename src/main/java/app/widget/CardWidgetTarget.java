/*
 * Receives the card widget's artwork from Glide and rebuilds everything drawn over it. It redraws
 * the three controls, rounds the art to the size cached in CardAppWidget, and pushes the loader's
 * views to the loader's widget ids.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import common.util.MusicUtils;

import com.musical.mpthree.musicplayer.R;

import app.widget2.BaseAppWidget;

import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.UiUtils;

/**
 * Artwork target for the card widget. Success and failure both end in updateWidget, so every load
 * that a newer one does not clear first pushes the widget once.
 */
public class CardWidgetTarget extends AppWidgetTarget{
    /**
     * Source of the service, views, widget ids, play state and widget used for every redraw.
     */
    public final CardWidgetLoader loader;
    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        super.onResourceReady(bitmap, transition);
        // The base class applies the raw bitmap first, and updateWidget then replaces it with the
        // rounded one.
        this.updateWidget(bitmap, UiUtils.getSecondaryTextColor(this.loader.service, true));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load passes a null bitmap, so getArtDrawable decides what art is drawn.
        this.updateWidget(null, UiUtils.getSecondaryTextColor(this.loader.service, true));
    }

    public final void updateWidget(Bitmap bitmap, int defaultFooterColor) {
        // Uses the play state captured in pushUpdate, not the service's current state.
        final int playPauseIcon = this.loader.playing ? R.drawable.pause_round : R.drawable.play_round;
        this.loader.views.setImageViewBitmap(R.id.button_toggle_play_pause, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(this.loader.service, playPauseIcon, defaultFooterColor)));
        this.loader.views.setImageViewBitmap(R.id.button_next, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(this.loader.service, R.drawable.nextred, defaultFooterColor)));
        this.loader.views.setImageViewBitmap(R.id.button_prev, MusicUtils.createBitmap(MusicUtils.getTintedVectorDrawable(this.loader.service, R.drawable.prevred, defaultFooterColor)));

        // The drawable is rounded into an imageSize by imageSize square. Both static values are
        // set by pushUpdate before the loader runs.
        final Drawable artDrawable = CardAppWidget.getArtDrawable(this.loader.widget, this.loader.service.getResources(), bitmap);
        final int imageSize = CardAppWidget.imageSize;
        final float cornerRadius = CardAppWidget.cornerRadius;
        // Only the first and third radius arguments receive cornerRadius; the other two are 0.
        final Bitmap roundedBitmap = BaseAppWidget.createRoundedBitmap(artDrawable, imageSize, imageSize, cornerRadius, 0.0f, cornerRadius, 0.0f);
        this.loader.views.setImageViewBitmap(R.id.image, roundedBitmap);
        // The push sends the loader's views with the controls and art just set.
        this.loader.widget.pushRemoteViews(this.loader.service, this.loader.appWidgetIds, this.loader.views);
    }

    public CardWidgetTarget(final CardWidgetLoader loader, final Context context, final int viewId, final RemoteViews remoteViews, final int... widgetIds) {
        super(context, viewId, remoteViews, widgetIds);
        this.loader = loader;
    }
}
