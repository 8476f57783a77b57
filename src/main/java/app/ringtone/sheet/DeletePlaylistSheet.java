/*
 * Shows a bottom sheet that asks to confirm deleting one or more playlists and, on confirmation,
 * removes them from the MediaStore playlist table. A factory stores the menu ids, the playlists
 * and a delete-all flag in fields. onCreateView turns each id into a spacer, a divider or a
 * tappable label, adding every view to itemViews in id order. onClick maps the tapped view back to
 * its id through that list. Confirming deletes all listed playlists in one query, reloads the
 * shared PlaylistFragment and turns off the activity's playlist selection mode before the sheet
 * dismisses itself.
 */
package app.ringtone.sheet;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.dalsalia.audioplayer.model.Playlist;
import com.musical.mpthree.musicplayer.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DeletePlaylistSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds one view per entry of itemIds, in the same order, so itemViews.indexOf(view) in
     * onClick is also the index of that view's id. Spacers and dividers are added only to keep the
     * two lists aligned.
     */
    public ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Menu string ids, set only by newInstance and not kept in the arguments. R.string.empty and
     * R.string.divider become spacer and line views. Every other id becomes a label showing that
     * string, except index 0, which shows the computed title.
     */
    public int[] itemIds;

    /**
     * Makes onCreateView fetch getResources() once, at the first label, and reuse it for every
     * ripple background after that.
     */
    public boolean resourcesPending = true;
    public Resources resources;

    public ArrayList<View> clickableViews = new ArrayList<>();
    /**
     * The playlists to delete. Their ids build the selection in onClick, and their count picks the
     * title text.
     */
    public ArrayList<Playlist> playlists;
    /**
     * Only switches the title to the delete-all wording. The deletion still covers just the
     * playlists in the list.
     */
    public boolean deleteAll;


    /**
     * The confirm row comes first because index 0 is where the title is drawn, and its id is the
     * one onClick treats as the delete action. A divider and a cancel row follow.
     */
    public static final int[] DELETE_ITEMS;

    static {
        DELETE_ITEMS = new int[]{
                R.string.delete_playlist_title,
                R.string.divider,
                R.string.cancel
        };
    }

    // Creates a sheet with the given menu items for the given playlists
    public static DeletePlaylistSheet newInstance(int[] itemIds, ArrayList<Playlist> playlists, boolean deleteAll) {
        DeletePlaylistSheet fragment = new DeletePlaylistSheet();
        fragment.itemIds = itemIds;
        fragment.playlists = playlists;
        fragment.deleteAll = deleteAll;
        return fragment;
    }

    // Creates the sheet for a single playlist, as its menu row uses it
    public static DeletePlaylistSheet newInstance(Playlist playlist) {
        // Wraps the single playlist in a new mutable list, so the sheet shows the one-playlist
        // title and deletes only that id.
        return newInstance(DELETE_ITEMS, new ArrayList<>(Arrays.asList(playlist)), false);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogThemeBG;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new BottomSheetDialog(
                requireContext(),
                R.style.AppBottomSheetDialogThemeBG
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        int[] itemIds = this.itemIds;

        // Building the views needs a context, so a detached fragment fails here rather than
        // partway through.
        if (context == null) throw new NullPointerException();

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Sizes come from dimension resources in pixels. Each product is truncated to int, so a
        // size can differ slightly from the dp count in its name.
        final float _8dp = context.getResources().getDimension(R.dimen._8dp);
        final float oneDP = context.getResources().getDimension(R.dimen.oneDP);
        final int _3dp = (int)(3 * oneDP);
        final int p8dp = (int)_8dp;

        mainLayout.setPadding(_3dp, p8dp, _3dp, p8dp);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView handleView = new ImageView(context);
        // The handle is 35 by 5 times the truncated one-dp size, while its margin is truncated
        // after multiplying. With oneDP = 2.75 that gives a 70 by 10 pixel handle and a 13 pixel
        // margin.
        int handleHeight = (int) oneDP;
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(
                35 * handleHeight,
                5 * handleHeight
        );
        handleParams.bottomMargin = (int) (5 * oneDP);
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleView.setImageResource(R.drawable.slide_up_down_icon_drawable);
        mainLayout.addView(handleView, handleParams);

        // --- Items ---
        itemViews = new ArrayList<>(itemIds.length);

        // One params object is shared by every label row: full width, 48 dp tall, with 16 dp start
        // and end margins.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (48 * oneDP)
                );
        int _16dp = (int)(16 * oneDP);
        params.setMarginStart(_16dp);
        params.setMarginEnd(_16dp);

        View itemView;
        for (int index = 0; index < itemIds.length; index++) {

            if (itemIds[index] == R.string.empty) {
                itemView = new View(context);
                LinearLayout.LayoutParams emptyParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) oneDP);
                emptyParams.bottomMargin = p8dp;

                itemViews.add(itemView);
                mainLayout.addView(itemView, emptyParams);

            } else if (itemIds[index] == R.string.divider) {
                View dividerView = new View(context);
                dividerView.setBackgroundColor(getResources().getColor(R.color.colorView));
                LinearLayout.LayoutParams lineParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)oneDP);
                int _7dp = (int)(7 * oneDP);
                lineParams.leftMargin = _7dp;
                lineParams.rightMargin = _7dp;

                itemViews.add(dividerView);
                mainLayout.addView(dividerView, lineParams);

            } else {
                TextView item = new TextView(context);
                int _12dp = (int)(12 * oneDP);
                item.setPadding(_12dp, 0, _12dp, 0);

                Object text;
                // The first row is the title rather than a plain label. Its text depends on
                // deleteAll and on the number of playlists; for example, three playlists format
                // delete_x_playlists with the string "3".
                if (index == 0) {
                    if(deleteAll) {
                        text = Html.fromHtml(getString(R.string.delete_all_playlist));
                    } else {
                        if (playlists.size() == 1) {
                            text = Html.fromHtml(getString(R.string.delete_playlist_title));
                        } else {
                            // If formatting with the count throws, the title is left empty instead
                            // of failing the whole sheet.
                            try {
                                text = Html.fromHtml(getString(R.string.delete_x_playlists, playlists.size() + ""));
                            } catch (Exception e) {
                                text = "";
                            }
                        }
                    }
                    // Concatenating with an empty string turns the Spanned from Html.fromHtml into
                    // a plain String, so only its text, without HTML styling, reaches the view.
                    item.setText(text + "");
                } else {
                    item.setText(itemIds[index]);
                }

                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                AppUtils.setFont(item, getString(R.string.font_medium));
                item.setTextColor(AppUtils.getThemeColor(context));
                item.setGravity(Gravity.CENTER);
                // Only labels get this listener, so onClick sees only label views.
                item.setOnClickListener(this);

                View[] clickable = new View[]{item};
                if (resourcesPending) {
                    resourcesPending = false;
                    resources = getResources();
                }

                clickableViews.addAll(Arrays.asList(clickable));

                for (View v : clickable) {
                    RippleDrawable ripple =
                            (RippleDrawable) resources.getDrawable(R.drawable.ripple_effect);
                    v.setBackground(ripple);
                    v.setClickable(true);
                }

                itemViews.add(item);
                mainLayout.addView(item, params);
            }
        }

        return mainLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // Because itemViews follows itemIds one for one, the tapped view's position gives its
            // id. A view missing from the current list gives -1 and the tap is ignored.
            int selectedIndex = itemViews.indexOf(view);

            if (selectedIndex == -1 || getActivity() == null) return;

            // Only the delete_playlist_title id does any work. Any other label, such as cancel,
            // goes straight to dismiss.
            int actionId = itemIds[selectedIndex];

            if (actionId == R.string.delete_playlist_title) {
                Context context = getActivity();

                // Builds one IN clause from all ids so that a single delete call removes them. For
                // ids 4 and 9 the selection is _id IN (4,9). The ids are written into the text,
                // and no selection arguments are passed.
                StringBuilder selection = new StringBuilder();
                selection.append(MediaStore.Audio.Playlists._ID + " IN (");
                for (int i = 0; i < playlists.size(); i++) {
                    selection.append(playlists.get(i).id);
                    if (i < playlists.size() - 1) {
                        selection.append(",");
                    }
                }
                selection.append(")");

                // On a SecurityException the user is told; the reload and the exit from manage mode
                // below still run after it.
                try {
                    // Get a ContentResolver instance
                    ContentResolver contentResolver = context.getContentResolver();

                    // Specify the URI for the playlist table
                    Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

                    // Delete the playlist
                    contentResolver.delete(playlistUri, selection.toString(), null);

                    // Notify observers of the media provider
                    contentResolver.notifyChange(Uri.parse("content://media"), null);
                } catch (SecurityException e) {
                    AppUtils.showToast(context, context.getString(R.string.something_went_wrong));
                }
                // The fragment is reached through its static instance and skipped when there is
                // none. It rereads the playlists so the deleted ones disappear, and its selection
                // is cleared.
                if (PlaylistFragment.instance != null) {
                    PlaylistFragment.instance.reloadPlaylists();
                    PlaylistFragment.instance.clearSelectionMode();
                }
                // Mode 3 is the playlist mode that LibraryMenuSheet's manage_playlist row turns
                // on. Here it is turned off after the delete.
                MainActivity.instance.setSelectionMode(false, 3);
            }
            // Dismiss the sheet
            dismiss();
        }
    }
}
