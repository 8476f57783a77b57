/*
 * Builds real activities and fragments on Robolectric and checks the app's base classes through
 * the framework's own lifecycle. DriveModeInfoActivty covers the activity path,
 * SaveEqualizerDialog a DialogFragment, and PlaylistFragment a fragment's view being created,
 * resumed and destroyed. Each test inspects fields those callbacks set, so a callback the
 * framework never calls leaves a field null or unbound.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dalsalia.audioplayer.activity.DriveModeInfoActivty;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.model.EQEffect;
import com.musical.mpthree.musicplayer.R;

import app.dialog.SaveEqualizerDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The renamed overrides (attachBaseContext/onCreate on an AppCompatActivity base, the Fragment and
 * DialogFragment callbacks) are called by the real libraries again.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void themedActivityRunsAttachBaseContextAndOnCreate() {
        DriveModeInfoActivty activity = Robolectric.buildActivity(DriveModeInfoActivty.class).setup().get();

        // attachBaseContext wrapped the context; onCreate read the prefs, set the layout and bound it
        assertTrue(activity.getBaseContext() instanceof ViewPumpContextWrapper);
        assertNotNull(activity.prefs);
        // assertSame shows the view binding ran against the layout onCreate inflated.
        assertSame(activity.findViewById(R.id.tv_ok), activity.tvOk);
    }

    @Test
    public void dialogFragmentBuildsItsDialogInOnCreateDialog() {
        DriveModeInfoActivty host = Robolectric.buildActivity(DriveModeInfoActivty.class).setup().get();
        SaveEqualizerDialog fragment = new SaveEqualizerDialog();
        Bundle args = new Bundle();
        // The dialog fills its name field from the effect's name, Rock.
        args.putParcelable("effect", new EQEffect("Rock", "", new int[]{1, 2, 3, 4, 5}));
        fragment.setArguments(args);

        fragment.show(host.getSupportFragmentManager(), "SAVE_EQ");
        // Idling runs the show transaction, which creates and shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog the fragment shows is the one its onCreateDialog built from the arguments
        assertSame(fragment.dialog, fragment.getDialog());
        assertTrue(fragment.dialog.isShowing());
        TextView name = fragment.dialog.findViewById(R.id.edt_playListName);
        assertEquals("Rock", name.getText().toString());
    }

    @Test
    public void baseFragmentBindsOnCreateViewResumesAndUnbindsOnce() {
        DriveModeInfoActivty host = Robolectric.buildActivity(DriveModeInfoActivty.class).setup().get();
        PlaylistFragment fragment = new PlaylistFragment();

        // commitNow moves the fragment to the host's resumed state before returning.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // onCreateView bound the layout and ran initViews; onResume reached Fragment.onResume
        assertTrue(fragment.isResumed());
        assertNotNull(fragment.adapter);
        assertSame(fragment.getView().findViewById(R.id.recycler_view), fragment.mRecyclerView);

        // onDestroyView unbinds exactly once (a second unbind would throw)
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A null bound view shows that onDestroyView ran and unbound the views.
        assertNull(fragment.mRecyclerView);
    }
}
