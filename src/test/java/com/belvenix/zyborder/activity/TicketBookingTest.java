/*
 * Exercises the ticket booking path: picking a provider from the pinyin-sorted list and its letter
 * side bar, choosing a visit day in the calendar, searching the provider's tickets and filling in
 * the order form. Activities started for a result are built by hand from the intent the starter
 * recorded, and their result is handed back through receiveResult. The static orderForm helpers
 * skip the search form and build the search activity straight from its extras; TicketPayTest
 * reuses them to reach an order.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.SortAdapter;
import com.belvenix.zyborder.entitys.SortModel;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.widget.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

public class TicketBookingTest extends AppTestBase {

	private View openTicketForm(MainActivity main) {
		// The view is read after the click because the ticket form has replaced the home fragment
		// as content.
		click(content(main).getView(), R.id.image_ticket);
		return content(main).getView();
	}

	@Test
	public void providerIsPickedFromAllProvidersSortedByPinyin() throws Exception {
		MainActivity main = loginDemo();
		View form = openTicketForm(main);
		click(form, R.id.provider);
		ProviderActivity provider = next(main, ProviderActivity.class);
		// The recent-providers list is empty for a fresh login; by the end of the test it holds
		// one entry.
		assertEquals(0, ((ListView) provider.findViewById(R.id.listView)).getCount());
		click(find(provider.getWindow().getDecorView(), "全部供应商"));
		final AllProviderActivity all = next(provider, AllProviderActivity.class);
		final ListView list = (ListView) all.findViewById(R.id.listView);
		// The full provider list loads asynchronously, so the adapter stays null until the reply
		// arrives.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		SortAdapter adapter = (SortAdapter) list.getAdapter();
		// The three providers come in pinyin order and the third starts with X, so section X maps
		// to position 2; no provider starts with B, so its section gives -1.
		assertEquals("安徽国旅", ((SortModel) adapter.getItem(0)).getName());
		assertEquals("黄山旅游", ((SortModel) adapter.getItem(1)).getName());
		assertEquals("西湖景区", ((SortModel) adapter.getItem(2)).getName());
		assertEquals(2, adapter.getPositionForSection('X'));
		assertEquals(-1, adapter.getPositionForSection('B'));

		// Typing the pinyin prefix filters the list to one provider; choosing it finishes both
		// provider screens.
		type(all, R.id.edit, "huang");
		assertEquals(1, list.getAdapter().getCount());
		clickRow(list, 0);
		assertTrue(all.isFinishing());
		assertTrue(provider.isFinishing());
		content(main).onResume();
		assertEquals("黄山旅游", ((android.widget.TextView) form.findViewById(R.id.sleProvider)).getText().toString());

		ProviderActivity recent = Robolectric.buildActivity(ProviderActivity.class).setup().get();
		ListView recentList = (ListView) recent.findViewById(R.id.listView);
		assertEquals(1, recentList.getCount());
		assertEquals("黄山旅游", recentList.getAdapter().getItem(0));
	}

	@Test
	public void sideBarJumpsToTheLettersFirstProvider() throws Exception {
		loginDemo();
		final AllProviderActivity all = Robolectric.buildActivity(AllProviderActivity.class).setup().get();
		final ListView list = (ListView) all.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		SideBar sideBar = (SideBar) all.findViewById(R.id.sidrbar);
		sideBar.layout(0, 0, 30, 270);
		int x = SideBar.LETTERS.length;
		// Assuming LETTERS holds the 27 entries of this string, each letter spans 10 of the 270
		// pixels laid out above, and X at index 23 is touched at its centre: 270 × 23.5 / 27 =
		// 235.
		float yOfX = 270f * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf('X') + 0.5f) / x;
		sideBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, yOfX, 0));
		assertEquals("X", text(all, R.id.dialog));
		// Touching X shows the letter in the dialog view and selects row 2, the first provider
		// under X.
		assertEquals(2, list.getSelectedItemPosition());

		// with no supplier list loaded, a letter only shows itself
		server.stop();
		AllProviderActivity none = Robolectric.buildActivity(AllProviderActivity.class).setup().get();
		waitForToast("可能由于网络问题,登录失败");
		SideBar noneBar = (SideBar) none.findViewById(R.id.sidrbar);
		noneBar.layout(0, 0, 30, 270);
		noneBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, yOfX, 0));
		assertEquals("X", text(none, R.id.dialog));
	}

	@Test
	public void pickedDayComesBackToTheForm() throws Exception {
		MainActivity main = loginDemo();
		View form = openTicketForm(main);
		click(form, R.id.date);
		// The date click starts the calendar for a result; taking its intent lets the test build
		// the calendar and later return the result under the same request.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		StarEndCalendarActivity calendar = Robolectric.buildActivity(StarEndCalendarActivity.class, request).setup().get();
		String tomorrow = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), 1);
		// a day before the selectable range gives nothing back
		calendar.OnClick(cellOf(calendar, CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -1)));
		assertTrue(!calendar.isFinishing());
		calendar.OnClick(cellOf(calendar, tomorrow));
		// Tomorrow is in range, so the calendar sets RESULT_DATE and puts the day in the
		// chancedatevalue1 extra.
		assertEquals(StarEndCalendarActivity.RESULT_DATE, shadowOf(calendar).getResultCode());
		Intent result = shadowOf(calendar).getResultIntent();
		assertEquals(tomorrow, result.getStringExtra("chancedatevalue1"));
		shadowOf(main).receiveResult(request, StarEndCalendarActivity.RESULT_DATE, result);
		// The form shows the returned day re-formatted from STR_FOMATER_DATA to STR_FOMATER_DATA5.
		assertEquals(CalendarUtil.changeFormat(tomorrow, CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5),
				((android.widget.TextView) form.findViewById(R.id.selectDate)).getText().toString());
	}

	@Test
	public void searchNeedsProviderAndDateAndListsTheProvidersTickets() throws Exception {
		MainActivity main = loginDemo();
		View form = openTicketForm(main);
		// With no provider, the provider toast comes first, whatever the date holds.
		click(form, R.id.search);
		assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
		chooseProvider(main, "S001", "黄山旅游");
		content(main).onResume();
		((android.widget.TextView) form.findViewById(R.id.selectDate)).setText("");
		click(form, R.id.search);
		assertEquals("请选择游玩时间", ShadowToast.getTextOfLatestToast());
		((android.widget.TextView) form.findViewById(R.id.selectDate)).setText(CalendarUtil.getDateTimeNow3());

		click(form, R.id.search);
		TicketSearchActivity search = next(main, TicketSearchActivity.class);
		final ExpandableListView list = waitForGroups(search);
		// The provider's tickets fall into two groups, and the first group holds two tickets.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("黄山风景区", list.getExpandableListAdapter().getGroup(0));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("宏村", list.getExpandableListAdapter().getGroup(1));

		// another day searches again
		final ExpandableListAdapter first = list.getExpandableListAdapter();
		String tomorrow = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), 1);
		pickDay(search, search.findViewById(R.id.text_date), tomorrow);
		assertEquals(CalendarUtil.changeFormat(tomorrow, CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5),
				text(search, R.id.text_date));
		// Picking another day starts a new search; a different adapter instance shows that its
		// reply has arrived.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getExpandableListAdapter() != first;
			}
		});

		((android.widget.EditText) form.findViewById(R.id.key)).setText("不存在");
		click(form, R.id.search);
		TicketSearchActivity none = next(main, TicketSearchActivity.class);
		waitForToast("没有符合条件的票");
		assertTrue(none.isFinishing());
	}

	/** Opens the order form for child of group 0 in a search of the demo provider's tickets. */
	static TicketOrderActivity orderForm(MainActivity main, int child) throws Exception {
		return orderForm(main, "S001", "黄山旅游", child);
	}

	/** Opens the order form for child of group 0 in a search of a provider's tickets. */
	static TicketOrderActivity orderForm(MainActivity main, String code, String name, int child) throws Exception {
		chooseProvider(main, code, name);
		// The search activity reads the keyword from KEY, the provider name from VALUE and the day
		// from CONTURNT, given in the getDateTimeNow3 format.
		Intent intent = new Intent(main, TicketSearchActivity.class);
		intent.putExtra("KEY", "");
		intent.putExtra("VALUE", name);
		intent.putExtra("CONTURNT", CalendarUtil.getDateTimeNow3());
		TicketSearchActivity search = Robolectric.buildActivity(TicketSearchActivity.class, intent).setup().get();
		ExpandableListView list = waitForGroups(search);
		// Both position and id are passed as child; the search screen opens the order form for
		// that ticket.
		search.onChildClick(list, null, 0, child, child);
		final TicketOrderActivity order = next(search, TicketOrderActivity.class);
		// The valid-period text holds ~ only after the ticket details load, which marks the form
		// as ready.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(order, R.id.text_valid).contains("~");
			}
		});
		return order;
	}

	@Test
	public void orderFormStopsAtStockChecksTheContactAndPlacesTheOrder() throws Exception {
		MainActivity main = loginDemo();
		TicketOrderActivity order = orderForm(main, 1);
		assertEquals("游玩日期前1天可退", text(order, R.id.textView3));
		assertEquals(View.GONE, order.findViewById(R.id.layout_package).getVisibility());
		View plus = find(order.getWindow().getDecorView(), "+");
		// Five presses stop at 3, the stock left for this ticket, so the total is 3 × 115.0 =
		// 345.0.
		for (int i = 0; i < 5; i++) {
			click(plus);
		}
		assertEquals("共 3 张", text(order, R.id.text_sum));
		assertEquals("合计:￥345.0", text(order, R.id.text_sum_price));

		// Each case leaves exactly one field failing: an empty name, a one-character name, an
		// empty phone, a 10-digit phone, and an ID whose last character differs from the valid
		// number picked later.
		String[][] cases = { { "", "13800138000", "", "请输入姓名" }, { "张", "13800138000", "", "姓名长度过短!请输入正常的姓名" },
				{ "张三", "", "", "请输入电话号码" }, { "张三", "1380013800", "", "请输入正确的电话号码" },
				{ "张三", "13800138000", "110105194912310021", "请输入正确的身份证号" } };
		for (String[] c : cases) {
			type(order, R.id.text_name, c[0]);
			type(order, R.id.text_phone, c[1]);
			type(order, R.id.text_idcard, c[2]);
			click(order.getWindow().getDecorView(), R.id.text_confirm);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}

		click(order.getWindow().getDecorView(), R.id.text_contacts);
		// The contact picker is started for a result; building it from that intent and returning
		// its result fills the order form from row 0.
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		final ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class, pick).setup().get();
		ListView list = waitForRows((ListView) contacts.findViewById(R.id.listView), 2);
		clickRow(list, 0);
		shadowOf(order).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals("张三", text(order, R.id.text_name));
		assertEquals("11010519491231002X", text(order, R.id.text_idcard));

		// With name, phone and ID valid, the order is placed, the form finishes and the detail
		// screen opens with its payment section.
		click(order.getWindow().getDecorView(), R.id.text_confirm);
		final TicketOrderActivity placed = order;
		waitForFinish(placed);
		TicketDetailActivity detail = next(order, TicketDetailActivity.class);
		assertEquals("黄山学生票", text(detail, R.id.ticket_name));
		assertEquals("3", text(detail, R.id.number));
		assertEquals("总价：345.00", text(detail, R.id.ticket_total_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_payment).getVisibility());

		// A new form for the same ticket, after three were ordered, stays at 1 after a press, so
		// the stock is used up.
		TicketOrderActivity soldOut = orderForm(main, 1);
		click(find(soldOut.getWindow().getDecorView(), "+"));
		assertEquals("共 1 张", text(soldOut, R.id.text_sum));
	}

	@Test
	public void aFractionalPriceIsShownAndOrderedAtItsTwoDecimalTotalInAnyLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// a locale that writes decimals with a comma
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity main = loginDemo();
			TicketOrderActivity order = orderForm(main, "S002", "西湖景区", 1);
			View plus = find(order.getWindow().getDecorView(), "+");
			click(plus);
			click(plus);
			// Under the German default locale the total still prints with a point: 59.7 on the
			// form and 59.70 on the detail screen.
			assertEquals("合计:￥59.7", text(order, R.id.text_sum_price));
			TicketDetailActivity detail = confirm(order);
			assertEquals("西湖游船票", text(detail, R.id.ticket_name));
			assertEquals("总价：59.70", text(detail, R.id.ticket_total_price));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
