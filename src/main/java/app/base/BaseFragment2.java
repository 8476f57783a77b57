package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayerListener;

/**
 * Fragment base that gets player callbacks from its host. Every callback does nothing unless a
 * subclass overrides it.
 */
public abstract class BaseFragment2 extends BaseFragment implements PlayerListener {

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
		// A host that is not a BaseActivity was never registered in onViewCreated, so it is skipped
		// here as well.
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


}
