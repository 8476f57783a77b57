package app.base;

import android.os.Bundle;
import android.view.View;

import b.n.d.e_2;

import app.listener.PlayerListener;
import app.view.sheet.base.BaseSheet;

/**
 * Sheet counterpart of BaseFragment2. It registers with a BaseActivity host in w0 and unregisters
 * in d0. Player callbacks, including onHide, do nothing by default.
 */
public abstract class BaseSheetFragment extends BaseSheet implements PlayerListener {

	// Registers this fragment as a listener of the hosting BaseActivity
	@Override
	public void w0(View view, Bundle savedInstanceState) {
		e_2 activity = v();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).addListener(this);
		}
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDetach() {
	}

	// Unregisters this fragment from the hosting BaseActivity
	@Override
	public void d0() {
		// A non-BaseActivity host was never registered, so it is skipped here too.
		e_2 activity = v();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).removeListener(this);
		}
		F = true;
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onSaveState() {

	}

	@Override
	public void onHide() {

	}
}
