/*
 * Shows the device's artists in a fast-scroll list and offers bulk actions on the selected ones.
 * initViews creates an AlbumAdapter that uses this fragment as its listener and starts a
 * LoadArtistsTask. The task reads artists off the main thread, then fills the adapter, updates the
 * tab count and switches between the list and the no-data panel. loadArtists cancels any pending
 * task before starting a new one. The load reruns when the fragment becomes visible and when the
 * media store changes. Each bulk action joins the songs of every selected artist and passes them
 * to a delete dialog, the favorites playlist, the playlist picker or a share chooser.
 */
package com.dalsalia.audioplayer.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.util.MusicUtils;

import butterknife.BindView;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.AddToPlayListActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.ArtistSongsFragment;
import com.dalsalia.audioplayer.model.Artist;
import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.base.BaseFragment2;
import app.dialog.DeleteSongDialog;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment2 implements
        AlbumAdapter.AlbumListener {

  /**
   * Holds the most recent fragment whose initViews ran.
   */
  public static AlbumFragment instance = null;
  /**
   * Mirrors the last value passed to setUserVisibleHint.
   */
  public boolean isVisibleToUser = false;
  @BindView(R.id.recycler_view)
  public FastScrollRecyclerView mRecyclerView;
  @BindView(R.id.tv_no_data)
  public TextView tvNoData;
  @BindView(R.id.lnr_noData)
  public LinearLayout lnrNoData;
  public AlbumAdapter adapter;
  /**
   * The load in flight. loadArtists replaces it, and a completed load that is not cancelled sets
   * it back to null.
   */
  public LoadArtistsTask loadTask;

  @Override
  public void onServiceConnected() {
  }

  @Override
  public void onServiceDisconnected() {
  }

  @Override
  public void onPlayStateChanged() {
  }

  @Override
  public void onPlayingMetaChanged() {
  }

  @Override
  public void onQueueChanged() {
  }

  @Override
  public void onRepeatModeChanged() {
  }

  @Override
  public void onShuffleModeChanged() {
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_artitst;
  }

  @Override
  public View initViews(View v) {
    try {
      instance = this;
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      mRecyclerView.setPopupBgColor(AppUtils.getThemeColor(getContext()));
      mRecyclerView.setThumbColor(AppUtils.getThemeColor(getContext()));
      // The activity is the adapter's context, and AlbumAdapter casts it to AppCompatActivity to
      // show its sheets.
      adapter = new AlbumAdapter(getActivity());

      adapter.setListener(this);

      mRecyclerView.setAdapter(adapter);
      loadArtists();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void goToArtist(Artist artist) {
    try {
      if (MainActivity.instance != null) {
        // Nothing opens if MainActivity.instance is null.
        MainActivity.instance.showFragment(ArtistSongsFragment.newInstance(artist));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Each time the fragment becomes visible it starts a fresh load.
    if (isVisibleToUser) {
      this.isVisibleToUser = true;
      loadArtists();
    } else {
      this.isVisibleToUser = false;
    }
  }

  /**
   * Carries the loader's output. The result itself is null when no application context was
   * available.
   */
  public static class ArtistsResult {
    public List<Artist> artists;
  }

  /**
   * A media-store change triggers a reload, which replaces any load still pending.
   */
  @Override
  public void onMediaStoreChanged() {

    loadArtists();
  }


  /**
   * This is an inner class. It reaches the fragment through fragmentRef for the adapter and
   * loadTask, and through the enclosing instance for views and resources.
   */
  public class LoadArtistsTask extends AsyncTask<Void, Void, ArtistsResult> {
    public WeakReference<AlbumFragment> fragmentRef;
    public boolean cancelled = false;

    public LoadArtistsTask(AlbumFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public ArtistsResult doInBackground(Void... voids) {
      ArtistsResult result = new ArtistsResult();
      // The context is non-null only when both the App instance and its application context exist.
      Context context = App.getInstance() != null ? (App.getInstance().getApplicationContext() != null ? App.getInstance()
              .getApplicationContext() : null) : null;
      if (context != null) {
        result.artists = MusicUtils.getAllArtists(App.getInstance());
      } else {
        result = null;
      }
      return result;
    }

    @Override
    public void onPostExecute(ArtistsResult result) {
      if (!cancelled) {
        try {
          final AlbumFragment fragment = fragmentRef.get();
          // Returns early when the fragment is gone or detached.
          if (fragment == null || fragment.isDetached()) {
            return;
          }

          // A null or empty result leaves the adapter's current items in place.
          if (result != null && result.artists != null && !result.artists.isEmpty()) {
            fragment.adapter.setItems(result.artists);
          }
          // The tab count is the artist count as text, for example 7 artists give "7". It is "0"
          // when the result or its list is null.
          if (MainActivity.instance != null)
            MainActivity.instance.updateTabCount(AlbumFragment.this.getResources().getString(R.string.albums),
                    result != null && result.artists != null ? result.artists.size() + ""
                            : "0");
          // The list shows only when at least one artist was found. Otherwise the no-data panel
          // shows with the albums-not-found text.
          if (result != null && result.artists != null && !result.artists.isEmpty()) {
            lnrNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
          } else {
            lnrNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setText(AlbumFragment.this.getResources().getString(R.string.albums_not_found));
          }

          fragment.loadTask = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Cancels any pending load and empties the adapter before calling super.onDestroyView().
   */
  @Override
  public void onDestroyView() {
    try {
      if (this.loadTask != null) {
        this.loadTask.cancel(true);
      }
      // super.onDestroyView sits outside the try, so it still runs if clearing the adapter throws.
      this.adapter.clearItems();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  /**
   * An AsyncTask instance can execute only once, so every reload creates a new task.
   */
  public final void loadArtists() {
    try {
      if (loadTask != null) {
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a stale load
        // cannot overwrite newer results.
        loadTask.cancel(true);
      }
      loadTask = new LoadArtistsTask(this);
      loadTask.execute();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Does nothing when no artist is selected or the selected artists have no songs. For example,
   * two artists with 3 and 4 songs give 7 songs in the dialog.
   */
  public void deleteSongs() {
    try {
      ArrayList<Artist> songs = adapter.getSelectedArtists();
      AppUtils.noOp();
      if (songs.isEmpty()) {
        return;
      }
      ArrayList<Song> artistSongs = new ArrayList<>();
      for (int i = 0; i < songs.size(); i++) {
        artistSongs.addAll(songs.get(i).getSongs());
      }
      if (artistSongs.isEmpty()) {
        return;
      }

      DeleteSongDialog.newInstanceFromList(artistSongs, null)
              .show(getChildFragmentManager(), "DELETE_SONGS");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addToFavorites() {
    try {
      ArrayList<Artist> songs = adapter.getSelectedArtists();
      AppUtils.noOp();
      if (songs.isEmpty()) {
        return;
      }
      ArrayList<Song> artistSongs = new ArrayList<>();
      for (int i = 0; i < songs.size(); i++) {
        artistSongs.addAll(songs.get(i).getSongs());
      }
      if (artistSongs.isEmpty()) {
        return;
      }
      // The joined songs go into the favorites playlist, found by its id.
      MusicUtils.addToPlaylist(getContext(), artistSongs,
              MusicUtils.getFavoritesPlaylist(getContext()).id, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addSongsToPlaylist() {
    try {
      ArrayList<Artist> songs = adapter.getSelectedArtists();
      AppUtils.noOp();
      if (songs.isEmpty()) {
        return;
      }
      ArrayList<Song> artistSongs = new ArrayList<>();
      for (int i = 0; i < songs.size(); i++) {
        artistSongs.addAll(songs.get(i).getSongs());
      }
      if (artistSongs.isEmpty()) {
        return;
      }

      Intent intent = new Intent(getContext(), AddToPlayListActivity.class);
      // The songs travel as a parcelable list under the "songs" extra.
      intent.putParcelableArrayListExtra("songs", artistSongs);
      startActivity(intent);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void shareSongs() {
    try {
      // Unlike the other bulk actions, this one checks that the adapter exists before reading the
      // selection.
      if (adapter != null) {
        ArrayList<Artist> songs = adapter.getSelectedArtists();
        AppUtils.noOp();
        if (songs.isEmpty()) {
          return;
        }
        ArrayList<Song> artistSongs = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
          artistSongs.addAll(songs.get(i).getSongs());
        }
        if (artistSongs.isEmpty()) {
          return;
        }
        // The chooser gets a null title.
        startActivity(Intent.createChooser(MusicUtils.createShareSongFileIntent(artistSongs, getContext()), null));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
