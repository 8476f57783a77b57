/*
 * Builds a bottom sheet of tappable text rows, one for each string resource id in optionIds, and
 * passes a tapped row's id and the stored media item to SongMenuActions.handleMenuAction before
 * dismissing. Callers create it through newInstance. onCreateView then builds the whole layout in
 * code: a vertical LinearLayout holding a small centred icon followed by the rows.
 * onSaveInstanceState stores both fields so a recreated sheet rebuilds the same rows. Rows are
 * matched back to ids by position, because optionViews holds one view per id in the same order,
 * spacers and dividers included.
 */
package app.ringtone.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsalia.audioplayer.model.Media;
import com.musical.mpthree.musicplayer.R;

import app.menu.SongMenuActions;
import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Handed unchanged to the menu action; it is saved with a Parcelable cast, so any value stored
     * here must implement Parcelable or saving state throws ClassCastException.
     */
    public Object media;
    public int[] optionIds;
    /**
     * Rebuilt by createOptions with exactly one entry per optionIds element, so an index found
     * here is also the index of the tapped option's id.
     */
    public ArrayList<View> optionViews = new ArrayList<View>();
    
    /**
     * Collects every text row created, across all builds of the view, since createOptions adds to
     * it without clearing it.
     */
    public ArrayList<View> tappableViews = new ArrayList<>();
    /**
     * Once the first text row is built, this is cleared and the Resources below are kept for
     * fetching each row's ripple background.
     */
    public boolean needsResources = true;
        
    public Resources resources;  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A sheet the system recreates gets its rows and item back from the saved state.
    	if (savedInstanceState != null) {
    		optionIds = savedInstanceState.getIntArray("optionIds");
    		media = savedInstanceState.getParcelable("media");
    	}
    	return createView(getContext(), optionIds);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putIntArray("optionIds", optionIds);
    	outState.putParcelable("media", (Parcelable) media);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * The fields are set directly rather than through fragment arguments; onSaveInstanceState is
     * what carries them across recreation.
     */
    public static MediaOptionsSheet newInstance(int[] optionIds, Media mediaItem) {
        MediaOptionsSheet thisFragment = new MediaOptionsSheet();
        thisFragment.optionIds = optionIds;
        thisFragment.media = mediaItem;
        return thisFragment;
    }
    
    private View createView(Context context, int[] optionIds){
    	LinearLayout linearlayout = createLinearLayout(context);
    	ImageView imageview = createIcon(context);
    	addIcon(linearlayout, imageview);
    	createOptions(context, linearlayout, optionIds);
    	return linearlayout;
    }
    @Override
    public int getTheme(){
		return R.style.AppBottomSheetDialogThemeBG;
	}
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogThemeBG);
    }
    
    private LinearLayout createLinearLayout(Context context){
    	LinearLayout linearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        
        float scale_padding = context.getResources().getDimension(R.dimen._8dp);
        float scale_1dp = context.getResources().getDimension(R.dimen.oneDP);
        linearLayout.setPadding((int)(3*scale_1dp), (int)(scale_padding), (int)(3*scale_1dp), (int)(scale_padding));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        
	    return linearLayout;
    }

    private ImageView createIcon(Context context){
    	float scale_1dp = context.getResources().getDimension(R.dimen.oneDP);
    	ImageView imageview = new ImageView(context);
    	// The 1dp size is truncated before multiplying, but the margin is not. With oneDP at
    	// 2.75px the icon is 2*35=70 by 2*5=10 pixels, while the bottom margin is (int)(2.75*5)=13
    	// pixels.
    	LayoutParams layoutparams = new LayoutParams((int)(scale_1dp)*35, (int)(scale_1dp)*5);
    	layoutparams.bottomMargin = (int) (scale_1dp * 5);
    	layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
    	imageview.setLayoutParams(layoutparams);
    	imageview.setImageResource(R.drawable.slide_up_down_icon_drawable);
	    return imageview;
    }
    private void addIcon(LinearLayout linearlayout, ImageView imageview){
    	linearlayout.addView(imageview, imageview.getLayoutParams());
    }
    
    private void createOptions(Context context, LinearLayout linearlayout, int[] optionIds){
    	
    	float scale_padding = context.getResources().getDimension(R.dimen._8dp);
    	float scale_1dp = context.getResources().getDimension(R.dimen.oneDP);
    	
    	// A fresh list replaces the old one on every build, so positions never carry over from an
    	// earlier view.
    	optionViews = new ArrayList<View>(optionIds.length);
    	// One LayoutParams object is shared by all text rows: full width, 48dp tall, with 16dp
    	// start and end margins.
    	LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * scale_1dp));
    	layoutparams.setMarginStart((int)(16 * scale_1dp));
    	layoutparams.setMarginEnd((int)(16 * scale_1dp));
    	for(int i=0; i<optionIds.length; i++){
    		// A spacer is invisible, 1dp high with an 8dp bottom margin. It still takes a slot in
    		// optionViews so later rows keep their positions.
    		if(optionIds[i] == R.string.empty){
    			View spaceView = new View(context);
    			LayoutParams spacerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(1*scale_1dp));
    			spacerLayoutParams.bottomMargin = (int) scale_padding;
    			optionViews.add(spaceView);
    			linearlayout.addView(spaceView, spacerLayoutParams);
    		} else if(optionIds[i] == R.string.divider){
    			View dividerView = new View(context);
    			dividerView.setBackgroundColor(getResources().getColor(R.color.colorView));
    			LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(1*scale_1dp));
    			dividerLayoutParams.leftMargin = (int)(7*scale_1dp);
    			dividerLayoutParams.rightMargin = (int)(7*scale_1dp);
    			optionViews.add(dividerView);
    			linearlayout.addView(dividerView, dividerLayoutParams);
    		} else {
    		    TextView optionItem = new TextView(context);
        	    optionItem.setPadding((int)(12 * scale_1dp), 0, (int)(12 * scale_1dp), 0);
        	    optionItem.setText(optionIds[i]);
        	    
        	    optionItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        	    
        	    AppUtils.setFont(optionItem, getString(R.string.font_medium));
        	    
        	    optionItem.setTextColor(AppUtils.getThemeColor(context));
        	    
        	    optionItem.setGravity(Gravity.CENTER);
        	    optionItem.setOnClickListener(this);
        	    
        	    View[] views = new View[]{ optionItem };
        	    
                if (needsResources) {
                    needsResources = false;
                    resources = getResources();
                }
    			
    			tappableViews.addAll(Arrays.asList(views));

    			for (int j = 0, len = views.length; j < len; j++) {
    				View view = views[j];
    				// Each row gets its own drawable fetched from the cached Resources; the cast
    				// requires ripple_effect to be a ripple drawable.
    				RippleDrawable rippledrawable = (RippleDrawable) resources.getDrawable(R.drawable.ripple_effect);
    				view.setBackground(rippledrawable);
    				view.setClickable(true);
    			}
    			
    			
    			optionViews.add(optionItem);
        	    linearlayout.addView(optionItem, layoutparams);
    		}
    	}
    }

	@Override
	public void onClick(View v) {
		// Only text rows have this listener set, so the check guards against other views being
		// wired to it.
		if (!(v instanceof TextView)) {
			return;
		}

		// indexOf compares by identity here, returning -1 for a view not built by the current
		// createOptions call.
		final int position = optionViews.indexOf(v);
		
		if (position == -1) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		SongMenuActions.handleMenuAction((AppCompatActivity)getActivity(), media, optionIds[position]);
		
		dismiss();
	}
}
