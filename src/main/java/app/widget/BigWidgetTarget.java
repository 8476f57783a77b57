package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.musical.mpthree.musicplayer.R;

import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Artwork target for the big widget. The widget is pushed on both success and failure, so
 * pushUpdate results in exactly one push from here unless a newer load clears this one first.
 */
public class BigWidgetTarget extends AppWidgetTarget {
    public final BigWidgetLoader loader;
    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        super.onResourceReady(bitmap, transition);
        final BigWidgetLoader loader = this.loader;
        // Pushes the loader's views, which already hold titles, buttons and click intents.
        BigAppWidget.updateFromLoader(loader.widget, loader.context, loader.appWidgetIds, loader.views);
    }

    public void onLoadFailed(final Drawable drawable) {
        final BigWidgetLoader loader = this.loader;
        // On failure the default thumbnail replaces the art so the push still shows an image.
        loader.views.setImageViewResource(R.id.image, R.drawable.ic_song_thumb);
        loader.widget.pushRemoteViews(loader.context, loader.appWidgetIds, loader.views);
    }

    public BigWidgetTarget(final BigWidgetLoader loader, final Context context, final int viewId, final RemoteViews remoteViews, final int... widgetIds) {
        super(context, viewId, remoteViews, widgetIds);
        this.loader = loader;
    }
}
