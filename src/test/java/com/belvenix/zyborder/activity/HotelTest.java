/*
 * Books hotel rooms end to end against the StubServer's data: a search form that needs a provider
 * and both dates, room results grouped by hotel, an order form, payment from the balance or by
 * Alipay, and the order lists with a refund. Each test logs the demo agent in afresh. The After
 * hook sets the Alipay answer back to unpaid, so one test's paid answer can't reach the next.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPayAnswers;
import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.widget.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

public class HotelTest extends AppTestBase {

	@After
	public void unpaid() {
		AliPayAnswers.paid(false);
	}

	/**
	 * Dates are counted from today, so the expected texts follow the clock rather than fixed days.
	 */
	private static String inDays(int days) {
		return CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), days);
	}

	/** Searches the demo provider's rooms for two nights from tomorrow. */
	private static HotelSearchActivity search(MainActivity main) throws Exception {
		click(content(main).getView(), R.id.image_hotel);
		View form = content(main).getView();
		click(form, R.id.search);
		assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
		chooseProvider(main, "S001", "黄山旅游");
		// chooseProvider stores the provider away from the form, so the fragment's onResume is
		// called to have the form take it up before the next search.
		content(main).onResume();
		click(form, R.id.search);
		assertEquals("请选离店时间", ShadowToast.getTextOfLatestToast());
		// Check-in tomorrow and check-out three days from today make a stay of two nights.
		pickDay(main, form.findViewById(R.id.startDate), inDays(1));
		pickDay(main, form.findViewById(R.id.endDate), inDays(3));
		click(form, R.id.search);
		final HotelSearchActivity search = next(main, HotelSearchActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ExpandableListView) search.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null;
			}
		});
		return search;
	}

	@Test
	public void searchListsTheProvidersRoomsByHotelForTheStay() throws Exception {
		MainActivity main = loginDemo();
		HotelSearchActivity search = search(main);
		ExpandableListView list = (ExpandableListView) search.findViewById(R.id.expandableListView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("黄山温泉酒店", list.getExpandableListAdapter().getGroup(0));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("宏村客栈", list.getExpandableListAdapter().getGroup(1));

		// Group 0, child 1 is the second room of the first hotel listed.
		search.onChildClick(list, null, 0, 1, 1);
		HotelOrderActivity order = next(search, HotelOrderActivity.class);
		assertEquals(inDays(1) + " ~ " + inDays(3), text(order, R.id.text_valid));
		assertEquals("合计:￥840.0", text(order, R.id.text_sum_price));
	}

	@Test
	public void orderStopsAtTheRoomsLeftAndIsPaidFromTheBalance() throws Exception {
		MainActivity main = loginDemo();
		HotelSearchActivity search = search(main);
		ExpandableListView list = (ExpandableListView) search.findViewById(R.id.expandableListView);
		search.onChildClick(list, null, 0, 1, 1);
		final HotelOrderActivity order = next(search, HotelOrderActivity.class);
		View plus = find(order.getWindow().getDecorView(), "+");
		// From the starting count of 1, four taps would reach 5. The total of 2 shows that the
		// picker's limit refused the last three.
		for (int i = 0; i < 4; i++) {
			click(plus);
		}
		assertEquals("共 2 张", text(order, R.id.text_sum));
		type(order, R.id.text_name, "张三");
		// A five-digit number is refused with a toast.
		type(order, R.id.text_phone, "13800");
		click(order.getWindow().getDecorView(), R.id.text_confirm);
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		type(order, R.id.text_phone, "13800138000");
		click(order.getWindow().getDecorView(), R.id.text_confirm);
		waitForFinish(order);
		HoteilDetail2Activity detail = next(order, HoteilDetail2Activity.class);
		assertEquals("2", text(detail, R.id.number));
		assertEquals(inDays(1), text(detail, R.id.tick_date));
		assertEquals("总价：1680.00", text(detail, R.id.ticket_total_price));

		pay(detail, R.id.imprest, "123456");
		waitForToast("支付成功");
		// Paying 1680.00, two rooms at 840 each, leaves 320.00, so the demo account held 2000.00
		// before.
		assertEquals(new BigDecimal("320.00"), server.getBooking().balance("demo"));
	}

	@Test
	public void paidAlipayOfAHotelOrderOpensTheSuccessPage() throws Exception {
		// Set before the order is paid, so the Alipay call reports success and the detail screen
		// finishes into the success page.
		AliPayAnswers.paid(true);
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_hotel);
		RefreshListView all = list(page(lists, 0));
		click(all.getAdapter().getView(0, null, all).findViewById(R.id.submit));
		final HoteilDetail2Activity detail = next(main, HoteilDetail2Activity.class);
		pay(detail, R.id.paypal, "123456");
		waitForFinish(detail);
		SuccessActivity success = next(detail, SuccessActivity.class);
		assertEquals("H0001", text(success, R.id.order_number));
		assertEquals("总价：760.00", text(success, R.id.ticket_total_price));
	}

	@Test
	public void hotelListsShowEachStateAndCancellingCreditsThePaidOrder() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_hotel);
		// Tab 0 lists all four orders, and each later tab lists a subset of them.
		assertTabs(lists, "H0001 H0002 H0003 H0004", "H0001", "H0002 H0003 H0004", "H0002", "H0003");

		RefreshListView all = list(page(lists, 0));
		// an order being checked in opens its detail in the return mode, as a package order's does
		TextView checking = (TextView) all.getAdapter().getView(3, null, all).findViewById(R.id.submit);
		assertEquals("检票中", checking.getText().toString());
		click(checking);
		assertEquals("确认退票", text(next(main, HoteilDetail2Activity.class), R.id.submit));
		View row = all.getAdapter().getView(1, null, all);
		assertEquals("总价：￥520.00", ((TextView) row.findViewById(R.id.ticket_total_price)).getText().toString());
		TextView button = (TextView) row.findViewById(R.id.submit);
		assertEquals("待检票", button.getText().toString());
		click(button);
		HoteilDetail2Activity detail = next(main, HoteilDetail2Activity.class);
		assertEquals("确认退票", text(detail, R.id.submit));
		click(detail.findViewById(R.id.submit));
		waitForToast("退票成功");
		// 2520.00 is the 2000.00 starting balance seen in the balance test plus the 520.00 total
		// of the cancelled row.
		assertEquals(new BigDecimal("2520.00"), server.getBooking().balance("demo"));

		// onResume makes the page load again, and the wait ends when row 1 shows the refunded
		// count.
		page(lists, 0).onResume();
		final RefreshListView reloaded = list(page(lists, 0));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View again = reloaded.getAdapter().getView(1, null, reloaded);
				return "退:2".equals(((TextView) again.findViewById(R.id.retreat)).getText().toString());
			}
		});
		// Turning back to page 0 first makes the move to page 4 a real change. Its fresh load is
		// what show waits for before looking for the cancelled H0002 there.
		show(lists, 0);
		assertTrue(codes(show(lists, 4)).contains("H0002"));
	}
}
