/*
 * Equalizer screen with two tabs, an equalizer page and a volume page, shown in a pager whose last
 * selected tab is kept in preferences under currentEQPage. initViews builds the adapter, links the
 * tab layout and pager both ways, restores the saved page and saves each newly selected page.
 * Volume keys go to the live VolumeFragment, when there is one, so its seek bar follows the system
 * volume.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dalsalia.audioplayer.fragment.EqualizerFragment;
import com.dalsalia.audioplayer.fragment.VolumeFragment;
import com.dalsalia.audioplayer.ui.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;

import java.util.ArrayList;

public class EquilizerActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.mViewPager)
    public CustomViewPager mViewPager;
    /**
     * Holds both fragments for the pager's life; created in initViews.
     */
    public EqualizerPagerAdapter pagerAdapter;

    @Override
    public void initViews() {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle newbundle = new Bundle();
            newbundle.putString(FirebaseAnalytics.Param.ITEM_ID, "EquilizerActivity");
            mFirebaseAnalytics.logEvent("EquilizerActivity", newbundle);
            // Set ViewPager for Tabs
            pagerAdapter = new EqualizerPagerAdapter(EquilizerActivity.this, getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            // A limit of 2 keeps both pages in memory, so switching tabs does not rebuild either
            // fragment.
            mViewPager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(mViewPager);
            // Pager swipes move the tab indicator, and tab taps move the pager.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            // Re select last Tab
            mViewPager.setCurrentItem(prefs.preferences.getInt("currentEQPage", -1));

            prefs.preferences.getString("appTheme", "");
            // Each page change is committed at once, so the next visit reopens it; on a first
            // visit the stored default of -1 is clamped by ViewPager to the first page.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    prefs.editor.putInt("currentEQPage", position);
                    prefs.editor.commit();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The fragments are made once in the constructor and getItem hands back those same instances;
     * the count is the list size, 2 when both constructors succeed, with position 0 the equalizer
     * and 1 the volume page.
     */
    public class EqualizerPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();
        public Context context;

        public EqualizerPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            try {

                // Add Equalizer and Volume Fragments
                fragments.add(new EqualizerFragment());
                fragments.add(new VolumeFragment());

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the list order; any other position gets an empty title.
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.equalizer);
                case 1:
                    return context.getResources().getString(R.string.volume);
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Volume keys are handled only while VolumeFragment.instance is set: the music stream is
     * stepped with the system volume panel and a sound, then the fragment's seek bar is set to the
     * new level, for example from 7 down to 6. If adjusting throws, the key goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VolumeFragment frg = VolumeFragment.instance;
        if (frg != null) {
            try {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        frg.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        frg.seekBarVolume.setProgress(frg.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        frg.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                        frg.seekBarVolume.setProgress(frg.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A volume key adjusted above is consumed, so the default handling does not adjust the
        // stream a second time; other keys go on to super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_equilizer;
    }
}
