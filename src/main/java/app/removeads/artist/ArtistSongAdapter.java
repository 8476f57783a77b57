/*
 * Lists an artist's songs, renders every row with one layout, and opens the media options sheet
 * for a selected song.
 */
package app.removeads.artist;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsalia.audioplayer.model.Media;

import app.menu.MenuResources;
import app.ringtone.sheet.MediaOptionsSheet;
import app.ui.songs.adapter.SongSelectionAdapter2;
import com.musical.mpthree.musicplayer.R;

public class ArtistSongAdapter extends SongSelectionAdapter2 {

    public ArtistSongAdapter(Context context) {
        super(context, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type gives all rows the same type.
        return  R.layout.item_song_normal;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            MediaOptionsSheet popupFragment = MediaOptionsSheet.newInstance(MenuResources.itemIds,
                    (Media) sourceItems.get(position));

            // The context must be an AppCompatActivity to reach its support fragment manager. Any
            // failure, including that cast, is printed and no sheet appears.
            popupFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "song_popup_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
