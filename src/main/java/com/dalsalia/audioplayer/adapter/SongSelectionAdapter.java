/*
 * Lists songs as rows inflated from media_select_row, each showing title and artist. The nested
 * holder binds its views through ButterKnife in its constructor. onBindViewHolder fills them for a
 * position. It attaches a SongEditClickListener to the menu icon and a PopupMenuClickListener to
 * the whole row, and both are given this adapter.
 */
package com.dalsalia.audioplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.ui.adapter.SongEditClickListener;
import app.ui.adapter.PopupMenuClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class SongSelectionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in; getItemCount reads its size, so changes to this list only
     * show after a RecyclerView notify call.
     */
    public ArrayList<Song> songs;
    public Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.popup_menu)
        public ImageView popup_menu;

        @BindView(R.id.song_title)
        public TextView song_title;

        @BindView(R.id.song_artist)
        public TextView song_artist;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SongSelectionAdapter(Context context,ArrayList<Song> songs) {
        this.context = context;
        this.songs = songs;
        AppUtils.noOp();

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolder instances.
        ViewHolder myViewHolder = (ViewHolder) holder;

        try {
            Song item = songs.get(position);
            myViewHolder.song_title.setText(item.title);
            myViewHolder.song_artist.setText(item.artistName);
            // Listeners are set again on every bind because holders are recycled across positions
            // and would otherwise keep an earlier song.
            myViewHolder.popup_menu.setOnClickListener(new SongEditClickListener(this, item));
            myViewHolder.itemView.setOnClickListener(new PopupMenuClickListener(this, myViewHolder));
        } catch (Exception e) {
            // A failure here leaves the row showing whatever an earlier bind set.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_select_row, parent, false);
        return new ViewHolder(v);
    }
}
