/*
 * Shows the playback queue in a bottom sheet whose only view is a RecyclerView built in code. Once
 * the view exists, the sheet registers itself as a player listener with a hosting BaseActivity and
 * unregisters before the view is destroyed. Between those points, queue, song and
 * service-connection events all go to reload, which copies the queue from PlaybackController,
 * records the current index and redraws. The nested adapter only renders that snapshot, and a tap
 * sends the row's adapter position straight to the music service, so row order must match queue
 * order.
 */
package com.dalsalia.audioplayer.ui.playingqueue;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsalia.audioplayer.model.Song;
import com.dalsalia.audioplayer.service.MusicService;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.base.BaseActivity;
import app.playback.PlaybackController;
import app.player.PlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The playing-queue layer opened from the now-playing layer: a sheet listing the queue's songs
 * with the current one in bold. Tapping a song plays it. The list follows queue and song changes
 * while the sheet is open.
 */
public class PlayingQueueController extends BottomSheetDialogFragment implements PlayerListener {
    public static final String TAG = "playing_queue";

    /**
     * Assigned in onCreateView; reload checks it for null so it can run before the view exists.
     */
    public RecyclerView mRecyclerView;
    /**
     * Created with the fragment, not the view, so a rebuilt RecyclerView is attached to the same
     * adapter and its last snapshot.
     */
    public final QueueAdapter adapter = new QueueAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is the sheet's whole content; no layout resource is inflated.
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRecyclerView.setAdapter(adapter);
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Registration happens only under a BaseActivity host; under any other host the list is
        // filled once below and then never follows player changes.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addListener(this);
        }
        // Fills the list at once instead of waiting for the first player event.
        reload();
    }

    @Override
    public void onDestroyView() {
        FragmentActivity activity = getActivity();
        // Pairs with the addListener in onViewCreated, so player events stop calling reload once
        // the list is gone.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Reads the queue again and scrolls to the current song.
     */
    public void reload() {
        // A new list, so later changes to the controller's queue do not alter the rows until the
        // next reload.
        adapter.songs = new ArrayList<>(PlaybackController.getPlayingQueue());
        // The index may lie outside the list, for example -1; then no row is bold and the scroll
        // below is skipped.
        adapter.currentPosition = PlaybackController.getPosition();
        // Everything is rebound, since both the songs and the bold row may have changed.
        adapter.notifyDataSetChanged();
        // Scrolls only to an index inside the list; for example, index 5 in a 3-song queue is
        // ignored.
        if (mRecyclerView != null && adapter.currentPosition >= 0 && adapter.currentPosition < adapter.songs.size()) {
            mRecyclerView.scrollToPosition(adapter.currentPosition);
        }
    }

    /**
     * A queue change, a song change and a service connection are all handled the same way, by a
     * full reload.
     */
    @Override
    public void onQueueChanged() {
        reload();
    }

    @Override
    public void onPlayingMetaChanged() {
        reload();
    }

    @Override
    public void onServiceConnected() {
        reload();
    }

    /**
     * Renders the snapshot that reload writes directly into songs and currentPosition; whoever
     * writes them must call notifyDataSetChanged afterwards.
     */
    public static class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.SongHolder> {
        public List<Song> songs = new ArrayList<>();
        /**
         * -1 means no current song and matches no row.
         */
        public int currentPosition = -1;

        @NonNull
        @Override
        public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform two-line item, text1 for the title and text2 for the artist.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new SongHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SongHolder holder, int position) {
            Song song = songs.get(position);
            holder.title.setText(song.title);
            holder.artist.setText(song.artistName);
            // Both styles are set explicitly because holders are recycled; a holder bound bold for
            // the old current row would otherwise stay bold.
            holder.title.setTypeface(null, position == currentPosition ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView title;
            public final TextView artist;

            public SongHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                artist = itemView.findViewById(android.R.id.text2);
                itemView.setOnClickListener(this);
            }

            /**
             * Plays the tapped song from its place in the queue.
             */
            @Override
            public void onClick(View v) {
                MusicService service = PlaybackController.musicService;
                // Adapter position matches the data the adapter currently holds; NO_POSITION, as
                // for a row being removed, is ignored.
                int position = getAdapterPosition();
                // Without a connected service the tap is dropped.
                if (service != null && position != RecyclerView.NO_POSITION) {
                    service.playSongAt(position);
                }
            }
        }
    }
}
