/*
 * Drives the settings entries of the main screen through Robolectric after a demo login. Each test
 * opens a menu entry, acts on the resulting screen, then checks what followed: the about page's
 * version text, the instructions page, an update check that ends in a toast, the personal page,
 * and logout. The update test must start the update service itself. Robolectric only records
 * started services and does not create them, so the test reads the recorded intent and builds the
 * service from it.
 */
package com.belvenix.zyborder.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.belvenix.updateservice.service.CheckUpdateService;
import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.AboutActivity;
import com.belvenix.zyborder.activity.InstructionsActivity;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.util.UserPerformanceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingFragmentTest extends AppTestBase {

	/**
	 * Used by the about and update tests. Clicking text_setting inside menu_frame swaps the
	 * settings view into the content fragment, and both tests then find their entries through
	 * content(main).getView().
	 */
	private MainActivity openSettings() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_setting);
		return main;
	}

	@Test
	public void aboutShowsTheInstalledVersionAndInstructionsOpen() throws Exception {
		MainActivity main = openSettings();
		click(content(main).getView(), R.id.text_about);
		AboutActivity about = next(main, AboutActivity.class);
		// The version text comes from the installed app. With version 1.0, the about page must
		// read "当前版本：1.0" ("current version: 1.0") exactly.
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
		click(content(main).getView(), R.id.text_instructions);
		next(main, InstructionsActivity.class);
	}

	@Test
	public void updateCheckTellsOfTheServersNewerVersion() throws Exception {
		MainActivity main = openSettings();
		click(content(main).getView(), R.id.text_update);
		Intent started;
		// Other services can be started before the update service, so recorded intents are taken
		// off one by one until the update service's intent appears. If it never appears,
		// getNextStartedService gives null and the getComponent call throws, which fails the test.
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!CheckUpdateService.class.getName().equals(started.getComponent().getClassName()));
		// The service only does its work once it is built and started here. Flags 0 and start id 1
		// are the values passed to its start command.
		Robolectric.buildService(CheckUpdateService.class, started).create().startCommand(0, 1);
		// With the server offering 1.1 and the app at 1.0, the toast must read "found new version
		// 1.1, current version 1.0".
		waitForToast("发现新版本1.1，当前版本1.0");
	}

	@Test
	public void loginNameOpensThePersonalPage() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_personal);
		assertEquals(PersonalFragment.class, content(main).getClass());
	}

	@Test
	public void logoutAsksAndOnlyConfirmClearsTheAgent() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注销用户", shadowOf(dialog).getTitle().toString());
		// Cancel is pressed first. The stored login must still be "demo", which shows that only
		// the positive button clears the user.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("demo", UserPerformanceUtil.getUserInfo(main).getLogin());

		click(main.findViewById(R.id.menu_frame), R.id.text_exit);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// After confirming, the stored login reads as an empty string, not null, and the next
		// started activity must be LoginActivity.
		assertEquals("", UserPerformanceUtil.getUserInfo(main).getLogin());
		assertNotNull(next(main, LoginActivity.class));
	}
}
