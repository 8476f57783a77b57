/*
 * Lets the user pick folders to scan for songs. initViews loads the folder list through
 * FolderHelper and hands it to FloderListAdapter, which tracks checked rows by position in a
 * SparseBooleanArray. The header button toggles between selecting every row and clearing the
 * selection, and its label text doubles as the toggle state. Leaving by the back key or the back
 * icon turns the checked folders into song paths, stores them in
 * ScanLocalSongsActivity.scannedPaths and finishes. One lastClickTime guard is shared by back and
 * the select-all button.
 */
package com.dalsalia.audioplayer.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.folder.FolderHelper;
import app.folder.FolderHelper.FolderItem;
import app.listener.CheckClickListener;
import app.listener.FolderCheckListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FoldersListActivity extends BaseActivity {

    /**
     * Static reference to the screen whose initViews ran most recently.
     */
    public static FoldersListActivity instance;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, shared by onBackPressed and
     * the select-all button, so a tap on one also blocks the other for a second.
     */
    public long lastClickTime = 0;
    /**
     * The adapter receives this same list, so positions in its selection index into it.
     */
    public ArrayList<FolderItem> folders;
    public FloderListAdapter adapter;

    @Override
    public void onBackPressed() {
        try {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            ArrayList<FolderItem> selectedFolders = adapter.getSelectedFolders();
            // With nothing selected no scan runs and scannedPaths keeps its earlier contents.
            if (selectedFolders.size() > 0) {
                ArrayList<String> scannedSongs = FolderHelper.collectSongPaths(FoldersListActivity.this, selectedFolders, prefs);
                // Contents are replaced only when the scan found at least one song; a null or
                // empty result leaves the previous paths in place.
                if (scannedSongs != null && scannedSongs.size() > 0) {
                    ScanLocalSongsActivity.scannedPaths.clear();
                    ScanLocalSongsActivity.scannedPaths.addAll(scannedSongs);
                }
            }
            // Any exception above lands in the catch and skips finish, so the screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getLayoutResId() {
        // The inflated layout must contain iv_back, tv_title, tv_cancel, recycler_view and
        // toolbar, or the view binding throws.
        return R.layout.activity_add_to_playlist;
    }

    @Override
    public void initViews() {
        try {
            instance = this;
            // These calls need tvTitle, tvCancel and recyclerView to be bound already.
            tvTitle.setText(getString(R.string.scan_specified_folders));
            // The header button starts labelled select_all, which onViewClicked reads as "nothing
            // selected yet".
            tvCancel.setText(getString(R.string.select_all));

            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            // Logs one analytics event named after this class each time initViews runs.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, FoldersListActivity.class.getSimpleName());
            mFirebaseAnalytics.logEvent(FoldersListActivity.class.getSimpleName(), bundle);

            // A fresh list is built here, and the adapter gets this same instance.
            folders = new ArrayList<>();
            folders.addAll(FolderHelper.loadFolders(FoldersListActivity.this));
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new FloderListAdapter(FoldersListActivity.this, folders);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and wires the two click handlers through
        // FoldersListActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon follows the same path as the system back key, including the
                // one-second guard.
                onBackPressed();
                break;
            case R.id.tv_cancel:
                try {

                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The label text is the toggle state: if it reads select_all, the tap selects
                    // every row and relabels to undo; otherwise it clears the selection and
                    // relabels to select_all.
                    String cancel = tvCancel.getText().toString().trim();
                    if (cancel.equalsIgnoreCase(getString(R.string.select_all))) {
                        tvCancel.setText(getString(R.string.undo));
                        if (adapter != null) {
                            adapter.selectAll();
                        }
                    } else {
                        tvCancel.setText(getString(R.string.select_all));
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sets the header label from the selection state. For example, with 3 folders and 3 selected
     * it shows undo, and with 2 selected it shows select_all. The adapter calls it after changing
     * the selection so the toggle stays in step.
     */
    public static void setCancelText(FoldersListActivity activity, boolean allSelected) {
        if (allSelected) {
            activity.tvCancel.setText(activity.getString(R.string.undo));
        } else {
            activity.tvCancel.setText(activity.getString(R.string.select_all));
        }
    }

    public class FloderListAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<FolderItem> folders;
        /**
         * Keys are checked row positions; a position counts as selected while its key is present.
         */
        public SparseBooleanArray selectedItems;
        /**
         * The activity whose header label selectAll and clearSelection update.
         */
        public final FoldersListActivity activity = FoldersListActivity.this;

        public FloderListAdapter(Context context, ArrayList<FolderItem> folders) {
            this.context = context;
            this.folders = folders;
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folderlist_name, parent, false);
            return new FoldersListActivity.FloderListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            FoldersListActivity.FloderListAdapter.ViewHolder holder = (FoldersListActivity.FloderListAdapter.ViewHolder) viewHolder;

            try {
                FolderItem item = folders.get(i);

                holder.title.setText(item.name);
                holder.path.setText(item.path);
                // The checkbox follows the key set, so a recycled row takes the state of its new
                // position, not its old one.
                holder.chb_selected.setChecked(getSelectedPositions().contains(i));

                int[][] states2 = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
                // The checked state and the default state both map to the theme color, so the box
                // has the same tint whether it is checked or not.
                int[] colors2 = new int[]{AppUtils.getThemeColor(context), AppUtils.getThemeColor(context)};
                ColorStateList myList2 = new ColorStateList(states2, colors2);
                holder.chb_selected.setButtonTintList(myList2);

                // Both listeners get this adapter; the checkbox listener captures the bound
                // position i, and the row listener captures the holder.
                holder.chb_selected.setOnClickListener(new FolderCheckListener(this, i));
                holder.lnr_main.setOnClickListener(new CheckClickListener(this, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return folders.size();

        }

        public void selectAll() {
            try {
                // Clearing first means each position from 0 to size-1 is then stored as selected;
                // for example, 4 folders give keys 0, 1, 2 and 3.
                selectedItems.clear();
                for (int i = 0; i < folders.size(); i++) {
                    if (selectedItems.get(i, false)) {
                        selectedItems.delete(i);
                    } else {
                        selectedItems.put(i, true);
                    }
                    // Rebinds each row so its checkbox picks up the new state.
                    notifyItemRangeChanged(i, 1);
                }
                AppUtils.noOp();
                // After a full select this yields true, so the label becomes undo.
                setCancelText(FoldersListActivity.this, isAllSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isAllSelected() {
            // Counts present keys, so this is true for an empty list (0 == 0) and assumes every
            // key is a valid folder position.
            return getSelectedPositions().size() == folders.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            public TextView title;
            @BindView(R.id.path)
            public TextView path;
            @BindView(R.id.chb_selected)
            public CheckBox chb_selected;
            @BindView(R.id.lnr_main)
            public LinearLayout lnr_main;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public List<Integer> getSelectedPositions() {
            // Keys come out in ascending order because SparseBooleanArray keeps them sorted; for
            // example, selections made at 5 and then 2 return [2, 5].
            List<Integer> positions = new ArrayList<>(selectedItems.size());

            for (int i = 0; i < selectedItems.size(); i++) {
                positions.add(selectedItems.keyAt(i));
            }

            return positions;
        }

        private ArrayList<FolderItem> getSelectedFolders() {
            ArrayList<FolderItem> items = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                // Maps each key back to its folder; a key at or beyond folders.size() would throw
                // IndexOutOfBoundsException.
                items.add(folders.get(selectedItems.keyAt(i)));
            }

            return items;
        }

        public final void clearSelection() {
            try {
                // Positions are copied before clearing so the rows that were checked can be
                // refreshed afterwards.
                List<Integer> selection = getSelectedPositions();
                selectedItems.clear();
                for (Integer i : selection) {
                    notifyItemChanged(i);
                }
                // The selection is now empty, so this reports true only when the folder list is
                // empty; otherwise the label returns to select_all.
                setCancelText(FoldersListActivity.this, isAllSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Redraws every row as well, including rows that were never selected.
            this.notifyDataSetChanged();
        }

    }
}
