/*
 * Lets the user reorder the library tabs by dragging rows and then store the new order. initViews
 * loads the saved tabs into one list, and the adapter holds that same list, so each drag swaps
 * entries in the list that the Save click later numbers and stores. The touch callback turns drag
 * gestures into onTabMoved calls, which also set hasChanges. onBackPressed reads that flag to
 * choose between leaving at once and showing a confirmation dialog.
 */
package com.dalsalia.audioplayer.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity2;
import app.listener.DismissClickListener;
import app.listener.DismissFinishClickListener;
import app.listener.DragTouchListener;
import app.timing.Marker;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalia.audioplayer.model.LibraryTabs;
import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;
import java.util.Collections;

public class ManageMusicTabsActivity extends BaseActivity2 implements Marker {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.tv_select)
    public TextView tvSelect;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    /**
     * Current display order of the tabs. The adapter holds this same list object, so its swaps
     * show up here, and the Save listener assigns sort indices from it.
     */
    public ArrayList<LibraryTabs> tabs = new ArrayList<>();

    @BindView(R.id.btn_save)
    public Button btnSave;

    public ArrayList<LibraryTabs> sortedTabs = new ArrayList<>();
    public boolean hasChanges = false;
    public AlertDialog dialog = null;
    public TabsAdapter adapter;
    public ItemTouchHelper touchHelper;

    @Override
    public void initViews() {
        try{
            tvToolbarTitle.setText(getString(R.string.manage_my_music_tabs));
            tvSelect.setVisibility(View.GONE);

            // Cleared before loading so that a second initViews call does not append the saved
            // tabs again.
            tabs.clear();
            tabs.addAll(prefs.loadTabs());

            tabs.size();
            AppUtils.noOp();

            // The callback needs the adapter as its move listener, and attaching the helper makes
            // the RecyclerView pass its drag gestures to the callback, so these steps go in this
            // order.
            adapter = new TabsAdapter(tabs, this);
            TabsTouchCallback callback = new TabsTouchCallback(adapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds after super.onCreate, because the @BindView lookups search the window's decor view
        // and fail for any view not yet in it.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_tabs;
    }

    @Override
    public void onBackPressed() {
        // With no drags, back leaves at once. After any drag it shows a dialog whose positive
        // button is relabelled exit and gets a DismissFinishClickListener, while cancel gets a
        // DismissClickListener.
        if (hasChanges) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_song, null);
                TextView tvTitle = dialogView.findViewById(R.id.tv_title);
                TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
                Button btnSave = dialogView.findViewById(R.id.btn_save);
                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

                tvTitle.setText(R.string.manage_my_music_tabs);
                tvMsg.setText(getString(R.string.save_tabs_arrangement));
                btnSave.setText(getString(R.string.exit));
                btnCancel.setText(getString(R.string.cancel));
                btnSave.setTextColor(AppUtils.getThemeColor(this));
                btnCancel.setTextColor(AppUtils.getThemeColor(this));
                btnCancel.setOnClickListener(new DismissClickListener(this));
                btnSave.setOnClickListener(new DismissFinishClickListener(this));
                builder.setView(dialogView);
                dialog = builder.create();
                // A transparent window background lets the inflated layout's own background show
                // instead of the dialog's default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Showing a dialog on a finishing activity can fail with a bad window token, so
                // the dialog is skipped in that case.
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An inner class, not static, so it can set the activity's hasChanges and resolve strings
     * through ManageMusicTabsActivity.this. Its tabs field hides the activity's field but refers
     * to the same list.
     */
    public class TabsAdapter extends RecyclerView.Adapter implements TabsTouchCallback.TabMoveListener {
        public ArrayList<LibraryTabs> tabs;
        public final Marker listener;

        public TabsAdapter(ArrayList<LibraryTabs> files, Marker listener) {
            this.listener = listener;
            this.tabs = files;
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_row_tabs, parent, false);

            TabViewHolder viewHolder = new TabViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final TabViewHolder viewHolder = (TabViewHolder) holder;
            try{
                String name = AppUtils.getStringResource(ManageMusicTabsActivity.this, tabs.get(position).getTags());


                viewHolder.titleText.setText(name + "");
                // Each bind replaces the thumbnail's touch listener with one built for this
                // holder, so a recycled row never keeps the listener of the row it showed before.
                viewHolder.thumbnail.setOnTouchListener(new DragTouchListener(this, viewHolder));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * A drag moved a row: the shared tab list follows, and leaving now asks for confirmation.
         */
        @Override
        public void onTabMoved(int fromPosition, int toPosition) {
            // ItemTouchHelper reports a drag one neighbour at a time, so repeated adjacent swaps
            // add up to the full move. Dragging A down two places in [A, B, C] gives swaps (0,1)
            // then (1,2), ending at [B, C, A].
            Collections.swap(tabs, fromPosition, toPosition);
            // Notifying after the swap keeps the adapter's positions matching the list; without it
            // RecyclerView would animate rows against stale positions.
            notifyItemMoved(fromPosition, toPosition);
            hasChanges = true;
        }

        public class TabViewHolder extends RecyclerView.ViewHolder
         {
            public TextView titleText;
            public ImageView thumbnail;
            public View itemView;
            public TabViewHolder(View v) {
                super(v);
                itemView = v;
                titleText = (TextView) v.findViewById(R.id.txtTitle);
                thumbnail = (ImageView) v.findViewById(R.id.imageView);
            }
        }
    }

    /**
     * Lets rows be dragged up and down and passes each move to its TabMoveListener. Swiping is
     * off.
     */
    public static class TabsTouchCallback extends ItemTouchHelper.Callback {
        public interface TabMoveListener {
            void onTabMoved(int fromPosition, int toPosition);
        }

        public final TabMoveListener listener;

        public TabsTouchCallback(TabMoveListener listener) {
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            listener.onTabMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells ItemTouchHelper the move took place, so the target's slot
            // becomes the dragged row's position for the next step.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The base call resets the view's drag translation and elevation once the gesture ends
            // or is cancelled.
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof TabsAdapter.TabViewHolder) {
                TabsAdapter.TabViewHolder holder = (TabsAdapter.TabViewHolder) viewHolder;
            }
        }
    }
}
