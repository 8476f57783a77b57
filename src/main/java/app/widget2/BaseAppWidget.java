/*
 * Shared base for home-screen widget providers. Subclasses build RemoteViews in performUpdate and
 * pushUpdate, and this class supplies helpers for rounded artwork, artist and album text, service
 * pending intents and pushing views to placed widgets. updateIfActive takes the music service and
 * an action, and it reaches pushUpdate only for metadata and play-state changes and only while at
 * least one widget of the subclass is placed. When the system asks for an update, onUpdate draws
 * the views and then broadcasts an update request to receivers registered at runtime.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

public abstract class BaseAppWidget extends AppWidgetProvider {

    // Draws the drawable clipped to a rectangle with the given corner radii
    // (top-left, top-right, bottom-left, bottom-right); negative radii count as 0.
    public static Bitmap createRoundedBitmap(Drawable image, int w, int h, float r1, float r2, float r3, float r4) {
        if (image == null) {
            return null;
        }
        // The drawable is first drawn at the full target size into a buffer, which then serves as
        // the shader texture for the clipped shape.
        final Bitmap bufferBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bufferBmp);
        image.setBounds(0, 0, w, h);
        image.draw(c);

        final Bitmap rounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(rounded);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bufferBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Anti-aliasing smooths the curved corner edges.
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, w, h);
        Path path = new Path();
        if (r1 < 0) {
            r1 = 0;
        }
        if (r2 < 0) {
            r2 = 0;
        }
        if (r3 < 0) {
            r3 = 0;
        }
        if (r4 < 0) {
            r4 = 0;
        }
        // The outline runs clockwise from the top-left: top edge, top-right (r2), right edge,
        // bottom-right (r4), bottom edge, bottom-left (r3), left edge. Each corner is a quadratic
        // curve whose control point is the rectangle's corner, so it is a parabolic arc; for
        // w=h=100 and r1=10 the path starts at (10,0) and closes through (0,10).
        path.moveTo(rect.left + r1, rect.top);
        path.lineTo(rect.right - r2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + r2);
        path.lineTo(rect.right, rect.bottom - r4);
        path.quadTo(rect.right, rect.bottom, rect.right - r4, rect.bottom);
        path.lineTo(rect.left + r3, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - r3);
        path.lineTo(rect.left, rect.top + r1);
        path.quadTo(rect.left, rect.top, rect.left + r1, rect.top);
        path.close();
        canvas.drawPath(path, paint);

        return rounded;
    }

    public String getArtistAlbum(Song song) {
        // Delegates joining artist and album names to MusicUtils; song must be non-null.
        return MusicUtils.buildInfoString(song.artistName, song.albumName);
    }

    public void updateIfActive(MusicService service, String action) {
        // The ids are looked up for the concrete subclass, so each widget type checks only its own
        // placed instances.
        int[] appWidgetIds = AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass()));
        boolean widgetActive = (appWidgetIds.length > 0);
        // Only metadata and play-state changes refresh the widget. Other actions are ignored here.
        // The placed ids are passed on, since the artwork target needs them.
        if (widgetActive && ("com.dalsalia.audioplayer.metachanged".equals(action) || "com.dalsalia.audioplayer.playstatechanged".equals(action))) {
            pushUpdate(service, appWidgetIds);
        }
    }

    public PendingIntent createPendingIntent(Context context, final String action, ComponentName component) {
        // Request code 0 is shared, yet intents with different actions still give distinct
        // PendingIntents because the action takes part in intent matching. From API 26 the service
        // is started as a foreground service, which the system requires for starts made from the
        // background.
        final Intent intent = new Intent(action);
        intent.setComponent(component);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public abstract void performUpdate(Context context, int[] appWidgetIds);

    public Drawable getArtDrawable(Resources resources, Bitmap bitmap) {
        // Null art falls back to the placeholder drawable.
        if (bitmap == null) {
            return resources.getDrawable(R.drawable.music_empty);
        } else {
            return new BitmapDrawable(resources, bitmap);
        }
    }

    public abstract void pushUpdate(MusicService service, int[] appWidgetIds);

    public void pushRemoteViews(Context context, int[] appWidgetIds, RemoteViews views) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // With null ids, every placed widget of this subclass is updated through its component
        // name.
        if (appWidgetIds != null) {
            manager.updateAppWidget(appWidgetIds, views);
        } else {
            manager.updateAppWidget(new ComponentName(context, getClass()), views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The views are drawn first; the broadcast that follows asks receivers for a further
        // update of the same ids.
        performUpdate(context, appWidgetIds);

        // Request an immediate update from registered receivers.
        Intent updateIntent = new Intent("com.dalsalia.audioplayer.appwidgetupdate");
        updateIntent.putExtra("com.dalsalia.audioplayerapp_widget_name", "app_widget");
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Only receivers registered at runtime get this broadcast, so no manifest receiver is
        // started to handle it.
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
