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

import b.i.e.g_2;
import b.i.e.i_2;
import b.i.e.j_2;

import com.musical.mpthree.musicplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Builds a text or big-picture notification from a title, body, timestamp, intent and optional
 * image URL.
 */
public class NotificationHelper {


    public Context context;

    public NotificationHelper(Context context) {
        this.context=context;
    }

    public void showNotification(String messageTitle, String messageBody, String timestamp, Intent intent, String imageUrl) {
        // A null or empty body builds nothing.
        if(TextUtils.isEmpty(messageBody))
            return;
        try
        {
            // Clear-top with single-top reuses a running instance of the target activity instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Cancel-current drops any earlier pending intent with request code 0, so only the
            // newest extras are delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
            i_2 builder = new i_2(context, null);
            Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            // A non-empty URL that is not a web URL longer than four characters builds nothing. An
            // image that cannot be loaded falls back to plain text.
            if (!TextUtils.isEmpty(imageUrl)) {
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
            // Any exception, such as one from a null intent, is only logged.
            e.printStackTrace();
        }


    }


    /*********** Builds an inbox-style text notification ***********/

    public final void showTextNotification(i_2 builder, int smallIcon, String messageTitle, String messageBody, String timestamp, PendingIntent pendingIntent, Uri alarmSound) {

        try {
            j_2 inbox = new j_2();
            inbox.e.add(i_2.b(messageBody));
            builder.w.icon = R.drawable.ic_notification_trans;
            builder.w.tickerText = i_2.b(messageTitle);
            // Reset to 0 here, then replaced by the parsed timestamp below, which is also 0 when
            // parsing fails.
            builder.w.when = (long) 0;
            builder.e(Notification.FLAG_AUTO_CANCEL, true);
            builder.d(messageTitle);
            builder.f = pendingIntent;
            builder.g(alarmSound);
            builder.h(inbox);


            long when = parseDate(timestamp);
            builder.w.when = (long) when;
            builder.w.icon = R.drawable.ic_notification_trans;
            builder.f(BitmapFactory.decodeResource(context.getResources(), smallIcon));
            builder.c(messageBody);
            android.app.Notification notification = builder.a();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, or 0 on a
     * mismatch. A null string throws NullPointerException, which is not caught here.
     */
    public static long parseDate(String date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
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

    public final void showBigPictureNotification(Bitmap bitmap, i_2 mBuilder, int smallIcon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {

        try {
            g_2 bigPictureStyle = new g_2();
            bigPictureStyle.b = i_2.b(title);
            // The expanded summary shows the message with HTML tags removed, while the collapsed
            // text set below keeps the message as given.
            bigPictureStyle.c = i_2.b(Html.fromHtml(message).toString());
            bigPictureStyle.d = true;
            bigPictureStyle.e = bitmap;

            mBuilder.w.icon = R.drawable.ic_notification_trans;
            mBuilder.w.tickerText = i_2.b(title);
            mBuilder.w.when = (long) 0;
            mBuilder.e(Notification.FLAG_AUTO_CANCEL, true);
            mBuilder.d(title);
            mBuilder.f = resultPendingIntent;
            mBuilder.g(alarmSound);
            mBuilder.h(bigPictureStyle);


            // A timestamp that fails to parse leaves the time at 0.
            long when = parseDate(timeStamp);
            mBuilder.w.when = (long) when;
            /*********** Now Set ur icons ***********/
            mBuilder.w.icon = R.drawable.ic_notification_trans;
            mBuilder.f(BitmapFactory.decodeResource(context.getResources(), smallIcon));
            mBuilder.c(message);
            android.app.Notification notification = mBuilder.a();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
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

        boolean isInBackground = true;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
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

    /**
     * Downloads and decodes on the calling thread, so it must not run on the main thread. Any
     * failure, or a stream that does not decode, returns null.
     */
    public Bitmap loadBitmap(String imageUrl) {

        try {
            StrictMode.VmPolicy policy =
                    new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().penaltyDeath().build();
            StrictMode.setVmPolicy(policy);
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();

                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // Disconnects whether decoding returned or threw, so the connection is released
                // either way.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;

    }
}
