/*
 * Shows an about screen whose title bar is set from a string resource and whose one text view
 * holds the app's version name, prefixed with another string resource. If the version cannot be
 * read, a fallback message is shown instead.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.widget.Titlebar;

public class AboutActivity extends BaseActivity {

	private Titlebar mTitlebar;
	private TextView mTvAbout;

	@Override
	protected int initArgs(Intent intent) {

		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		mTitlebar = (Titlebar) this.findViewById(R.id.titlebar);
		mTitlebar.setTitle(R.string.setting_about);
		mTvAbout = (TextView) findViewById(R.id.tv_about);
		return 1;
	}

	@Override
	protected int initData() {
		mTvAbout.setText(getVersion());
		return 1;
	}

	/**
	 * Flag 0 on getPackageInfo requests no optional package details, since only versionName is
	 * read. Any exception, such as PackageManager.NameNotFoundException, replaces the text with
	 * the can_not_find_version_name string.
	 */
	public String getVersion() {
		String versionStr = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionStr = getString(R.string.about_name) + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionStr = getString(R.string.can_not_find_version_name);
		}
		return versionStr;
	}
}
