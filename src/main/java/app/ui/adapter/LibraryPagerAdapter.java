/*
 * Builds the library's swipeable pages from the saved tab list. The constructor copies the tabs
 * returned by AppSettings.loadTabs and creates one fragment per tab, in saved order, choosing the
 * fragment type from the tab's index. getCount and getItem read the fragment list. getItemId and
 * getPageTitle read the tab list at the same position.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalsalia.audioplayer.fragment.album.AlbumFragment;
import com.dalsalia.audioplayer.fragment.artist.ArtistFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.fragment.songs.SongsFragment;
import com.dalsalia.audioplayer.model.LibraryTabs;

import app.util.AppSettings;
import app.util.AppUtils;

import java.util.ArrayList;

public class LibraryPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages in saved tab order, filled once in the constructor and never changed afterwards.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public Context context;
    public ArrayList<LibraryTabs> tabs = new ArrayList<>();

    public LibraryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;


        ArrayList<LibraryTabs> libraryTabs = new AppSettings(context).loadTabs();
        tabs.clear();
        tabs.addAll(libraryTabs);


        try {

            LibraryTabs libraryTab;

            for (int i = 0; i < tabs.size(); i++) {
                libraryTab = tabs.get(i);
                // The stored index picks the page type, not the tab's position. For example, a
                // saved order with indexes [2, 0] yields AlbumFragment at position 0 and
                // SongsFragment at position 1. An index outside 0 to 3 adds no fragment.
                switch (libraryTab.getIndex()) {


                    case 0:
                        fragments.add(new SongsFragment());
                        break;
                    case 1:
                        fragments.add(new ArtistFragment());
                        break;
                    case 2:
                        fragments.add(new AlbumFragment());
                        break;
                    case 3:
                        fragments.add(new PlaylistFragment());
                        break;
                }
            }
        } catch (Exception e) {
            // An exception stops the loop. The adapter keeps whatever fragments were added before
            // it.
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        // The count comes from the fragments, so a tab that produced no fragment gets no page.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The tab's index, so a rebuilt adapter gets each tab's own page back from the fragment
     * manager after the tabs are reordered.
     */
    @Override
    public long getItemId(int position) {
        return tabs.get(position).getIndex();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String tag = tabs.get(position).getTags();
        // The switch tests the position, not the tab index. Only positions 0 to 3 get a title.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:

                // An untagged tab takes the default title of its own index. A tagged tab
                // resolves its tag as a string resource name.
                if (tag == null) {
                    // For example, an untagged tab at position 0 holding index 3 gets the title of
                    // entry 3 in the default tab list.
                    return AppUtils.createLibraryTabs(context).get(tabs.get(position).getIndex()).getTabTitle();
                } else {
                    return "" + AppUtils.getStringResource(context, tabs.get(position).getTags());
                }
        }

        // Positions 4 and above get an empty title.
        return "";
    }
}
