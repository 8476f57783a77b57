package app.base;

import android.os.Bundle;
import android.view.View;

import b.n.d.e_2;

import app.listener.PlayerListener;

/**
 * Fragment base that gets player callbacks from its host. Every callback does nothing unless a
 * subclass overrides it.
 */
public abstract class BaseFragment2 extends BaseFragment implements PlayerListener {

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
		// A host that is not a BaseActivity was never registered in w0, so it is skipped here as
		// well.
		e_2 activity = v();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).removeListener(this);
		}
		F = true;
		unbinder.a();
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


}
