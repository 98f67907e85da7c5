/*
 * Abstract FragmentActivity base that registers itself with AppApplication and runs initArgs,
 * initView and initData in order from onCreate. It gives subclasses the same waiting-dialog and
 * toast helpers as BaseActivity, without its custom dialogs.
 */
package com.belvenix.zyborder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.belvenix.zyborder.widget.WaitingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected AppApplication mApplication;

    private WaitingDialog mWaitingDialog;

    private boolean mViewInited = false;

    protected AppApplication getAppApplication() {
        if (mApplication == null) {
            mApplication = (AppApplication) getApplication();
        }
        return mApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AppApplication) getApplication();
        mApplication.addActivity(this);
        // mViewInited becomes true only when all three hooks return 1; any exception from them is
        // printed and onCreate finishes normally.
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
        // Creates one WaitingDialog on first use and shows it only when hidden, so repeated calls
        // leave one dialog on screen.
        if (mWaitingDialog == null) {
            mWaitingDialog = new WaitingDialog(this, R.style.FullHeightDialog);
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void ShowLONGToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected abstract int initView(Bundle savedInstanceState);

    protected abstract int initData();

    protected abstract int initArgs(Intent intent);

}
