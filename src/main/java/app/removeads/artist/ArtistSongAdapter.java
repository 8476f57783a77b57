package app.removeads.artist;

import android.content.Context;

import b.b.k.i_2;

import app.menu.MenuResources;
import app.ringtone.sheet.MediaOptionsSheet;
import app.ui.songs.adapter.SongSelectionAdapter2;
import com.musical.mpthree.musicplayer.R;

public class ArtistSongAdapter extends SongSelectionAdapter2 {

    public ArtistSongAdapter(Context context) {
        super(context, false);
    }

    @Override
    public int k(int position) {
        return  R.layout.item_song_normal;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            MediaOptionsSheet popupFragment = MediaOptionsSheet.newInstance(MenuResources.itemIds,
                    sourceItems.get(position));

            popupFragment.V0(((i_2) context).z(), "song_popup_menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
