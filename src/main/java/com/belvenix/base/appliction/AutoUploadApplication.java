/*
 * On startup, installs the crash handler and ties it to this application so crash text reaches
 * uplodLog, then binds the upload service.
 */
package com.belvenix.base.appliction;

public class AutoUploadApplication extends BaseUtilApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		BaseCrashHandler crashHandler = BaseCrashHandler.getInstance();
        // 注册crashHandler
		crashHandler.init(getApplicationContext());  

		crashHandler.setApplication(this);
		
		startUploadService();
	}
	
	public void exit(){
		exitApp();
	}

}
