/*
 * Drives both paths of a push notification. The first test makes the app's process look cached to
 * ActivityManager, delivers a RemoteMessage whose "data" entry is a JSON string to
 * MyFirebaseMessagingService, and checks that the single posted notification opens SplashActivity.
 * The second calls NotificationHelper.showNotification directly with an image that cannot be
 * loaded. It then reads StrictMode's VM policy bits by reflection to check that no death penalty
 * was left set.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import com.dalsalia.audioplayer.activity.SplashActivity;
import com.dalsalia.audioplayer.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.notification.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * A data push arriving while the app is in the background posts a notification that opens the app;
 * one with an image leaves no process policy behind that kills the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void dataMessagePostsNotificationOpeningTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's process runs in the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[]{context.getPackageName()});
        // IMPORTANCE_CACHED marks the only listed process, the app's own, as a background process.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        Bundle bundle = new Bundle();
        // The whole message is one JSON string under the data key, which the service parses for
        // its title, text, background flag and payload.
        bundle.putString("data", "{\"title\":\"New songs\",\"message\":\"Fresh hits are in\",\"is_background\":true,"
                + "\"image\":\"\",\"timestamp\":\"2026-01-02 10:00:00\",\"payload\":{}}");

        // Built through the controller so onCreate runs and the service has its context before the
        // message arrives.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Called directly, as Firebase would call it when a message arrives.
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The content intent's saved Intent must name SplashActivity, so tapping the notification
        // starts the app from its first screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void imageMessageLeavesNoPolicyThatKillsTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        // The image cannot be fetched, so the text notification is shown after the attempt.
        new NotificationHelper(context).showNotification("New songs", "Fresh hits are in", "2026-01-02 10:00:00",
                new Intent(context, SplashActivity.class), "http://127.0.0.1:9/cover.png");

        // mask is a private field of the VmPolicy object, and PENALTY_DEATH is a private static
        // constant; both are read by reflection.
        int mask = ReflectionHelpers.getField(StrictMode.getVmPolicy(), "mask");
        int penaltyDeath = ReflectionHelpers.getStaticField(StrictMode.class, "PENALTY_DEATH");
        // A zero AND means the death-penalty bit is clear in the policy still in force after the
        // attempt.
        assertEquals(0, mask & penaltyDeath);
    }
}
