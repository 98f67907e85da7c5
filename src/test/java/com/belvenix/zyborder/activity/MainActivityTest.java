/*
 * Drives the main screen after the demo login: home pictures open the ticket, hotel and package
 * forms, the title's left button goes back or toggles the side menu, and each side-menu entry
 * swaps the content fragment. Every check reads the class of the fragment returned by
 * content(main), which shows the screen the activity currently displays.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.fragment.ContactsFragment;
import com.belvenix.zyborder.fragment.FormFragment;
import com.belvenix.zyborder.fragment.HotelFragment;
import com.belvenix.zyborder.fragment.HotelOrderFragment;
import com.belvenix.zyborder.fragment.MainFragment;
import com.belvenix.zyborder.fragment.PackageFragment;
import com.belvenix.zyborder.fragment.PackageOrderFragment;
import com.belvenix.zyborder.fragment.SettingFragment;
import com.belvenix.zyborder.fragment.TicketFragment;
import com.belvenix.zyborder.fragment.TicketOrderFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void homePicturesOpenTheBookingFormsAndBackReturnsHome() throws Exception {
		MainActivity main = loginDemo();
		// pictures[i] and forms[i] are paired by index, so a new picture needs its fragment class
		// at the same position.
		int[] pictures = { R.id.image_ticket, R.id.image_hotel, R.id.image_package };
		Class<?>[] forms = { TicketFragment.class, HotelFragment.class, PackageFragment.class };
		for (int i = 0; i < pictures.length; i++) {
			assertEquals(MainFragment.class, content(main).getClass());
			click(content(main).getView(), pictures[i]);
			assertEquals(forms[i], content(main).getClass());
			// On a booking form tv_left acts as back; the first assertion of the next pass, or the
			// one after the loop, proves it returned home.
			click(content(main).getView(), R.id.tv_left);
		}
		assertEquals(MainFragment.class, content(main).getClass());
	}

	@Test
	public void titleButtonTogglesTheSideMenu() throws Exception {
		MainActivity main = loginDemo();
		View home = content(main).getView();
		// On the home fragment the same tv_left button opens the side menu instead, and a second
		// click closes it.
		click(home, R.id.tv_left);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		click(home, R.id.tv_left);
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void sideMenuEntriesOpenTheirScreens() throws Exception {
		MainActivity main = loginDemo();
		View menu = main.findViewById(R.id.menu_frame);
		int[] entries = { R.id.text_ticket, R.id.text_package, R.id.text_hotel, R.id.text_form, R.id.text_contacts,
				R.id.text_setting };
		Class<?>[] screens = { TicketOrderFragment.class, PackageOrderFragment.class, HotelOrderFragment.class,
				FormFragment.class, ContactsFragment.class, SettingFragment.class };
		for (int i = 0; i < entries.length; i++) {
			// Choosing an entry closes the menu, as asserted below, so it is reopened before each
			// click.
			main.getSlidingMenu().showMenu();
			click(menu, entries[i]);
			assertEquals(screens[i], content(main).getClass());
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
	}
}
