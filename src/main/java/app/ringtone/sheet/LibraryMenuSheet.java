/*
 * Shows a bottom sheet of library actions built from string ids in the fragment arguments, and
 * runs the chosen action when a label is tapped. newInstance puts the ids in the argument bundle
 * and the sort callback in a field. onCreateView reads the ids back and builds one view per id in
 * itemViews, and onClick maps the tapped view to its id through that list. The manage actions put
 * MainActivity.instance into a selection mode, the sorting action opens a full-screen popup wired
 * through SongMenuActions, and scanning starts ScanLocalSongsActivity. After the action runs, the
 * sheet dismisses itself.
 */
package app.ringtone.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.ScanLocalSongsActivity;
import com.musical.mpthree.musicplayer.R;

import app.menu.ClosePopupClickListener;
import app.menu.DismissPopupClickListener;
import app.menu.FirstOptionCheckListener;
import app.menu.FontDialogDismissListener;
import app.menu.SecondOptionCheckListener;
import app.menu.SongMenuActions;
import app.menu.ThirdOptionCheckListener;
import app.util.AppUtils;

import ads.manager.AdManager;

import java.util.ArrayList;
import java.util.Arrays;

public class LibraryMenuSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds one view per entry of itemIds, spacers and dividers included, so a view's position
     * here is the index of its id.
     */
    public ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Filled from the arguments in onCreateView, so onClick reads the same array that was
     * rendered.
     */
    public int[] itemIds;
    /**
     * Copied into the static SongMenuActions.callback when the sorting popup opens, replacing any
     * callback already stored there. A sheet the system recreates has none, and a chosen order is
     * then ignored.
     */
    public SongMenuActions.SelectionCallback sortCallback;

    /**
     * Makes onCreateView fetch getResources() once, at the first label, and reuse it for every
     * ripple drawable.
     */
    public boolean resourcesPending = true;
    public Resources resources;
    public ArrayList<View> clickableViews = new ArrayList<>();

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
        // Read from the arguments, which a sheet the system recreates still has.
        int[] itemIds = this.itemIds = getArguments().getIntArray("itemIds");

        // Building the views needs a context, so a detached fragment fails here.
        if (context == null) throw new NullPointerException();

        LinearLayout mainLayout = new LinearLayout(context);
        // The root fills the parent in height as well as width.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Pixel sizes come from dimension resources. Each product is truncated to int, so, for
        // example, oneDP = 2.75 gives a 70 by 10 pixel handle but a 13 pixel handle margin.
        final float _8dp = context.getResources().getDimension(R.dimen._8dp);
        final float oneDP = context.getResources().getDimension(R.dimen.oneDP);
        final int _3dp = (int)(3 * oneDP);
        final int _8dp_int = (int)_8dp;

        mainLayout.setPadding(_3dp, _8dp_int, _3dp, _8dp_int);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView handleView = new ImageView(context);
        int handleHeight = (int) oneDP;
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(
                35 * handleHeight,
                5 * handleHeight
        );
        handleParams.bottomMargin = (int) (5 * oneDP);
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleView.setImageResource(R.drawable.slide_up_down_icon_drawable);
        mainLayout.addView(handleView, handleParams);

        // Items
        itemViews = new ArrayList<>(itemIds.length);
        // One params object is shared by all label rows: full width, 48 dp tall, with 16 dp start
        // and end margins.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(48 * oneDP)
        );
        int _16dp = (int)(16 * oneDP);
        itemParams.setMarginStart(_16dp);
        itemParams.setMarginEnd(_16dp);

        for (int index = 0; index < itemIds.length; index++) {
            // A spacer is an empty one-dp view whose 8 dp bottom margin adds the gap. It still
            // goes into itemViews to keep indexes aligned.
            if (itemIds[index] == R.string.empty) {
                View emptyView = new View(context);
                LinearLayout.LayoutParams emptyParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)oneDP);
                emptyParams.bottomMargin = _8dp_int;
                itemViews.add(emptyView);
                mainLayout.addView(emptyView, emptyParams);

            } else if (itemIds[index] == R.string.divider) {
                View dividerView = new View(context);
                dividerView.setBackgroundColor(0x66333333);
                dividerView.setBackgroundColor(getResources().getColor(R.color.colorView));

                LinearLayout.LayoutParams divParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)oneDP);
                divParams.leftMargin = (int)(7 * oneDP);
                divParams.rightMargin = (int)(7 * oneDP);

                itemViews.add(dividerView);
                mainLayout.addView(dividerView, divParams);

            } else {
                TextView item = new TextView(context);
                int _12dp = (int)(12 * oneDP);
                item.setPadding(_12dp, 0, _12dp, 0);
                // Every label shows its own string. This sheet has no computed title row.
                item.setText(itemIds[index]);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                AppUtils.setFont(item, getString(R.string.font_medium));
                item.setTextColor(AppUtils.getThemeColor(context));
                item.setGravity(Gravity.CENTER);
                // Only labels get the listener, so onClick only ever receives TextViews from this
                // sheet.
                item.setOnClickListener(this);

                View[] clickable = new View[]{item};
                if (resourcesPending) {
                    resourcesPending = false;
                    resources = getResources();
                }

                clickableViews.addAll(Arrays.asList(clickable));

                for (View v : clickable) {
                    RippleDrawable ripple = (RippleDrawable)
                            resources.getDrawable(R.drawable.ripple_effect);
                    v.setBackground(ripple);
                    v.setClickable(true);
                }

                itemViews.add(item);
                mainLayout.addView(item, itemParams);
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
            // The tapped view's position in itemViews is the index of its id. A view not in the
            // current list gives -1 and is ignored.
            int selectedIndex = itemViews.indexOf(view);

            if (selectedIndex == -1 || getActivity() == null) return;

            SongMenuActions.SelectionCallback callback = sortCallback;
            int actionId = itemIds[selectedIndex];

            // The cast happens before the switch, so every action, even the manage modes, needs
            // getActivity() to be an AppCompatActivity.
            AppCompatActivity activity = (AppCompatActivity) getActivity();

            // Ids without a case, such as cancel, only dismiss the sheet below.
            switch (actionId) {

                // The cases pair the manage rows with mode numbers: songs 0, artists 1, albums 2,
                // playlists 3. Each call is skipped when MainActivity has no instance.
                case R.string.manage_artists: {
                    if(MainActivity.instance != null) {
                        MainActivity.instance.setSelectionMode(true, 1);
                    }
                    break;
                }
                case R.string.manage_albums: {
                    if(MainActivity.instance != null) {
                        MainActivity.instance.setSelectionMode(true, 2);
                    }
                    break;
                }
                case R.string.manage_playlist: {
                    if(MainActivity.instance != null) {
                        MainActivity.instance.setSelectionMode(true, 3);
                    }
                    break;
                }

                case R.string.select_sorting_method: {
                    try {
                        // Set before the popup is built, so the preselection check below reads
                        // this sheet's callback. A null sortCallback leaves all three options
                        // unchecked.
                        SongMenuActions.callback = callback;
                        LayoutInflater inflater = (LayoutInflater)
                                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent. The window is given full width and height, and
                        // the fourth constructor argument makes it focusable.
                        View popupView =
                                inflater.inflate(R.layout.popup_sorting_methods, null, false);

                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;

                        PopupWindow popupWindow =
                                new PopupWindow(popupView, width, height, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation);

                        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
                        ImageView iv_back = popupView.findViewById(R.id.iv_back);
                        RadioGroup rg_main = popupView.findViewById(R.id.rg_main);
                        RadioButton rb_alphabet = popupView.findViewById(R.id.rb_alphabet);
                        RadioButton rb_time = popupView.findViewById(R.id.rb_time);
                        RadioButton rb_folder = popupView.findViewById(R.id.rb_folder);

                        // Loads a native ad into the popup's frame_nativeAds container, passing
                        // the ad unit id and the two font names from string resources.
                        AdManager.loadNativeAd(activity, popupView.findViewById(R.id.frame_nativeAds), activity.getResources().getString(R.string.native_id), activity.getResources().getString(R.string.font_medium), activity.getResources().getString(R.string.font_reg));

                        // Both states map to the theme color, so the radio buttons look the same
                        // checked or not. The empty state array matches every state not listed
                        // before it.
                        int[][] states = new int[][] {
                                new int[] { android.R.attr.state_checked }, // checked
                                new int[] {}
                        };
                        int[] colors = new int[] {
                                AppUtils.getThemeColor(activity),
                                AppUtils.getThemeColor(activity)
                        };

                        rb_alphabet.setButtonTintList(new ColorStateList(states, colors));
                        rb_time.setButtonTintList(new ColorStateList(states, colors));
                        rb_folder.setButtonTintList(new ColorStateList(states, colors));

                        // Copies the callback's index into SongMenuActions.selectedIndex and
                        // checks the matching button: 0 alphabetical, 1 time, 2 folder. Any other
                        // value leaves all three unchecked.
                        if (SongMenuActions.callback != null) {
                            SongMenuActions.selectedIndex = SongMenuActions.callback.getSelectedIndex();

                            // The buttons are checked before the change listeners are attached
                            // below, so the preselection does not trigger them.
                            switch (SongMenuActions.callback.getSelectedIndex()) {
                                case 0: rb_alphabet.setChecked(true); break;
                                case 1: rb_time.setChecked(true); break;
                                case 2: rb_folder.setChecked(true); break;
                            }
                        }

                        iv_back.setOnClickListener(new DismissPopupClickListener(popupWindow));
                        tv_cancel.setOnClickListener(new ClosePopupClickListener(popupWindow));

                        // Each option gets its own listener class. The time and folder listeners
                        // also receive rb_alphabet, and all three receive tv_cancel.
                        rb_alphabet.setOnCheckedChangeListener(new FirstOptionCheckListener(rb_alphabet, tv_cancel));
                        rb_time.setOnCheckedChangeListener(new SecondOptionCheckListener(rb_alphabet, rb_time, tv_cancel));
                        rb_folder.setOnCheckedChangeListener(new ThirdOptionCheckListener(rb_alphabet, rb_folder, tv_cancel));

                        // Runs whenever the popup closes, whether from the back arrow, cancel or
                        // focus loss.
                        popupWindow.setOnDismissListener(new FontDialogDismissListener(activity));
                        popupWindow.update(0, 0, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.string.manage_songs: {
                    if(MainActivity.instance != null) {
                        MainActivity.instance.setSelectionMode(true, 0);
                    }
                    break;
                }
                case R.string.scan_local_songs: {
                    // getActivity() is used as the launching context.
                    Intent intent = new Intent(activity, ScanLocalSongsActivity.class);
                    activity.startActivity(intent);
                    break;
                }
            }
            // Runs after every case, so the sheet closes even right after the sorting popup has
            // been shown.
            dismiss();
        }
    }

    // Creates a sheet with the given menu items and sort callback
    public static LibraryMenuSheet newInstance(Context context, int[] itemIds, SongMenuActions.SelectionCallback callback) {
        // The caller's array goes into the arguments as it is, not copied, so later changes to it
        // show up in onClick.
        LibraryMenuSheet fragment = new LibraryMenuSheet();
        // Stored under the key "itemIds", which onCreateView reads back.
        Bundle args = new Bundle();
        args.putIntArray("itemIds", itemIds);
        fragment.setArguments(args);
        fragment.sortCallback = callback;
        return fragment;
    }
}
