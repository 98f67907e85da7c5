package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvenix.zyborder.BaseSlidingActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.fragment.MainFragment;
import com.belvenix.zyborder.fragment.MenuFragment;

/**
 * The main screen: MainFragment (or the screen the menu picked) as content, MenuFragment as the
 * side menu behind it.
 */
public class MainActivity extends BaseSlidingActivity {

	@Override
	protected int initArgs(Intent intent) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.menu_frame);
		return 1;
	}

	@Override
	protected int initData() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new MainFragment())
				.replace(R.id.menu_frame, new MenuFragment())
				.commit();
		return 1;
	}

	/** Shows fragment as the content and closes the menu. */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}
}
