/*
 * Shows a bottom sheet of actions for recently played items, built from the itemIds field, and
 * runs the tapped action. onCreateView turns each id into a spacer, a divider or a label and
 * records every view in itemViews, so onClick can map a tapped label back to its id. The clear-all
 * row empties the recent_history table and reloads the shared playlist and playlist-song
 * fragments. Any other label is passed with payload to SongMenuActions.handleMenuAction. A
 * successful action dismisses the sheet, while an exception is printed and the sheet stays open.
 */
package app.ringtone.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalsalia.audioplayer.fragment.PlayListSongsFragment;
import com.dalsalia.audioplayer.fragment.playlist.PlaylistFragment;
import com.musical.mpthree.musicplayer.R;

import com.dalsalia.audioplayer.database.DatabaseHelper;
import app.menu.SongMenuActions;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RecentOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * The two spacers before the clear-all row add gap under the handle. A divider and a cancel
     * row follow.
     */
    public static final int[] DEFAULT_ITEMS;

    public ArrayList<View> itemViews = new ArrayList<>();
    /**
     * No method here sets it. onCreateView uses its length, so it must be set before the view is
     * created.
     */
    public int[] itemIds;
    /**
     * Passed unchanged to SongMenuActions.handleMenuAction for every id other than clear-all, and
     * not read anywhere else here.
     */
    public Object payload;

    public boolean resourcesPending = true;
    public Resources resources;
    public ArrayList<View> clickableViews = new ArrayList<>();


    static {
        DEFAULT_ITEMS = new int[]{
                R.string.empty,
                R.string.empty,
                R.string.clear_all_recently_played,
                R.string.divider,
                R.string.cancel
        };
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogThemeBG;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Uses the same style that getTheme returns, so a theme change has to be made in both places.
        return new BottomSheetDialog(
                requireContext(),
                R.style.AppBottomSheetDialogThemeBG
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        int[] itemIds = this.itemIds;
        // Building the views needs a context, so a detached fragment fails here.
        if(context == null) {
            throw new NullPointerException();
        } else {
            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            float _8dp = context.getResources().getDimension(R.dimen._8dp);
            float oneDP = context.getResources().getDimension(R.dimen.oneDP);
            int sidePadding = (int)(3.0F * oneDP);
            mainLayout.setPadding(sidePadding, (int)_8dp, sidePadding, (int)_8dp);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView handleView = new ImageView(context);
            // The truncated one-dp size, reused as the height of spacers and dividers.
            int handleHeight = (int)oneDP;
            LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(35 * handleHeight, 5 * handleHeight);
            handleParams.bottomMargin = (int)(5.0F * oneDP);
            handleParams.gravity = Gravity.CENTER_HORIZONTAL;
            handleView.setImageResource(R.drawable.slide_up_down_icon_drawable);
            mainLayout.addView(handleView, handleParams);
            this.itemViews = new ArrayList(itemIds.length);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(48.0F * oneDP));
            int amount = (int)(16.0F * oneDP);
            itemParams.setMarginStart(amount);
            itemParams.setMarginEnd(amount);
            // amount is reused: first as the 16 dp side margin, then as the loop bound.
            amount = itemIds.length;

            for(int index = 0; index < amount; ++index) {
                if(itemIds[index] == R.string.empty) {
                    View spacerView = new View(context);
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, handleHeight);
                    spacerParams.bottomMargin = (int)_8dp;
                    this.itemViews.add(spacerView);
                    mainLayout.addView(spacerView, spacerParams);
                } else if(itemIds[index] == R.string.divider) {
                    View dividerView = new View(context);
                    dividerView.setBackgroundColor(getResources().getColor(R.color.colorView));
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, handleHeight);
                    dividerParams.leftMargin = (int)(7.0F * oneDP);
                    dividerParams.rightMargin = (int)(7.0F * oneDP);
                    this.itemViews.add(dividerView);
                    mainLayout.addView(dividerView, dividerParams);
                } else {
                    TextView item = new TextView(context);
                    int itemPadding = (int)(12.0F * oneDP);
                    item.setPadding(itemPadding, 0, itemPadding, 0);
                    item.setText(itemIds[index]);
                    item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    AppUtils.setFont(item, this.getString(R.string.font_medium));
                    item.setTextColor(AppUtils.getThemeColor(context));
                    item.setGravity(Gravity.CENTER);
                    item.setOnClickListener(this);
                    View[] clickable = new View[]{item};
                    if(this.resourcesPending) {
                        this.resourcesPending = false;
                        this.resources = getResources();
                    }

                    this.clickableViews.addAll(Arrays.asList(clickable));
                    int i = 0;

                    // Runs once, over the single-element clickable array, setting a ripple
                    // background on the label.
                    for(int count = 1; i < count; ++i) {
                        View clickableView = clickable[i];
                        RippleDrawable ripple = (RippleDrawable)this.resources.getDrawable(R.drawable.ripple_effect);
                        clickableView.setBackground(ripple);
                        clickableView.setClickable(true);
                    }

                    this.itemViews.add(item);
                    mainLayout.addView(item, itemParams);
                }
            }

            return mainLayout;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        if(view instanceof TextView) {
            int index = this.itemViews.indexOf(view);
            // Taps are ignored while getActivity() returns null, because both branches below depend on it.
            if(index != -1 && this.getActivity() != null) {
                try {
                    // The same index works for itemIds because each id, spacers included, added
                    // exactly one view.
                    if(this.itemIds[index] == R.string.clear_all_recently_played) {
                        // Clear recent history table
                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this.getActivity());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // A null where-clause deletes every row of recent_history. The returned
                        // row count is not used.
                        db.delete("recent_history", null, null);
                        // Both fragments are reached through static instances and skipped when
                        // absent, so only existing screens reload.
                        if (PlayListSongsFragment.sInstance != null) {
                            PlayListSongsFragment.sInstance.reloadSongs();
                        }
                        if (PlaylistFragment.instance != null) {
                            PlaylistFragment.instance.reloadPlaylists();
                        }

                    } else {
                        // Any exception from the activity cast or from the action is caught below,
                        // so the sheet then stays open.
                        SongMenuActions.handleMenuAction(
                                (AppCompatActivity) this.getActivity(),
                                this.payload,
                                this.itemIds[index]
                        );
                    }
                    // Reached only when the action did not throw.
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
