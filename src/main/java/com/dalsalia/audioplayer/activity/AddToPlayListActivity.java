/*
 * Shows the device's playlists, with an extra new-playlist row at the end, and keeps any songs
 * passed in the launching intent in a public field. initViews builds the list and its adapter, and
 * onResume refills that same list and refreshes the adapter once the initialized flag is set. Each
 * row's click goes to a PlaylistClickListener that is given the adapter and that row's playlist.
 * The adapter also holds the outer activity, and a static field points to the live activity from
 * initViews until onDestroy.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalia.audioplayer.model.Playlist;
import com.dalsalia.audioplayer.model.Song;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.listener.PlaylistClickListener;

import java.util.ArrayList;

public class AddToPlayListActivity extends BaseActivity {
    public static AddToPlayListActivity instance;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    public ArrayList<Song> songs;
    public ArrayList<Playlist> playlists;
    public PlayListAdapter adapter;
    public boolean initialized = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks up onViewClicked through the matching _ViewBinding
        // class.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        try {
            instance = this;
            tvTitle.setText(getString(R.string.add_to_playlist));
            FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "AddToPlayListActivity");
            firebase.logEvent("AddToPlayListActivity", params);
            // songs stays null when the intent has no "songs" extra.
            if (getIntent() != null && getIntent().hasExtra("songs")) {
                songs = getIntent().getParcelableArrayListExtra("songs");
            }
            Cursor cursor = MusicUtils.makePlaylistCursor(this, null, null);
            playlists = MusicUtils.getAllPlaylists(this, cursor);
            // This row has id -1, the new-playlist title and a count of 0. It is appended after
            // the queried playlists, so it sits in the last row.
            Playlist playlist = new Playlist(-1, getResources().getString(R.string.new_playlist_title), 0);
            playlists.add(playlist);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PlayListAdapter(this, playlists);
            recyclerView.setAdapter(adapter);
            // Set only after the adapter exists, so onResume never touches a null adapter or list
            // if this block fails partway.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Both the back icon and the cancel text just close the screen.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (initialized) {
                // Clears and refills the very list object passed to the adapter, because the
                // adapter keeps that reference rather than a copy. The new-playlist row is then
                // appended again so it stays last.
                playlists.clear();
                Cursor cursor = MusicUtils.makePlaylistCursor(this, null, null);
                playlists.addAll(MusicUtils.getAllPlaylists(this, cursor));
                Playlist playlist = new Playlist(-1, getResources().getString(R.string.new_playlist_title), 0);
                playlists.add(playlist);
                // Redraws every row, since the whole list may have changed.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {
        public ArrayList<Playlist> playlists;
        public Context context;
        /**
         * Gives code that receives the adapter, such as the click listener, a route back to the
         * activity.
         */
        public final AddToPlayListActivity activity = AddToPlayListActivity.this;

        public PlayListAdapter(Context context, ArrayList<Playlist> playlists) {
            this.context = context;
            this.playlists = playlists;
        }

        @Override
        public PlayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_name, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                Playlist localItem = playlists.get(position);
                holder.title.setText(localItem.name);
                // A new listener is made on each bind, tied to the playlist now at this position,
                // so recycled rows never keep an old playlist.
                holder.lnr_main.setOnClickListener(new PlaylistClickListener(this, localItem));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            public TextView title;
            @BindView(R.id.lnr_main)
            public LinearLayout lnr_main;

            public ViewHolder(View child) {
                super(child);
                ButterKnife.bind(this, child);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive the destroyed activity.
        instance = null;
    }
}
