/*
 * Application subclass that adds toast helpers on the application context and keeps one activity
 * to finish on request.
 */
package com.belvenix.zyborder;

import android.app.Activity;
import android.widget.Toast;

import com.belvenix.application.BaseApplication;

public class AppApplication extends BaseApplication {
    
    private Activity exitActivity;
    
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    
    public void ShowLONGToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
    
    public void exit() {
        baseExit();
    }
    
    /**
     * 
     * @Title: addExitActivity
     * @Description: 添加退出时要销毁的activity
     */
    public void addExitActivity(Activity activity) {
        // Replaces any earlier one, so only the last activity passed here is finished by
        // exitAvtivity.
        exitActivity = activity;
    }
    
    /**
     * 
     * @Title: exitAvtivity
     * @Description: 销毁activity
     */
    public void exitAvtivity() {
        // Does nothing until addExitActivity has been called.
        if (exitActivity != null) {
            exitActivity.finish();
        }
    }
}
