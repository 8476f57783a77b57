/*
 * Shows a list of the device's songs to pick from. initViews loads every song through SongLoader
 * using the first sort order, drops entries whose path ends in .m4a, .mp4 or .3gp, and moves the
 * rest into songList, which was handed to the SongSelectionAdapter before loading, then refreshes
 * the RecyclerView. The static instance points at the live screen from initViews until onDestroy.
 */
package com.dalsalia.audioplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.adapter.SongSelectionAdapter;
import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.ui.bottomsheet.SortOrderBottomSheet;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.audio.player.loader.SongLoader;
import app.util.AppUtils;

import java.util.ArrayList;

public class SongsCollectionForEditActivity extends BaseActivity {
    /**
     * Full list as loaded; it shrinks as filtered entries are removed from it.
     */
    public ArrayList<Song> allSongs;
    /**
     * The list the adapter displays; the adapter holds this same object, so items added here
     * appear once the adapter is notified.
     */
    public ArrayList<Song> songList;
    public static SongsCollectionForEditActivity instance = null;
    @BindView(R.id.list)
    public ListView list;
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_select)
    public TextView tvSelect;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    public SongSelectionAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_media_select;
    }

    @Override
    public void initViews() {
        try {
            instance = this;
            tvToolbarTitle.setText(getString(R.string.select_song));
            // In night mode the title is plain white; otherwise it uses the theme's primary text
            // color.
            if (App.getInstance().nightMode) {
                tvToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvToolbarTitle.setTextColor(AppUtils.getPrimaryTextColor(this));

            }
            tvSelect.setVisibility(View.GONE);
            allSongs = new ArrayList<>();
            songList = new ArrayList<>();
            adapter = new SongSelectionAdapter(this, songList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
            allSongs.addAll(SongLoader.getSongs(this, SortOrderBottomSheet.sortOrders[0]));
            if (allSongs != null && allSongs.size() > 0) {
                for (int i = 0; i < allSongs.size(); i++) {
                    // The suffix check is case-sensitive, so "a.M4A" is kept. Removing and
                    // stepping i back avoids skipping: for [a.mp3, b.m4a, c.mp4, d.mp3], i=1
                    // removes b, i=1 again removes c, then i=1 adds d, leaving songList [a, d].
                    if (allSongs.get(i).data.endsWith(".m4a") || allSongs.get(i).data.endsWith(".mp4") || allSongs.get(i).data.endsWith(".3gp")) {
                        allSongs.remove(allSongs.get(i));
                        // the next song has moved into this index
                        i--;
                    } else {
                        songList.add(allSongs.get(i));
                    }
                }
            }
            // If any song's data is null, endsWith throws inside the loop, the catch is reached,
            // and this refresh is skipped.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field stops referring to this destroyed activity.
        instance = null;
    }
}
