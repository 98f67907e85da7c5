/*
 * Manages the demo account's saved contacts through the contacts fragment and its edit screen, and
 * checks that the separate contact picker stays in step with them. Each change goes through
 * EditContactsActivity, which finishes when done; the fragment is then resumed to reload, and the
 * helpers wait for the new row count before reading names. One test also shows a session taken
 * over elsewhere sending the picker back to the login screen.
 */
package com.belvenix.zyborder.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.ContactsListActivity;
import com.belvenix.zyborder.activity.EditContactsActivity;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.util.UserPerformanceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ContactsFragmentTest extends AppTestBase {

	private static ListView showContacts(Fragment contacts, int count) throws Exception {
		// Resuming makes the fragment reload its list; waitForRows then blocks until it shows
		// count rows.
		contacts.onResume();
		return waitForRows((ListView) contacts.getView().findViewById(R.id.listView), count);
	}

	private static String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getCount(); i++) {
			// Joins the names with single spaces so the whole list order can be compared as one
			// string.
			names += (i > 0 ? " " : "") + ((UsrLinkMan) list.getAdapter().getItem(i)).getName();
		}
		return names;
	}

	private static void save(final EditContactsActivity form) throws Exception {
		click(form.getWindow().getDecorView(), R.id.text_save);
		// Waiting for the form to finish makes sure the save is done before the list is reloaded.
		waitForFinish(form);
	}

	private static void delete(MainActivity main, ListView list, int row) throws Exception {
		clickRow(list, row);
		final EditContactsActivity delete = next(main, EditContactsActivity.class);
		// On this screen text_cancel deletes the contact that was opened from the list row.
		click(delete.getWindow().getDecorView(), R.id.text_cancel);
		waitForFinish(delete);
	}

	@Test
	public void contactsAreListedAddedEditedAndDeleted() throws Exception {
		MainActivity main = loginDemo();
		// The picker is built before any change and kept in a controller, so it can be paused and
		// resumed at the end to reload.
		ActivityController<ContactsListActivity> picker = Robolectric.buildActivity(ContactsListActivity.class).setup();
		waitForRows((ListView) picker.get().findViewById(R.id.listView), 2);
		click(main.findViewById(R.id.menu_frame), R.id.text_contacts);
		Fragment contacts = content(main);
		ListView list = showContacts(contacts, 2);
		assertEquals("张三 李四", names(list));

		click(contacts.getView(), R.id.text_add);
		EditContactsActivity add = next(main, EditContactsActivity.class);
		assertEquals("", text(add, R.id.edit_name));
		type(add, R.id.edit_name, "王五");
		type(add, R.id.edit_phone, "13900139000");
		type(add, R.id.edit_idcard, "11010519491231002X");
		save(add);
		// The new contact is appended after the two existing ones.
		list = showContacts(contacts, 3);
		assertEquals("张三 李四 王五", names(list));

		// Row 1 opens the form filled in with that contact, and saving renames it in place.
		clickRow(list, 1);
		EditContactsActivity edit = next(main, EditContactsActivity.class);
		assertEquals("李四", text(edit, R.id.edit_name));
		type(edit, R.id.edit_name, "李小四");
		save(edit);
		list = showContacts(contacts, 3);
		assertEquals("张三 李小四 王五", names(list));

		delete(main, list, 0);
		list = showContacts(contacts, 2);
		assertEquals("李小四 王五", names(list));

		// with the last ones gone, the rows empty, here and in the picker
		delete(main, list, 0);
		delete(main, showContacts(contacts, 1), 0);
		showContacts(contacts, 0);
		// Pausing and resuming the picker makes it reload; with no contacts left it shows the
		// empty-list toast.
		picker.pause().resume();
		waitForRows((ListView) picker.get().findViewById(R.id.listView), 0);
		waitForToast("暂时没有常用联系人,请先添加!");
	}

	@Test
	public void thePickerSendsASessionTakenOverBackToLogin() throws Exception {
		MainActivity main = loginDemo();
		takeOverSession(main);
		ContactsListActivity picker = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		waitForToast("用户在其它地方登录");
		// The stored login is cleared to an empty string, and the picker starts the login screen.
		assertEquals("", UserPerformanceUtil.getUserInfo(main).getLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFormNamesTheFirstMissingOrWrongField() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_contacts);
		click(content(main).getView(), R.id.text_add);
		EditContactsActivity form = next(main, EditContactsActivity.class);
		// Each case breaks one field of an otherwise valid contact, checked in the order name,
		// phone, ID, with wrong formats after missing values.
		String[][] cases = { { "", "13900139000", "11010519491231002X", "请输入姓名" },
				{ "王五", "", "11010519491231002X", "请输入电话号码" }, { "王五", "13900139000", "", "请输入身份证号" },
				{ "王五", "23900139000", "11010519491231002X", "请输入正确的电话号码" },
				{ "王五", "13900139000", "110105194912310021", "请输入正确的身份证号" } };
		for (String[] c : cases) {
			type(form, R.id.edit_name, c[0]);
			type(form, R.id.edit_phone, c[1]);
			type(form, R.id.edit_idcard, c[2]);
			click(form.getWindow().getDecorView(), R.id.text_save);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Since every case fails validation, the form stays open.
		assertTrue(!form.isFinishing());
	}
}
