/*
 * Turns a pushed message into a system notification. showNotification drops messages with an empty
 * body, wraps the intent in a PendingIntent and makes sure the push channel exists. It then posts
 * a big-picture notification when the image URL downloads into a bitmap, or an inbox-style text
 * notification otherwise. Both builders share the same icon, sound, auto-cancel and timestamp
 * setup, convert the timestamp with parseDate and post under the fixed NOTIFICATION_ID.
 * isAppBackground is a standalone helper that inspects running processes.
 */
package app.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.musical.mpthree.musicplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Builds and posts a text or big-picture notification from a title, body, timestamp, intent and
 * optional image URL.
 */
public class NotificationHelper {

    // One id for every push, so a newer message replaces the one still shown.
    public static final int NOTIFICATION_ID = 100;
    /**
     * Shared by channel creation and every builder; a new value creates a separate channel and
     * leaves the old one in system settings.
     */
    public static final String CHANNEL_ID = "push_messages";

    public Context context;

    public NotificationHelper(Context context) {
        this.context=context;
    }

    /**
     * loadBitmap downloads on the calling thread. On the main thread Android refuses that network
     * access, and the text form is posted instead. Any other exception is printed and nothing is
     * posted.
     */
    public void showNotification(String messageTitle, String messageBody, String timestamp, Intent intent, String imageUrl) {
        if(TextUtils.isEmpty(messageBody))
            return;
        try
        {
            // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity
            // and delivers the intent through onNewIntent instead of stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent on each
            // call, so only the newest tap target stays live. Android 12 and later require an
            // explicit mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Android 8+ posts a notification only on a channel.
            NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.app_name)).build());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // Points at res/raw/notification in this package. On Android 8 and later the channel's
            // sound setting is used instead of this per-notification sound.
            Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            if (!TextUtils.isEmpty(imageUrl)) {
                // Only URLs longer than four characters that match Patterns.WEB_URL are fetched. A
                // download that yields no bitmap falls back to the text notification.
                if (imageUrl!=null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    Bitmap bitmap = loadBitmap(imageUrl);
                    if (bitmap != null) {
                        showBigPictureNotification(bitmap, builder, R.drawable.ic_notification_trans, messageTitle, messageBody, timestamp, pendingIntent, alarmSound);
                    } else {
                        showTextNotification(builder, R.drawable.ic_notification_trans, messageTitle, messageBody, timestamp, pendingIntent, alarmSound);
                    }
                }

            } else {
                showTextNotification(builder, R.drawable.ic_notification_trans, messageTitle, messageBody, timestamp, pendingIntent, alarmSound);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /*********** Builds an inbox-style text notification ***********/

    public final void showTextNotification(NotificationCompat.Builder builder, int smallIcon, String messageTitle, String messageBody, String timestamp, PendingIntent pendingIntent, Uri alarmSound) {

        try {
            // A one-line InboxStyle lets a long body show in full when the notification is
            // expanded.
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            inbox.addLine(messageBody);
            builder.setSmallIcon(R.drawable.ic_notification_trans);
            builder.setTicker(messageTitle);
            // The zero time is a placeholder; setWhen below overwrites it with the parsed
            // timestamp.
            builder.setWhen((long) 0);
            builder.setAutoCancel(true);
            builder.setContentTitle(messageTitle);
            builder.setContentIntent(pendingIntent);
            builder.setSound(alarmSound);
            builder.setStyle(inbox);


            long when = parseDate(timestamp);
            builder.setWhen(when);
            builder.setSmallIcon(R.drawable.ic_notification_trans);
            // The smallIcon argument is decoded as the large icon bitmap, while the small icon
            // stays the fixed drawable.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon));
            builder.setContentText(messageBody);
            android.app.Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Both paths use the same id, so every push replaces the notification already shown.
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone and returns epoch milliseconds. Text
     * that fails to parse yields 0, which the builders pass to setWhen unchanged.
     */
    public static long parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            timestamp = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /*********************************************************************************************
     Builds a big picture (image) notification
     *********************************************************************************************/

    public final void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int smallIcon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {

        try {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // Html.fromHtml strips markup from the summary, but setContentText below still
            // receives the raw message.
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(bitmap);

            mBuilder.setSmallIcon(R.drawable.ic_notification_trans);
            mBuilder.setTicker(title);
            mBuilder.setWhen((long) 0);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setSound(alarmSound);
            mBuilder.setStyle(bigPictureStyle);


            long when = parseDate(timeStamp);
            mBuilder.setWhen(when);
            /*********** Now Set ur icons ***********/
            mBuilder.setSmallIcon(R.drawable.ic_notification_trans);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon));
            mBuilder.setContentText(message);
            android.app.Notification notification = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*********************************************************************************************
     Returns false when a foreground process runs this app's package
     *********************************************************************************************/

    public static boolean isAppBackground(final Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // Starts true, so an empty process list reports the app as being in the background.
        boolean isInBackground = true;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The flag is cleared when any process with foreground importance lists this package
            // in pkgList.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    public Bitmap loadBitmap(String imageUrl) {

        try {
            // This replaces the VM policy for the whole process, not only for this call, and
            // violations are only logged.
            StrictMode.VmPolicy policy =
                    new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setVmPolicy(policy);
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();

                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();
                // decodeStream returns null for content that is not an image, which
                // showNotification treats like a failed download.
                bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // The finally block runs after the return as well, so the connection is released
                // on both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached only when the download or policy setup threw.
        return null;

    }
}
