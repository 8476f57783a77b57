/*
 * Forwards a click on a folder row to that row's checkbox, so the checkbox's own click handler
 * runs as if it had been tapped.
 */
package app.listener;

import android.view.View;

import com.dalsalia.audioplayer.activity.FoldersListActivity;

public class CheckClickListener implements View.OnClickListener {

    public final FoldersListActivity.FloderListAdapter.ViewHolder holder;

    public CheckClickListener(FoldersListActivity.FloderListAdapter adapter, FoldersListActivity.FloderListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.chb_selected.performClick();
    }
}
