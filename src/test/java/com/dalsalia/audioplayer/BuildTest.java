package com.dalsalia.audioplayer;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildTest {

    @Test
    public void appResourcesAreLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.musical.mpthree.musicplayer", context.getPackageName());
        assertEquals(context.getString(com.musical.mpthree.musicplayer.R.string.app_name),
                context.getResources().getString(com.musical.mpthree.musicplayer.R.string.app_name));
    }
}
