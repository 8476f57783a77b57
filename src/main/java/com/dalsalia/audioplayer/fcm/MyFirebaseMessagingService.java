/*
 * Receives push messages and routes them by app state. In the foreground the message text goes out
 * as a local "pushNotification" broadcast to open screens; in the background it becomes a system
 * notification that opens SplashActivity. onMessageReceived first passes any notification part to
 * handleNotification, then parses the data part into JSON for handleData, which picks the plain or
 * the image notification form. The notifier field is replaced on each notification shown.
 */
package com.dalsalia.audioplayer.fcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsalia.audioplayer.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.notification.NotificationHelper;

import org.json.JSONObject;

@SuppressLint({"MissingFirebaseInstanceTokenRefresh"})
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Recreated for every notification shown by handleData or showNotification, so it only holds
    // the helper from the most recent one.
    public NotificationHelper notifier;
    @Override
    public void onMessageReceived(RemoteMessage msg) {
        try {
            // The notification part and the data part are handled independently. In the foreground
            // a message carrying both can broadcast twice: once with the notification body and
            // once with the data message.
            if (msg.getNotification() != null) {
                String body = msg.getNotification().getBody();
                handleNotification(body);
            }
            // A message with no data fields stops here, after any notification part has been
            // handled.
            if (msg.getData().size() <= 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Parses the string form of the data map. Any failure here or inside handleData is
            // dropped without logging.
            JSONObject json = new JSONObject(msg.getData().toString());
            handleData(json);
        } catch (Exception e) {
        }
    }

    // Only forwards the message to the open screens while the app is in the foreground
    private void handleNotification(String message) {
        try {
            if ( ! NotificationHelper.isAppBackground(getApplicationContext())) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleData(JSONObject json) {
        try {
            // Every key read below is required. A missing title, message, is_background, image,
            // timestamp or payload key throws, and the catch at the end drops the message with no
            // notification or broadcast.
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            // A JSON null image becomes Java null, which, like an empty string, sends the message
            // down the plain-notification branch.
            String imageUrl = JSONObject.NULL.equals(data.get("image")) ? null : data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

            // Foreground case: the same broadcast that handleNotification sends, carrying only the
            // message text; title, timestamp and image are not passed on.
            if ( ! NotificationHelper.isAppBackground(getApplicationContext())) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } else {
                Context appContext = getApplicationContext();
                Intent resultIntent = new Intent(appContext, SplashActivity.class);
                resultIntent.putExtra("message", message);

                if (TextUtils.isEmpty(imageUrl)) {
                    showNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    notifier = new NotificationHelper(getApplicationContext());
                    // These flags make a tap start SplashActivity in a fresh task that replaces
                    // any existing one; showNotification sets the same flags for the no-image
                    // case.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notifier.showNotification(title, message, timestamp, resultIntent, imageUrl);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void showNotification(Context context, String title, String message, String timestamp, Intent resultIntent) {
        try {
            notifier = new NotificationHelper(context);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                // A null image URL selects the helper's no-image form. A failure here is printed,
                // while one while building the helper is ignored.
                notifier.showNotification(title, message, timestamp, resultIntent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ignored) {
        }
    }

}
