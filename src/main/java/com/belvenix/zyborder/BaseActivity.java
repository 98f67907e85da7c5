/*
 * Abstract base activity that registers itself with AppApplication, drives a three-step setup and
 * offers shared UI helpers to subclasses. onCreate calls initArgs with the launching Intent, then
 * initView, then initData, each a subclass hook. The helpers show and hide one reused waiting
 * dialog, show toasts, and open either a warning dialog or a password dialog that launches another
 * activity. Both custom dialogs are held in one field, so it refers to the latest one opened.
 */
package com.belvenix.zyborder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.widget.WaitingDialog;

public abstract class BaseActivity extends Activity {
    protected AppApplication mApplication;

    private WaitingDialog mWaitingDialog;

    private boolean mViewInited = false;
    
    private Dialog dialog;
    
    private TextView warnView;

    /**
     * Fills the field from getApplication if onCreate has not yet set it; the cast fails unless
     * the app's Application class is AppApplication.
     */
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
        try {
            // each init step returns 1 on success; later steps run only after earlier ones succeed
            if (initArgs(getIntent()) == 1 && initView(savedInstanceState) == 1 && initData() == 1) {
                // True only when all three hooks return 1; an exception from any hook is printed
                // and creation continues.
                mViewInited = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showDialog() {
        // One WaitingDialog is created on first use and reused, and it is shown only if hidden, so
        // repeated calls don't stack dialogs.
        if (mWaitingDialog == null) {
            mWaitingDialog = new WaitingDialog(this, R.style.FullHeightDialog);
        }
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    public void disDialog() {
        // Does nothing if the dialog was never created or is already hidden.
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
    
    public void ShowWarnDialog(Context context,String warn){
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.widget_warn_dialog);
        WindowManager wm = getWindow().getWindowManager();    
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  
        // Sizes the dialog to 80 percent of the display width, so a 1080-pixel-wide screen gives
        // 864 pixels.
        p.width = (int) (d.getWidth() * 0.8F);
        dialog.getWindow().setAttributes(p); 
        // Touching outside closes the warning.
        dialog.setCanceledOnTouchOutside(true);
        warnView=(TextView) dialog.findViewById(R.id.warnview);
        warnView.setText(warn);
        dialog.show();
    }

    /**
     * Builds the same 80 percent wide dialog with a title and password field; its button opens cls
     * only once the field holds non-blank text.
     */
    public void ShowPaymentDialog(final Context context,String textTitle,final Class<?> cls){
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.widget_payment_dialog);
        WindowManager wm = getWindow().getWindowManager();    
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  
        p.width = (int) (d.getWidth() * 0.8F);
        dialog.getWindow().setAttributes(p); 
        dialog.setCanceledOnTouchOutside(true);
        TextView titleView=(TextView) dialog.findViewById(R.id.title_warn);
        titleView.setText(textTitle);
        final  EditText editText=(EditText) dialog.findViewById(R.id.edit_pass);
        Button submitButton=(Button) dialog.findViewById(R.id.sure_payment);
        submitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                boolean isRegister = true;
                String passwrod =editText.getText().toString().trim();
                // Blank or whitespace-only input shakes the field and keeps the dialog open; the
                // entered text is used only for this check and is not passed to the new activity.
                if (StringUtils.isBlank(passwrod)) {
                    doEmptyShake(editText);
                    isRegister = false;
                }
                if (isRegister) {
                    Intent intent=new Intent(context, cls);
                    startActivity(intent);
                    dialog.dismiss();
                }
                
            }
        });
        
        dialog.show();
    }
    protected abstract int initView(Bundle savedInstanceState);

    protected abstract int initData();

    protected abstract int initArgs(Intent intent);
    /**
     * 摇晃动画
     *
     * @param v
     */
    public synchronized void doEmptyShake(View v) {
        // Plays the empty_shake animation resource on the given view, used here to flag an empty
        // input.
        Animation shakeAn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.empty_shake);//加载动画资源文件
        v.startAnimation(shakeAn); //开始动画
    }

}
