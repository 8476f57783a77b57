/*
 * Shows every artist in a fast-scroll list through ArtistAdapter. The list loads off the main
 * thread in LoadArtistsTask whenever the views are initialised, the page becomes visible, or the
 * media store changes. Each new load cancels the one still running. A finished load fills the
 * adapter, sets the artists tab count in MainActivity, and switches between the list and the
 * no-data panel. The action methods gather the songs of all selected artists and then add them to
 * favorites, open the playlist picker, open the delete dialog or open a share chooser.
 */
package com.dalsalia.audioplayer.fragment.artist;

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
import com.dalsalia.audioplayer.activity.PlayListSongsActivity;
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

/**
 * Fragment listing all artists. The songs of the selected artists can be
 * played, shared, deleted or added to a playlist.
 */
public class ArtistFragment extends BaseFragment2 implements ArtistAdapter.OnArtistClickListener {
    /**
     * Set in initViews to the most recently initialised fragment; nothing in this class clears it.
     */
    public static ArtistFragment instance;
    @BindView(R.id.recycler_view)
    public FastScrollRecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    public TextView tvNoData;
    @BindView(R.id.lnr_noData)
    public LinearLayout lnrNoData;
    public ArtistAdapter artistAdapter;
    public ArtistFragment.LoadArtistsTask loadTask;
    public boolean pendingLoad = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_artitst;
    }

    @Override
    public View initViews(View rootView) {
        try {
            instance = this;

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setPopupBgColor(AppUtils.getThemeColor(getContext()));
            mRecyclerView.setThumbColor(AppUtils.getThemeColor(getContext()));
            artistAdapter =
                    new ArtistAdapter(getActivity(), false);
            // Required, because the adapter opens an artist only when its listener is non-null.
            artistAdapter.listener = this;
            mRecyclerView.setAdapter(artistAdapter);
            loadArtists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPaletteChanged() {
        try {
            // A palette change recreates the playlist-songs activity if one is alive; this
            // fragment's own views are not rebuilt here.
            if (PlayListSongsActivity.instance != null)
                PlayListSongsActivity.instance.recreateActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Each time the page becomes visible, the artists are reloaded from scratch.
        if (visible) {
            pendingLoad = true;
            loadArtists();
        } else {
            pendingLoad = false;
        }
    }

    public void addToFavorites() {
        try {
            ArrayList<Artist> artists = artistAdapter.getSelectedArtists();
            AppUtils.noOp();
            // Returns without acting when nothing is selected, and again below when the selected
            // artists have no songs.
            if (artists.isEmpty()) return;

            ArrayList<Song> tempPlaylist = new ArrayList<>();
            for (int i = 0; i < artists.size(); i++) {
                // Songs are appended artist by artist in ascending position order, with no
                // de-duplication.
                tempPlaylist.addAll(artists.get(i).getSongs());
            }

            if (tempPlaylist.isEmpty()) return;
            // The favorites playlist, and so its id, is looked up again on every call.
            MusicUtils.addToPlaylist(getContext(), tempPlaylist, MusicUtils.getFavoritesPlaylist(getContext()).id, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers songs as addToFavorites does, then passes them to AddToPlayListActivity under the "songs"
     * extra.
     */
    public void addToPlaylist() {
        try {
            ArrayList<Artist> artists = artistAdapter.getSelectedArtists();
            AppUtils.noOp();
            if (artists.isEmpty()) return;

            ArrayList<Song> tempPlaylist = new ArrayList<>();
            for (int i = 0; i < artists.size(); i++) {
                tempPlaylist.addAll(artists.get(i).getSongs());
            }

            if (tempPlaylist.isEmpty()) return;
            // putParcelableArrayListExtra requires Song to be Parcelable, so the whole list
            // travels inside the Intent.
            startActivity(new Intent(getContext(), AddToPlayListActivity.class).putParcelableArrayListExtra("songs", tempPlaylist));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers songs as addToFavorites does, then opens a delete dialog tagged "DELETE_SONGS".
     */
    public void deleteSongs() {
        try {
            ArrayList<Artist> artists = artistAdapter.getSelectedArtists();
            AppUtils.noOp();
            if (artists.isEmpty()) return;

            ArrayList<Song> tempPlaylist = new ArrayList<>();
            for (int i = 0; i < artists.size(); i++) {
                tempPlaylist.addAll(artists.get(i).getSongs());
            }

            if (tempPlaylist.isEmpty()) return;
            // The dialog is shown through the child fragment manager, which ties it to this
            // fragment.
            DeleteSongDialog.newInstanceFromList(tempPlaylist, null).show(getChildFragmentManager(), "DELETE_SONGS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the artists asynchronously, cancelling a load that is still running.
     */
    public final void loadArtists() {
        try {
            // cancel(true) may interrupt the background load. A cancelled task does not reach
            // onPostExecute, because AsyncTask calls onCancelled instead.
            if (loadTask != null)
                loadTask.cancel(true);

            loadTask = new ArtistFragment.LoadArtistsTask(this);
            // By default, execute runs tasks one after another on AsyncTask's serial executor.
            loadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareSongs() {
        try {
            // Unlike the other three actions, this one checks that the adapter exists before using
            // it.
            if (artistAdapter!=null) {
                ArrayList<Artist> artists = artistAdapter.getSelectedArtists();
                AppUtils.noOp();
                if (artists.isEmpty()) return;

                ArrayList<Song> tempPlaylist = new ArrayList<>();
                for (int i = 0; i < artists.size(); i++) {
                    tempPlaylist.addAll(artists.get(i).getSongs());
                }

                if (tempPlaylist.isEmpty()) return;
                // A null chooser title leaves the system to use its default title.
                startActivity(Intent.createChooser(MusicUtils.createShareSongFileIntent(tempPlaylist, getContext()), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the artists in the background and shows them in the list.
     */
    public class LoadArtistsTask extends AsyncTask<Void, Void, ArtistFragment.ArtistLoadResult> {
        /**
         * The fragment to update when loading finishes. onPostExecute returns without changes if
         * it has been collected or detached.
         */
        public WeakReference<ArtistFragment> fragmentRef;
        public boolean cancelled = false;

        public LoadArtistsTask(ArtistFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected ArtistFragment.ArtistLoadResult doInBackground(Void... nothing) {
            ArtistFragment.ArtistLoadResult result = new ArtistFragment.ArtistLoadResult();

            try {
                // Loads only when the App singleton exists. Otherwise result becomes null, and
                // onPostExecute shows the no-data panel with a tab count of "0".
                Context context = App.getInstance() != null ? App.getInstance().getApplicationContext() : null;
                if (context != null) {
                    result.artists = MusicUtils.getAllArtists(App.getInstance());
                } else {
                    result = null;
                }
            } catch (Exception e) {
                // After an exception, result is still returned with artists null, and
                // onPostExecute treats that like a null result.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(ArtistFragment.ArtistLoadResult result) {
            try {
                if (cancelled) {
                    return;
                }

                ArtistFragment fragment = fragmentRef.get();
                if (fragment == null || fragment.isDetached()) {
                    return;
                }

                // An empty or failed load leaves the adapter's previous items in place; only the
                // views below switch to the no-data panel.
                if (result != null && result.artists != null && !result.artists.isEmpty()) {
                    fragment.artistAdapter.setItems(result.artists);
                }

                if (MainActivity.instance != null) {
                    if (result != null && result.artists != null)
                        MainActivity.instance.updateTabCount(getResources().getString(R.string.artists), "" + result.artists.size());
                    else
                        MainActivity.instance.updateTabCount(getResources().getString(R.string.artists), "0");
                }

                if (result == null || result.artists == null || result.artists.isEmpty()) {
                    // These views belong to the enclosing fragment that created the task, reached
                    // through the inner-class reference rather than through fragmentRef.
                    lnrNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    tvNoData.setText(getResources()
                            .getString(R.string.artists_not_found));
                } else {
                    lnrNoData.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Cleared only on completion, so a later loadArtists has no finished task left to
                // cancel.
                fragment.loadTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries the background result to the main thread; artists is null when loading failed or
     * threw.
     */
    public static class ArtistLoadResult {
        public List<Artist> artists;
    }

    @Override
    public void onDestroyView() {
        try {
            // Cancels a pending load before the views go away, so its result is never delivered.
            if (loadTask != null)
                loadTask.cancel(true);

            // clearItems and super.onDestroyView share one try, so if clearItems throws, the
            // superclass call is skipped.
            artistAdapter.clearItems();
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaStoreChanged() {
        // Any media store change triggers a full reload and cancels a load that is still running.
        loadArtists();
    }
}
