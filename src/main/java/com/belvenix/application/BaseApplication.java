package com.belvenix.application;

import com.belvenix.base.appliction.AutoUploadApplication;

/**
 * The application base the app extends: AutoUploadApplication installs the crash handler and binds
 * the log upload service when the app starts.
 */
public class BaseApplication extends AutoUploadApplication {

	public BaseApplication() {
	}
}
