/*
 * Forwards a click to the holder's popup_menu view through performClick, so tapping the view this
 * listener is attached to acts like tapping the menu button. The adapter argument is not kept, and
 * exceptions are only printed.
 */
package app.ui.adapter;

import android.view.View;

import com.dalsalia.audioplayer.adapter.SongSelectionAdapter;

public class PopupMenuClickListener implements View.OnClickListener {
    public final SongSelectionAdapter.ViewHolder holder;

    public PopupMenuClickListener(SongSelectionAdapter adapter, SongSelectionAdapter.ViewHolder holder) {

        this.holder = holder;

    }
    public void onClick(View view) {


        try{

            holder.popup_menu.performClick();

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
