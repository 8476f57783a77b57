/*
 * Opens the bound song in an edit activity. On click it builds an EDIT intent whose data is the
 * song's path parsed as a URI, sets an extra, names the target class explicitly inside the
 * adapter's package context, and starts it for a result with request code 1.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalsalia.audioplayer.adapter.SongSelectionAdapter;
import com.dalsalia.audioplayer.model.Song;

import app.util.AppUtils;

public class SongEditClickListener implements View.OnClickListener {
    public final SongSelectionAdapter adapter;
    public final Song song;

    public SongEditClickListener(SongSelectionAdapter adapter, Song song) {

        this.adapter = adapter;
        this.song = song;

    }

    public void onClick(View view) {


        // The adapter's context must be an Activity for the start call. A failed cast, or an
        // unresolvable activity, is only printed.
        try{

            AppUtils.noOp();
            // Uri.parse does not check the path, so whatever is in song.data becomes the intent
            // data.
            Intent fenrivexEditIntent = new Intent("android.intent.action.EDIT", Uri.parse(song.data));
            fenrivexEditIntent.putExtra("was_get_content_intent", false);
            fenrivexEditIntent.setClassName(adapter.context, "com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity");
            fenrivexEditIntent.setAction("android.intent.action.EDIT");
            ((Activity)adapter.context).startActivityForResult(fenrivexEditIntent, 1);

        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
