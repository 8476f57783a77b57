/*
 * Starts the app under Robolectric the way a device would. It grants storage permissions,
 * registers MediaStoreProvider and the Picasso provider, and indexes a folder named by the songs
 * system property if one is given. It builds a MusicService, routes binds to it and follows the
 * chain of activities from the launch intent, up to MAX_SCREENS. show() prints each screen's
 * visible texts (collectTexts) and draws its decor view to a numbered PNG. At the end firstList
 * finds a visible list with a bound first row, clicks that row and shows the screen again.
 */
package com.dalsalia.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.dalsalia.audioplayer.service.MusicService;
import com.squareup.picasso.PicassoProvider;

import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as Android does, under Robolectric. The manifest's
 * Application first, then the launch intent's activity, then every activity that one starts; for each
 * screen it prints the visible texts and writes a PNG under target/screens/. Run by exec-maven-plugin
 * through JUnitCore; surefire's name patterns skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps the chain of started activities, so screens that keep starting one another still end
     * the run.
     */
    private static final int MAX_SCREENS = 6;
    /**
     * A relative path, so the PNGs land under the working directory.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        System.out.println("== application " + app.getClass().getName());
        // The person using the app allows storage access when the splash asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreProvider.register();
        // The library providers that a device starts from the merged manifest.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        String songs = System.getProperty("songs", "");
        // Skips an empty value and any value beginning with $. Every other value is indexed as a
        // folder.
        if (!songs.isEmpty() && !songs.startsWith("$")) {
            // Returns how many audio files were indexed into the media store.
            int n = MediaStoreProvider.indexFolder(app, new File(songs));
            System.out.println("== media store: " + n + " audio files from " + songs);
        }

        // The device's side of the playback service: Robolectric's media player plays each song for
        // three minutes, and a bind to the service gets the running service's binder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Every bind to MusicService gets this running service's binder, so screens that bind see
        // the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        int n = 1;
        // n counts screens and is one past the last shown screen when the loop ends. For example,
        // three screens are saved as 1, 2 and 3, and the final player view as 4.
        for (; intent != null && n <= MAX_SCREENS; n++) {
            // The class comes from the intent's explicit component. The loop below guarantees one
            // is present before the next pass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // One second of main-looper time lets work posted during setup run before the screen
            // is captured.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(n, activity);
            // Lets the splash's timers and the (never filling) ad loads run out.
            intent = shadowOf(app).getNextStartedActivity();
            // If nothing has started yet, the looper is advanced up to three more times, 60 s
            // each, checking after every advance.
            for (int wait = 0; intent == null && wait < 3; wait++) {
                ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component cannot be built as an activity here, so they are printed
            // and skipped.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (starts " + intent + ")");
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // Plays the first song of the list on the last screen, then shows the screen with the player.
        RecyclerView list = activity == null ? null : firstList(activity.getWindow().getDecorView());
        // firstList only returns a list with a bound row 0, so the count check holds whenever list
        // is non-null.
        if (list != null && list.getAdapter().getItemCount() > 0) {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            show(n, activity);
        }
    }

    /**
     * Depth-first search that prunes any view that is not VISIBLE, with its children. It returns
     * the first RecyclerView that has an adapter and a view holder at position 0.
     */
    private static RecyclerView firstList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).findViewHolderForAdapterPosition(0) != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = firstList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + name);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // A view that has not been laid out reports 0, so a 1080 x 1920 bitmap is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named "n-SimpleName.png", so the screen order shows in a directory listing.
        File png = new File(screens, n + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument of 100 does not change its output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + png.getPath() + "]");
    }

    /**
     * Collects trimmed, non-blank texts in depth-first order. A view that is not VISIBLE hides its
     * whole subtree, matching what the screen shows.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
