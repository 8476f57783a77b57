/*
 * Draws the rows of the navigation list from a NavModel array. Each row gets its icon, its name,
 * and a sleep-timer label that only flagged rows show, all tinted white or black by night mode.
 * The row whose name matches the orderlist string becomes a button. Tapping it cycles the playback
 * mode, relabels the row with the new mode and notifies BaseActivity's order-mode listener. Every
 * getView call inflates a fresh row and publishes the timer view through a static field on
 * MainActivity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalia.audioplayer.App;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.model.NavModel;
import com.musical.mpthree.musicplayer.R;

import app.base.BaseActivity;
import app.playback.PlaybackController;

public class NavRowAdapter extends ArrayAdapter<NavModel> {
    /**
     * The same array given to the superclass. getView indexes it by position.
     */
    public com.dalsalia.audioplayer.model.NavModel[] models = null;

    public NavRowAdapter(Context context, int layoutResourceId, NavModel[] models) {
        super(context, layoutResourceId, models);

        this.context = context;

        this.models = models;
    }

    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    public Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // If the context is not an Activity, the cast throws. The catch below then returns the
            // convertView that was passed in, unchanged.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // The recycled convertView is ignored: each call inflates a new row, so listeners and
            // colours never carry over from an earlier row.
            convertView = inflater.inflate(R.layout.item_nav_row, parent, false);
            RelativeLayout relativeLayoutMain = convertView.findViewById(R.id.rl_main);
            final ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
            final TextView name = convertView.findViewById(R.id.textViewName);
            final TextView textViewTimer =  convertView.findViewById(R.id.tv_timer);


            // A null entry leaves the inflated row with its layout defaults and no click handling.
            NavModel navModel = models[position];
            if (navModel != null) {
                imageViewIcon.setImageResource(navModel.icon);
                // Only rows flagged showTimer publish their timer view. Each getView call inflates
                // a new row, so MainActivity.sleepTimerText points at the most recently bound timer
                // row.
                if(navModel.showTimer){

                    textViewTimer.setVisibility(View.VISIBLE);
                    MainActivity.sleepTimerText  = textViewTimer;
                }
                else{
                    textViewTimer.setVisibility(View.GONE);
                }

                // Icon tint and both text colours follow the app-wide night mode flag as it is at
                // bind time.
                if (App.getInstance().nightMode) {

                    imageViewIcon.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    name.setTextColor(context.getResources().getColor(R.color.white));
                    textViewTimer.setTextColor(context.getResources().getColor(R.color.white));


                } else {
                    imageViewIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                    name.setTextColor(context.getResources().getColor(R.color.black));
                    textViewTimer.setTextColor(context.getResources().getColor(R.color.black));

                }

                name.setText(navModel.name);
                // The match is case-insensitive against the localized orderlist string. It is made
                // on the name from the model, not on the label the click writes later.
                if(navModel.name.equalsIgnoreCase(context.getString(R.string.orderlist))) {

                    relativeLayoutMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The mode is cycled first and read back afterwards, so the row shows
                            // the mode just entered.
                            PlaybackController.cyclePlayMode();
                            try {



                                String orderListName = PlaybackController.getPlayMode();
                                // SHUFFLE_MODE_NONE and REPEAT_MODE_NONE both show the normal
                                // label. Any other string leaves the icon and text as they were,
                                // and a null string throws inside the try.
                                switch (orderListName) {
                                    case "SHUFFLE_MODE_NONE":
                                    case "REPEAT_MODE_NONE":
                                        imageViewIcon.setImageResource(R.drawable.ic_normal);
                                        name.setText(context.getString(R.string.normal));
                                        break;
                                    case "SHUFFLE_MODE_SHUFFLE":
                                        imageViewIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_shuffle));
                                        name.setText(context.getString(R.string.shuffle));
                                        break;
                                    case "REPEAT_MODE_THIS":
                                        imageViewIcon.setImageResource(R.drawable.ic_repeat_one);
                                        name.setText(context.getString(R.string.single_loop));
                                        break;
                                    case "REPEAT_MODE_ALL":
                                        imageViewIcon.setImageResource(R.drawable.ic_repeat);
                                        name.setText(context.getString(R.string.repeat_all));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // When MainActivity.instance is null, the click throws before the
                            // listener is notified. This exception is outside the try, so it is
                            // not caught in this method.
                            if (MainActivity.instance == null) {
                                throw new NullPointerException();
                            }
                            // Runs after the row has been relabelled.
                            BaseActivity.orderModeListener.onOrderModeChanged();


                        }
                    });

                }
                else {
                    name.setText(navModel.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This is the freshly inflated row, or the incoming convertView if inflation failed.
        return convertView;
    }


}
