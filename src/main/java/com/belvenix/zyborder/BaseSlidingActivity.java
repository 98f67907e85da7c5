/*
 * Abstract base for screens built on the SlidingMenu library's SlidingFragmentActivity, repeating
 * BaseFragmentActivity's setup: onCreate registers with AppApplication, then runs initArgs,
 * initView and initData in that order. Here mApplication and onCreate are public rather than
 * protected.
 */
package com.belvenix.zyborder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.belvenix.zyborder.widget.WaitingDialog;

public abstract class BaseSlidingActivity extends SlidingFragmentActivity {
    public AppApplication mApplication;

    private WaitingDialog mWaitingDialog;

    private boolean mViewInited = false;

    protected AppApplication getAppApplication() {
        if (mApplication == null) {
            mApplication = (AppApplication) getApplication();
        }
        return mApplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AppApplication) getApplication();
        mApplication.addActivity(this);
        // If a hook throws, the trace is printed and mViewInited stays false, but the activity is
        // still created.
        try {
            // each init step returns 1 on success; later steps run only after earlier ones succeed
            if (initArgs(getIntent()) == 1 && initView(savedInstanceState) == 1 && initData() == 1) {
                mViewInited = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new WaitingDialog(this, R.style.FullHeightDialog);
        }
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that showDialog created and that is still visible; otherwise nothing
     * happens.
     */
    public void disDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    public void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void ShowLONGToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected abstract int initView(Bundle savedInstanceState);

    protected abstract int initData();

    protected abstract int initArgs(Intent intent);

}
