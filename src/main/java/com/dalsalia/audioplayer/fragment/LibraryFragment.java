/*
 * Builds the library screen: a tab strip and a swipeable pager over the songs, artist, album and
 * playlist pages, plus a banner ad slot and the toolbar menu. Menu taps and calls from the host
 * activity arrive as string actions. sendActionToCurrentTab turns the visible pager position, kept
 * in the static currentTab by the page listener, into a tab index through the saved tab order.
 * performAction then forwards the action to that page's static fragment instance and its adapter.
 * Entering selection mode locks swiping and tab clicks until the selection is cleared. initViews
 * must run first, since it publishes the static instance, loads the banner and builds the pager.
 */
package com.dalsalia.audioplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import common.util.MusicUtils;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.album.AlbumAdapter;
import com.dalsalia.audioplayer.fragment.album.AlbumFragment;
import com.dalsalia.audioplayer.fragment.artist.ArtistAdapter;
import com.dalsalia.audioplayer.fragment.artist.ArtistFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistAdapter;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.fragment.songs.SongsFragment;
import com.dalsalia.audioplayer.model.LibraryTabs;
import com.dalsalia.audioplayer.ui.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseFragment;
import app.ui.adapter.LibraryPagerAdapter;
import app.util.AppUtils;
import ads.manager.AdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LibraryFragment extends BaseFragment {

    /**
     * Filled by LibraryFragment_ViewBinding from the inflated layout and set back to null by its
     * unbind, so code using these three views must run while the view exists.
     */
    @BindView(R.id.mViewPager)
    public CustomViewPager mViewPager;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    @BindView(R.id.frame_bannerAds)
    public FrameLayout frameBannerAds;

    /**
     * Pager position of the visible page, not the tab's own index. Because it is static it is
     * shared by every instance and outlives this fragment. setupViewPager resets it to 0 and
     * onPageSelected updates it.
     */
    public static int currentTab = 0;
    public LibraryPagerAdapter pagerAdapter;
    /**
     * Search text shared with the host. The "search" action reads it instead of taking a
     * parameter. It is cleared on destroy and whenever the search menu item is tapped.
     */
    public static String searchQuery = "";
    /**
     * Elapsed-realtime value of the last accepted menu tap. The more, search and ads items all
     * share it, so a tap on one also blocks the others for a second.
     */
    public long lastClickTime = 0;
    /**
     * Tab entries loaded from preferences. Each pairs a sort index, which is its pager position,
     * with the index that performAction switches on.
     */
    public ArrayList<LibraryTabs> tabs = new ArrayList<>();
    /**
     * Assigned in initViews so other classes can reach the live library screen.
     */
    public static LibraryFragment instance;

    /**
     * Set selection mode on current tab
     *
     * @param enable If enable the selection mode, else disables it
     */
    public final void setSelectionMode(boolean enable) {
        try {
            // Before binding or after unbind the pager is null, and the call does nothing.
            if (mViewPager!=null) {
                if (enable) {
                    // Locks the custom pager's swipe while items are selected, so the user cannot
                    // leave the tab that holds the selection. The tab strip is restricted through
                    // MusicUtils, with the current tab passed along.
                    mViewPager.swipeLocked= Boolean.TRUE;
                    MusicUtils.setAllowClickingTabs(tabLayout, Boolean.FALSE, currentTab);
                } else {
                    // Leaving the mode runs the two steps in reverse order: tab clicks are allowed
                    // again before swiping is unlocked.
                    MusicUtils.setAllowClickingTabs(tabLayout, Boolean.TRUE, currentTab);
                    mViewPager.swipeLocked=Boolean.FALSE;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers are never told that the mode
            // change failed.
            e.printStackTrace();
        }
    }

    /**
     * Perform action on fragment index, if found
     */
    public void performAction(String action, int index) {
        // index is the tab's own index from LibraryTabs: 0 for songs, 1 for artists, 2 for albums
        // and 3 for playlists, going by the branches. Any other value does nothing.
        switch (index) {
            case 0:
                //perform action on songs fragment
                try {
                    AppUtils.noOp();
                    // A page that has not been created yet has a null static instance, and its
                    // action is silently dropped.
                    if (SongsFragment.instance != null) {
                        // Action strings that match no case are ignored.
                        switch (action) {
                            case "search":
                                // Filters with the static searchQuery, so the host must store the
                                // text there before sending "search".
                                SongsFragment.instance.filterSongs(searchQuery);
                                break;
                            case "openMoreMenu": {
                                SongsFragment fragment = SongsFragment.instance;
                                AppUtils.noOp();
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.showPopupMenu();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "manageSelection": {
                                // The pager and tabs are locked first. The host's selection title
                                // is then refreshed with 0 and the current tab, and only after
                                // that does the adapter enter selection mode.
                                setSelectionMode(true);
                                MainActivity.instance.updateSelectionTitle(0, currentTab);
                                SongsFragment fragment = SongsFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.setSelectionMode(true, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "clearSelection": {
                                // Paging is unlocked before the adapter leaves selection mode.
                                setSelectionMode(false);
                                SongsFragment fragment = SongsFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.exitSelectionMode();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // "undo" only deselects items: selection mode and the pager lock stay
                            // on.
                            case "undo": {
                                SongsFragment fragment = SongsFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.deselectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "sendSongs":
                                SongsFragment.instance.shareSongs();
                                break;
                            case "selectAll": {
                                SongsFragment fragment = SongsFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.selectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "addToFav":
                                SongsFragment.instance.addToFavorites();
                                // After adding to favourites, the selection is ended by
                                // dispatching again through sendActionToCurrentTab. That call
                                // resolves the tab from currentTab once more and re-enters
                                // performAction with "clearSelection".
                                sendActionToCurrentTab("clearSelection");
                                break;
                            case "addToPlayList":
                                SongsFragment.instance.openAddToPlaylist();
                                break;
                            case "deleteSongs":
                                SongsFragment.instance.deleteSongs();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in the branch is printed and the rest of the action is
                    // skipped. Steps already done, such as locking the pager, stay in effect.
                    e.printStackTrace();
                }
                break;
            case 1:
                //perform action on artist fragment
                AppUtils.noOp();
                try {
                    if (ArtistFragment.instance != null) {
                        switch (action) {
                            case "search":
                                SongsFragment.instance.filterSongs(searchQuery);
                                break;
                            case "openMoreMenu": {
                                ArtistFragment fragment = ArtistFragment.instance;
                                try {
                                    AppUtils.noOp();
                                    if (fragment.artistAdapter != null) {
                                        fragment.artistAdapter.showPopupMenu();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "manageSelection": {
                                setSelectionMode(true);
                                MainActivity.instance.updateSelectionTitle(0, currentTab);
                                ArtistFragment fragment = ArtistFragment.instance;
                                try {
                                    if (fragment.artistAdapter != null) {
                                        // The artist adapter is switched into selection by setting
                                        // multiSelect directly. notifyDataSetChanged then makes
                                        // every row redraw in its new state.
                                        ArtistAdapter adapter = fragment.artistAdapter;
                                        try {
                                            adapter.multiSelect = true;
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "clearSelection": {
                                setSelectionMode(false);
                                ArtistFragment fragment = ArtistFragment.instance;
                                try {
                                    if (fragment.artistAdapter != null) {
                                        ArtistAdapter adapter = fragment.artistAdapter;
                                        try {
                                            // The flag is cleared before clearSelection, and a
                                            // full refresh redraws rows without checkboxes or
                                            // highlights.
                                            adapter.multiSelect = false;
                                            adapter.clearSelection();
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "undo": {
                                ArtistFragment fragment = ArtistFragment.instance;
                                try {
                                    if (fragment.artistAdapter != null) {
                                        fragment.artistAdapter.clearSelection();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "sendSongs":
                                ArtistFragment.instance.shareSongs();
                                break;
                            case "selectAll": {
                                ArtistFragment fragment = ArtistFragment.instance;
                                try {
                                    if (fragment.artistAdapter != null) {
                                        fragment.artistAdapter.selectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "addToFav":
                                ArtistFragment.instance.addToFavorites();
                                sendActionToCurrentTab("clearSelection");
                                break;
                            case "addToPlayList":
                               ArtistFragment.instance.addToPlaylist();
                                break;
                            case "deleteSongs":
                                ArtistFragment.instance.deleteSongs();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //perform action on album fragment
                AppUtils.noOp();
                try {
                    // The album branch has no "search" case, so a search sent while this tab is
                    // current does nothing.
                    if (AlbumFragment.instance != null) {
                        switch (action) {
                            case "openMoreMenu": {
                                AlbumFragment fragment = AlbumFragment.instance;
                                AppUtils.noOp();
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.showOptionsMenu();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "manageSelection": {
                                setSelectionMode(true);
                                MainActivity.instance.updateSelectionTitle(0, currentTab);
                                AlbumFragment fragment = AlbumFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        AlbumAdapter adapter = fragment.adapter;
                                        // Same pattern as the artist tab, but the album adapter's
                                        // flag is selectionMode.
                                        adapter.selectionMode = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "clearSelection": {
                                setSelectionMode(false);
                                AlbumFragment fragment = AlbumFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        AlbumAdapter adapter = fragment.adapter;
                                        try {
                                            adapter.selectionMode = false;
                                            // Clearing runs in three steps: leave the mode, drop
                                            // selected items, then redraw.
                                            adapter.deselectAll();
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "undo": {
                                AlbumFragment fragment = AlbumFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.deselectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "sendSongs":
                                AlbumFragment.instance.shareSongs();
                                break;
                            case "selectAll": {
                                AlbumFragment fragment = AlbumFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.selectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "addToFav":
                                AlbumFragment.instance.addToFavorites();
                                sendActionToCurrentTab("clearSelection");
                                break;
                            case "addToPlayList":
                                AlbumFragment.instance.addSongsToPlaylist();
                                break;
                            case "deleteSongs":
                                AlbumFragment.instance.deleteSongs();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                //perform action on playlist fragment
                AppUtils.noOp();
                try {
                    if (PlaylistFragment.instance != null) {
                        // Playlists handle only the menu, selection, rename and delete actions.
                        // Send, favourite and add-to-playlist requests are ignored.
                        switch (action) {
                            case "openMoreMenu": {
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                AppUtils.noOp();
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.showPopupMenu();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "manageSelection": {
                                setSelectionMode(true);
                                MainActivity.instance.updateSelectionTitle(0, currentTab);
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        PlaylistAdapter adapter = fragment.adapter;
                                        try {
                                            adapter.selectionMode = true;
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "clearSelection":
                                setSelectionMode(false);
                                // Clearing goes through the fragment rather than its adapter. Only
                                // the static instance is checked for null here.
                                PlaylistFragment.instance.clearSelectionMode();
                                break;
                            case "undo": {
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.deselectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "selectAll": {
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.selectAll();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "renamePlaylist": {
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        // Rename and delete are both handed to the playlist
                                        // adapter's own dialog and sheet, not to a fragment
                                        // method.
                                        fragment.adapter.showRenameDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "deleteSongs": {
                                PlaylistFragment fragment = PlaylistFragment.instance;
                                try {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.showDeleteSheet();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Ads were removed: the banner frame is emptied and hidden.
     */
    public void hideAds() {
        try {
            // The frame is emptied and then made GONE, so it no longer takes layout space.
            frameBannerAds.removeAllViews();
            frameBannerAds.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the playlist tab, if it has been created.
     */
    public void refreshPlaylists() {
        try {
            // Reload is skipped when the playlist page has never been created.
            if (PlaylistFragment.instance != null) {
                PlaylistFragment.instance.reloadPlaylists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load banner ad
     */
    public void loadBannerAd() {
        try {
            Context context = getContext();
            // The remove-ads flag is read from a private preference file named after the package.
            // It defaults to false, so a banner loads when the flag was never written.
            SharedPreferences sh = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            sh.edit();
            boolean removeAds = sh.getBoolean("removeAds", false);
            if (!removeAds) {
                // This value comes from the preferences store of BaseFragment, which is separate
                // from the file above. When the value is empty, a banner is shown straight away.
                String dateAfter5Day = preferences.preferences.getString("dateAfter5Day", "");
                if (dateAfter5Day != null && !dateAfter5Day.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = calendar.getTime();
                    // The stored text is read as epoch milliseconds. Text that is not a number
                    // makes parseLong throw, and the outer catch swallows it, so no banner is
                    // loaded.
                    calendar.setTimeInMillis(Long.parseLong(dateAfter5Day));
                    // Example: with now at 1,700,000,000,000 ms and a stored value of
                    // 1,700,000,500,000, now is earlier, so the frame is emptied and a banner
                    // requested. Once the stored time has passed, the else branch requests the
                    // banner without emptying the frame first.
                    if (currentDate.before(calendar.getTime())) {
                        try {
                            frameBannerAds.removeAllViews();
                            // The banner id and two font names come from string resources and are
                            // passed to AdManager with the target frame.
                            AdManager.showBanner(getContext(), frameBannerAds, getResources().getString(R.string.banner_id), getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        AdManager.showBanner(getContext(), frameBannerAds, getResources().getString(R.string.banner_id), getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));

                    }
                } else {
                    AdManager.showBanner(getContext(), frameBannerAds, getResources().getString(R.string.banner_id), getResources().getString(R.string.font_medium), getResources().getString(R.string.font_reg));
                }
            } else {
                // When ads are removed, the frame is cleared and collapsed the same way as in
                // hideAds.
                frameBannerAds.removeAllViews();
                frameBannerAds.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turn on the options menu and let the host activity rebuild it
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The home menu is inflated on each rebuild and each icon is tinted below.
        inflater.inflate(R.menu.menu_home, menu);
        try {
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own state, so the color filter does not spread to
                    // other users of the same drawable resource.
                    drawable.mutate();
                    // In day mode icons take the theme color from AppUtils; in night mode they are
                    // tinted white.
                    if (!App.getInstance().nightMode) {
                        drawable.setColorFilter(AppUtils.getThemeColor(getContext()), PorterDuff.Mode.SRC_ATOP);

                    } else {
                        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Resets the static query so that a later library screen does not start with an old
            // filter.
            searchQuery = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_more:
                // Debounce: with the last accepted tap at 5,000 ms elapsed, a tap at 5,600 ms (600
                // < 1000) is consumed and ignored, while a tap at 6,200 ms goes through and
                // becomes the new lastClickTime.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return true;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    // An interstitial is loaded before the current tab's more menu is opened.
                    AdManager.loadInterstitial(getContext(), getResources().getString(R.string.interstitial_id), null);
                    sendActionToCurrentTab("openMoreMenu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_search:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return true;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (MainActivity.instance != null) {
                        // Search is opened only if the host activity exists, but the query is
                        // cleared either way.
                        MainActivity.instance.toggleSearch(true);
                    }
                    searchQuery = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_ads:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return true;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The ads item opens AppsStoreActivity.
                Intent i = new Intent(getContext(), AppsStoreActivity.class);
                startActivity(i);
                break;
        }
        // Returning true for every item, including unhandled ones, marks the event consumed so no
        // other handler receives it.
        return true;
    }


    /**
     * Empty override: nothing in the menu is changed before it is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * send action to current tab in library
     */
    public void sendActionToCurrentTab(String action) {
        try {
            // Linear search for the entry whose sort index equals the visible pager position.
            // Example: with tabs [(sort 0, index 2), (sort 1, index 0)] and currentTab 1, the
            // action goes to index 0, the songs branch. When no entry matches, nothing happens.
            for (int i = 0; i < tabs.size(); i++) {
                int sort = tabs.get(i).getSort_index();
                if (currentTab == sort) {
                    int index = tabs.get(i).getIndex();
                    performAction(action, index);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup view pager for library tabs
     */
    public void setupViewPager() {
        try {
            // The list is cleared before reloading, so calling setup again does not duplicate
            // tabs.
            tabs.clear();
            ArrayList<LibraryTabs> tabsList = preferences.loadTabs();
            tabs.addAll(tabsList);
            // The child fragment manager makes the tab pages belong to this fragment rather than
            // the activity.
            pagerAdapter = new LibraryPagerAdapter(getContext(), getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            // Up to four pages on each side of the visible one are kept alive instead of destroyed
            // when off screen.
            mViewPager.setOffscreenPageLimit(4);
            // Links tabs and pager so the tab strip mirrors the pager's pages.
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Register the tab selected listener only once
            TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            // Tab text colors follow the theme: white in night mode, black for an empty or
            // "Theme0" theme, and white for any other theme. The first argument colors unselected
            // tabs and the second colors the selected tab.
            final String theme = preferences.preferences.getString("appTheme", "");
            if (App.getInstance().nightMode) {
                tabLayout.setTabTextColors(Color.parseColor("#80ffffff"), getResources().getColor(R.color.white));
            } else if (theme == null || theme.trim().isEmpty() || theme.equalsIgnoreCase("Theme0")) {
                tabLayout.setTabTextColors(Color.parseColor("#80000000"), getResources().getColor(R.color.black));
            } else {
                tabLayout.setTabTextColors(Color.parseColor("#80ffffff"), getResources().getColor(R.color.white));
            }
            // A new adapter starts the pager on its first page, so currentTab is reset to match.
            currentTab = 0;
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Swipes and tab taps both arrive here, and this is the only place
                        // currentTab follows the pager.
                        currentTab = position;
                        if (position == 0) {
                            // Returning to the first page reloads the songs list when that
                            // fragment exists.
                            if (SongsFragment.instance != null) {
                                SongsFragment.instance.loadSongs();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /* Override methods of BaseFragment*/

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_library;
    }

    @Override
    public View initViews(View view) {
        // The static instance is set before anything else, so it is available even if loading the
        // ad or pager fails.
        instance = this;
        try {
            // Both calls catch their own exceptions, so a banner failure does not stop the pager
            // from being built.
            loadBannerAd();
            setupViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
