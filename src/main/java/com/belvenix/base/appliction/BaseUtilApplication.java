/*
 * Application base that binds the log upload service, forwards log text to it, starts the
 * update-check service and keeps a list of activities to finish on exit. startUploadService binds
 * through mUploadServiceConnection, whose callback fills mBaseUploadService and starts uploading
 * any saved log files right away. uplodLog needs that field and drops text until the connection
 * arrives. isBind records whether the bind was accepted, so exitApp unbinds only after a
 * successful bind. A subclass of BaseApplication registers itself as the shared instance in
 * onCreate.
 */
package com.belvenix.base.appliction;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belvenix.application.BaseApplication;
import com.belvenix.base.service.upload.BaseUploadService;
import com.belvenix.updateservice.service.CheckUpdateService;

import java.util.LinkedList;
import java.util.List;

public class BaseUtilApplication extends Application{

	private static BaseApplication instance;
	
	private boolean isBind = false;						//上传服务是否绑定
	
	private List<Activity> activityList = new LinkedList<Activity>();
	
	private boolean flag = true;
	
	BaseUploadService mBaseUploadService;
	/*
	 * (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (this instanceof BaseApplication) {
			instance = (BaseApplication) this;
		}
	}
	
	public void startUploadService() {
		// 绑定上传服务
		Intent intent = new Intent(this.getApplicationContext(),BaseUploadService.class);
		// bindService returns false when the service cannot be bound; that result gates the unbind
		// in exitApp, since unbinding a connection that was never registered throws.
		isBind = bindService(intent, mUploadServiceConnection, BIND_AUTO_CREATE); // 自动创建上传服务
	}
	
	public void stopUploadService(){
		unbindService(mUploadServiceConnection);
	}

	private static final String FILE_NAME ="log.txt";
	
	private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBaseUploadService = null;
		}
		@Override
		public void onServiceConnected(ComponentName name , IBinder service) {
			// The cast works because onBind returns the service's own local UploadServiceBinder.
			mBaseUploadService = ((BaseUploadService.UploadServiceBinder)service).getService();
			// The scan runs before the count is read, so files left from earlier runs are uploaded
			// as soon as the service connects.
			mBaseUploadService.initLogFileList();
			if(mBaseUploadService.getuploadSize() >0){
				mBaseUploadService.startUpload();
			}
		}
	};
	
	/**
	 * Only content is written to a file; level and type are not used here.
	 */
	public void uplodLog(final String level, final String type,final String content){
		Log.e("new","upload");
		if(mBaseUploadService != null){
			Log.e("new","upload upload");
			mBaseUploadService.saveLogToFile(content);
		}
		
	}
	
	public void checkUpdates() {
		Intent checkupdateIntent = new Intent(getApplicationContext(), CheckUpdateService.class);
		getApplicationContext().startService(checkupdateIntent);
	}
	
	public void checkUpdates(boolean flag) {
		Intent checkupdateIntent = new Intent(getApplicationContext(), CheckUpdateService.class);
		checkupdateIntent.putExtra("isShow", flag);
		getApplicationContext().startService(checkupdateIntent);
	}
	
	/**
	 * The running application once it is created; before that, an object made on the first call.
	 */
	public static BaseApplication getInstance(){
		if(instance == null){
			instance = new BaseApplication();
		}
		return instance;
	}

	public BaseUtilApplication() {
		
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}

	/**
	 * System.exit(0) ends the process after every recorded activity has been asked to finish.
	 */
	public void baseExit(){
		exitApp();
		System.exit(0);
	}
	
	public void exitApp() {
		if(isBind) {
			stopUploadService();
			Log.e("TALE", "解绑uploadService成功");
		} else {
			Log.e("TALE", "uploadService没有绑定");
		}
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
	
}
