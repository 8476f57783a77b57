/*
 * Shows a bottom sheet of ringtone choices built in code from string resource ids (defaultOptions
 * is a ready-made list), and either dismisses, asks for access, or runs the chosen action. The
 * tapped row's position is kept in selectedIndex and saved with optionIds and media, because the
 * action often runs later, from onActivityResult or onRequestPermissionsResult, after a system
 * screen or permission dialog returns. The contact choice needs both contact permissions, then
 * opens a contact picker and writes the song's file path into the picked contact's custom ringtone
 * column. Every other non-cancel choice goes through ensureWriteSettings and reaches
 * SongMenuActions.handleMenuAction once system settings may be written.
 */
package app.ringtone.sheet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.Settings;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.util.MusicUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import app.menu.SongMenuActions;
import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class RingtoneOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Eight entries: two spacers, four ringtone actions, a divider and cancel, so cancel sits at
     * index 7 and the first action at index 2.
     */
    public static final int[] defaultOptions = new int[] { R.string.empty, R.string.empty, R.string.set_as_call_ringtone, R.string.set_as_sms_ringtone, R.string.set_as_alarm_ringtone, R.string.set_as_contact_ringtone, R.string.divider, R.string.cancel };
    public Object media;
    public int[] optionIds;
    public ArrayList<View> optionViews = new ArrayList<View>();
    /**
     * Row position of the last tap, read again by the result callbacks. Its starting value 0
     * points at a spacer when defaultOptions is used.
     */
    public int selectedIndex = 0;
    /**
     * Collects every text row created, across all builds of the view, since createOptions adds to
     * it without clearing it.
     */
    public ArrayList<View> rippleViews = new ArrayList<>();
    /**
     * Once the first text row is built, this is cleared and the Resources below are kept for each
     * row's ripple background.
     */
    public boolean needsResources = true;
    public Resources resources;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A sheet the system recreates gets its rows, item and tapped row back from the saved state.
    	if (savedInstanceState != null) {
    		optionIds = savedInstanceState.getIntArray("optionIds");
    		media = savedInstanceState.getParcelable("media");
    		selectedIndex = savedInstanceState.getInt("selectedIndex");
    	}
    	return createView(getContext(), optionIds);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putIntArray("optionIds", optionIds);
    	outState.putParcelable("media", (Parcelable) media);
    	outState.putInt("selectedIndex", selectedIndex);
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
    	// 2.75px the icon is 70 by 10 pixels and the bottom margin is 13 pixels.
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

    	// Rebuilt with exactly one entry per id, in order, so an index in optionViews is also an
    	// index in optionIds.
    	optionViews = new ArrayList<View>(optionIds.length);
    	LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * scale_1dp));
    	layoutparams.setMarginStart((int)(16 * scale_1dp));
    	layoutparams.setMarginEnd((int)(16 * scale_1dp));
    	for(int i=0; i<optionIds.length; i++){
    		// A spacer or divider still takes a slot in optionViews; skipping it would shift every
    		// later row off its id.
    		if(optionIds[i] == R.string.empty){
    			View spaceView = new View(context);
    			LayoutParams spacerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)scale_1dp);
    			spacerLayoutParams.bottomMargin = (int) scale_padding;
    			optionViews.add(spaceView);
    			linearlayout.addView(spaceView, spacerLayoutParams);
    		} else if(optionIds[i] == R.string.divider){
    			View dividerView = new View(context);
    			dividerView.setBackgroundColor(getResources().getColor(R.color.colorView));
    			LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)scale_1dp);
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

    			rippleViews.addAll(Arrays.asList(views));

    			for (int j = 0, len = views.length; j < len; j++) {
    				View view = views[j];
    				// Each row gets its own drawable; the cast requires ripple_effect to be a
    				// ripple drawable.
    				RippleDrawable rippledrawable = (RippleDrawable) resources.getDrawable(R.drawable.ripple_effect);
    				view.setBackground(rippledrawable);
    				view.setClickable(true);
    			}


    			optionViews.add(optionItem);
        	    linearlayout.addView(optionItem, layoutparams);
    		}
    	}
    }

	/**
	 * Request codes that let the two result callbacks tell a write-settings request from a contact
	 * pick.
	 */
	private static final int REQUEST_SET = 72;
	private static final int REQUEST_CONTACT = 73;

	@Override
	public void onClick(View v) {
		if (!(v instanceof TextView)) {
			return;
		}

		// The position is stored before the checks, so a tap on an unknown view leaves -1 here
		// until the next valid tap.
		selectedIndex = optionViews.indexOf(v);
		if (selectedIndex == -1) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		if (optionIds[selectedIndex] == R.string.cancel) {
			
			dismiss();
			
		} else{
			
			if(optionIds[selectedIndex] == R.string.set_as_contact_ringtone){
				
				// The contact path skips ensureWriteSettings, because it updates the contacts
				// provider instead of calling the menu action.
				boolean permitted = true;
				// Both contact permissions are needed to set a contact ringtone
	              if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED 
	              && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)  == PackageManager.PERMISSION_GRANTED) {
	                  permitted = true;
	              } else {
	                  permitted = false;
	                  // Asked from this sheet, so the result comes back to its onRequestPermissionsResult.
	                  requestPermissions(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 0);
	              }
	              if(permitted){
	            	pickContact();
	              }
	              
			} else if(ensureWriteSettings((AppCompatActivity)getActivity())){
				SongMenuActions.handleMenuAction((AppCompatActivity)getActivity(), media, optionIds[selectedIndex]);
				dismiss();
			}
			
		}
	}
	/**
	 * Opens the system contact picker; the chosen contact comes back to onActivityResult under
	 * REQUEST_CONTACT.
	 */
	public final void pickContact(){
		Intent contactIntent = new Intent(Intent.ACTION_PICK);
		contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		startActivityForResult(contactIntent, REQUEST_CONTACT);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only canWrite is tested, not resultCode, so returning from the settings screen with
	    // access still granted runs the action.
	    if (requestCode == REQUEST_SET && Settings.System.canWrite(getActivity())) {
			// Runs the stored action once write-settings access has been granted on the system
			// screen, whatever its resultCode.
			SongMenuActions.handleMenuAction((AppCompatActivity)getActivity(), media, optionIds[selectedIndex]);
			dismiss();
	    } else if(requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK){
	    	try {
				// get the contact's information
				Uri contactData = data.getData();
				AppUtils.noOp();
				// The last path segment of the picked contact's URI is what gets written as
				// RAW_CONTACT_ID below.
				String contactId = contactData.getLastPathSegment();
				// query the cursor
				Cursor cursor = getActivity().getContentResolver().query(contactData, new String[]{
								ContactsContract.Contacts._ID,
						       	ContactsContract.Contacts.DISPLAY_NAME,
						       	ContactsContract.Contacts.HAS_PHONE_NUMBER },
							   null, null, null);
				// Only the first row is read; the _ID from it builds the contact URI that the
				// update targets.
				cursor.moveToFirst();
	
				// retrieve the contact's key
				String contactId1 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				cursor.close();
	
				Uri selectedUri = ContactsContract.Contacts.CONTENT_URI;
				selectedUri = Uri.withAppendedPath(selectedUri, contactId1);

				ContentValues values = new ContentValues();
	            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
				Song song = (Song) media;
				if (song != null) {
					// The value stored is only the path part of the song's file URI. When media is
					// null, the update runs without a ringtone value.
					Uri ringtoneMediaUri = MusicUtils.getSongFileUri(song.id);
	                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneMediaUri.getPath());
	                ringtoneMediaUri.getPath();
				}

				getActivity().getContentResolver().update(selectedUri, values, null, null);
				// The toast reuses the option's own label as its message.
				Toast.makeText(getActivity(), getString(R.string.set_as_contact_ringtone),Toast.LENGTH_LONG).show();
				dismiss();
	       }catch(Exception e){
     	   e.printStackTrace();
	       }
	    }
	}
	/**
	 * On API 23 and up the check is Settings.System.canWrite; below that it is a plain permission
	 * check for WRITE_SETTINGS. When access is missing, it starts the matching request and returns
	 * false so the caller waits for the result.
	 */
	public boolean ensureWriteSettings(Activity activity) {
	  boolean result = true;
	     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		     result = Settings.System.canWrite(activity);
	     } else {
	         int check = ContextCompat.checkSelfPermission(activity,
	                 Manifest.permission.WRITE_SETTINGS);
	         result = (check == PackageManager.PERMISSION_GRANTED);
	     }
	     if (!result) {
	    	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
	            intent.setData(Uri.parse("package:" + activity.getPackageName()));
	           // Started from this sheet, so the result comes back to its onActivityResult.
	           startActivityForResult(intent, REQUEST_SET);
	         } else {
	             // Below API 23 the permission is requested through the activity rather than this
	             // sheet, with REQUEST_SET as its code.
	             ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, REQUEST_SET);
	         }
	     }
	     return result;
	 }
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // REQUEST_SET grants run the stored action. Any other code whose first two results are
        // granted is treated as the contact request from onClick, which asks READ_CONTACTS then
        // WRITE_CONTACTS in that order.
        if (requestCode == REQUEST_SET && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			SongMenuActions.handleMenuAction((AppCompatActivity)getActivity(), media, optionIds[selectedIndex]);
			dismiss();
        } else if (grantResults.length > 0 
                && grantResults[0] == PackageManager.PERMISSION_GRANTED 
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
      	  // Both contact permissions are now granted, so the picker opens without the user tapping
      	  // the row again.
      	  pickContact();
        } else {
            // Permission Denied
            AppUtils.showToast(getActivity(), "Accept all permission for used by app.");
        }
    }
}
