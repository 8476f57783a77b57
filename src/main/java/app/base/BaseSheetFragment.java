package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayerListener;
import app.view.sheet.base.BaseSheet;

/**
 * Sheet counterpart of BaseFragment2. It registers with a BaseActivity host in onViewCreated and
 * unregisters in onDestroyView. Player callbacks do nothing by default.
 */
public abstract class BaseSheetFragment extends BaseSheet implements PlayerListener {

	// Registers this fragment as a listener of the hosting BaseActivity
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).addListener(this);
		}
	}

	@Override
	public void onPlayingMetaChanged() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	// Unregisters this fragment from the hosting BaseActivity
	@Override
	public void onDestroyView() {
		// A non-BaseActivity host was never registered, so it is skipped here too.
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).removeListener(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onPaletteChanged() {
	}

	@Override
	public void onServiceConnected() {
	}

	@Override
	public void onMediaStoreChanged() {

	}
}
