/*
 * Subclasses must call setContentView from initArgs or initView, because it needs the inflater and
 * container that onCreateView stores first. A step that fails or throws stops the steps after it,
 * and onCreateView then returns whatever mView holds, possibly null. The class also manages one
 * waiting dialog, created lazily, and toasts.
 */
package com.belvenix.zyborder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.fragment.MainFragment;
import com.belvenix.zyborder.widget.WaitingDialog;

/**
 * Fragment counterpart of BaseActivity: onCreateView runs initArgs, initView and initData in that
 * order and returns the view that setContentView inflated.
 */
public abstract class BaseFragment extends Fragment {

	protected View mView;

	private LayoutInflater mInflater;

	private ViewGroup mContainer;

	private WaitingDialog mWaitingDialog;

	/** Switches MainActivity's content back to its home MainFragment. */
	protected View.OnClickListener backToMainListener = new View.OnClickListener() {
		// The activity is cast without a check, so this listener works only while the fragment is
		// inside MainActivity.
		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).switchContent(new MainFragment());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		try {
			// each init step returns 1 on success; later steps run only after earlier ones succeed
			if (initArgs(getArguments()) == 1 && initView(savedInstanceState) == 1) {
				initData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}

	public void setContentView(int layoutId) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = mInflater.inflate(layoutId, mContainer, false);
	}

	public void showDialog() {
		// The dialog is created once per fragment and reused by later calls.
		if (mWaitingDialog == null) {
			mWaitingDialog = new WaitingDialog(getActivity(), R.style.FullHeightDialog);
		}
		if (!mWaitingDialog.isShowing()) {
			mWaitingDialog.show();
		}
	}

	public void disDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
	}

	public void ShowToast(String msg) {
		// getActivity is null after the fragment is detached, for example when a reply arrives
		// after the user leaves the screen, so the toast is skipped then.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	public int getScrnHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/** 屏幕宽度 */
	public int getScrnWeight() {
		return getDisplayMetrics().widthPixels;
	}

	protected abstract int initArgs(Bundle arguments);

	protected abstract int initView(Bundle savedInstanceState);

	protected abstract int initData();
}
