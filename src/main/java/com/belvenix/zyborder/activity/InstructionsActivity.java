/*
 * Shows the instructions layout under a title bar; initView sets the title from a string resource
 * and initData sets a fixed text, so whichever of them runs last decides the title.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.widget.Titlebar;

public class InstructionsActivity extends BaseActivity {
	private Titlebar mTitlebar;

	@Override
	protected int initArgs(Intent intent) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_instructions);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle(R.string.setting_instructions);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("用户须知");
		return 1;
	}

	
}
