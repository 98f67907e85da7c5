/*
 * Checks the ticket order screens against the orders the test server holds for agent "demo". It
 * covers which orders each tab lists and in what order, the texts and button of each row,
 * reloading by pulling down and by scrolling to the end, an agent with no orders, and returning
 * tickets from the detail screen. A row's button must open TicketDetailActivity with a mode string
 * in extra "KEY" that depends on the order's state. The return test changes server state (the
 * agent's balance and the order's returned count) and then reloads the list to see the change.
 */
package com.belvenix.zyborder.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.activity.TicketDetailActivity;
import com.belvenix.zyborder.widget.RefreshListView;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

public class TicketOrderListTest extends AppTestBase {

	@Test
	public void eachTabListsTheAgentsMatchingOrdersNewestFirst() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_ticket);
		// The first string is the all-orders tab and the rest are the other tabs in pager order.
		// S0002 appears in two of them, so the tabs filter on different fields rather than
		// splitting the orders.
		assertTabs(lists, "S0001 S0002 S0003 S0004", "S0001", "S0002 S0003 S0004", "S0002", "S0004");

		ViewPager pager = (ViewPager) lists.getView().findViewById(R.id.pager);
		click(find(lists.getView(), "待付款"));
		// Clicking the "待付款" (awaiting payment) tab title selects page 1. Page 1 is therefore the
		// tab whose expected content above is "S0001".
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void rowsShowTheOrderAndTheirButtonOpensTheDetailInItsMode() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_ticket);
		RefreshListView all = list(page(lists, 0));
		String[] buttons = { "待付款", "待检票", "检票中", "已检票" };
		// The rows of the all tab are S0001 to S0004 in that order. Their buttons read awaiting
		// payment, awaiting check, checking and checked. Awaiting payment opens the detail in mode
		// "3", both check states in mode "1", and checked in mode "4".
		String[] modes = { "3", "1", "1", "4" };
		for (int i = 0; i < buttons.length; i++) {
			View row = all.getAdapter().getView(i, null, all);
			TextView button = (TextView) row.findViewById(R.id.submit);
			assertEquals(buttons[i], button.getText().toString());
			click(button);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the activity its own click started.
			Intent detail = shadowOf(main).getNextStartedActivity();
			assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(modes[i], detail.getStringExtra("KEY"));
		}
		View row = all.getAdapter().getView(2, null, all);
		assertEquals("雷峰塔门票", ((TextView) row.findViewById(R.id.ticket_name)).getText().toString());
		// S0003 totals 160.00 for quantity 4, which is 40.00 a ticket at one night. Its check
		// count of 1 matches the "检票中" (checking) button the loop found on row 2.
		assertEquals("总价：￥160.00", ((TextView) row.findViewById(R.id.ticket_total_price)).getText().toString());
		assertEquals("数量：4", ((TextView) row.findViewById(R.id.ticket_number)).getText().toString());
		assertEquals("检:1", ((TextView) row.findViewById(R.id.check)).getText().toString());
		assertEquals("S0003", ((TextView) row.findViewById(R.id.orderCoce)).getText().toString());
	}

	@Test
	public void pullingDownAndReachingTheEndLoadAgain() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_ticket);
		final RefreshListView all = list(page(lists, 0));
		final ListAdapter before = all.getAdapter();
		// A touch down at y 10 and up at y 300 is a 290-pixel drag down, which must count as a
		// pull to refresh. A reload is detected as the list receiving a different adapter object.
		all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		all.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return all.getAdapter() != before;
			}
		});
		final ListAdapter refreshed = all.getAdapter();
		// With the first visible row at 0 and 4 of 4 rows visible, the last row is in view. Going
		// idle then triggers a load of more orders, again seen as a new adapter.
		all.onScroll(all, 0, 4, 4);
		all.onScrollStateChanged(all, RefreshListView.SCROLL_STATE_IDLE);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return all.getAdapter() != refreshed;
			}
		});
		assertNotSame(before, all.getAdapter());
		// After both reloads the all tab must still list exactly the same four codes, with none
		// repeated or lost.
		assertEquals("S0001 S0002 S0003 S0004", codes(page(lists, 0)));
	}

	@Test
	public void anAgentWithoutOrdersIsToldSo() throws Exception {
		// A second agent, with its own password, corp code and signing key, has no orders. Opening
		// the ticket list must end in the toast "没有订单" ("no orders").
		MainActivity main = login("poor", "654321", "TA002", "poor-private-key");
		click(main.findViewById(R.id.menu_frame), R.id.text_ticket);
		waitForToast("没有订单");
	}

	@Test
	public void returningTicketsStopsAtWhatMayBeReturnedAndCreditsThePaidOrder() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_ticket);
		RefreshListView all = list(page(lists, 0));
		// Row 1 is S0002, the order awaiting check. Its detail screen must offer "确认退票" ("confirm
		// return").
		click(all.getAdapter().getView(1, null, all).findViewById(R.id.submit));
		TicketDetailActivity detail = next(main, TicketDetailActivity.class);
		assertEquals("确认退票", ((TextView) detail.findViewById(R.id.submit)).getText().toString());
		View plus = find(detail.findViewById(R.id.selector_number), "+");
		// Five presses of "+" must leave the selector at 3, so the selector cannot go past the
		// number of tickets this order may still return.
		for (int i = 0; i < 5; i++) {
			click(plus);
		}
		assertEquals("3", find(detail.findViewById(R.id.selector_number), "3").getText().toString());
		click(detail.findViewById(R.id.submit));
		waitForToast("退票成功");
		// The order was paid, so returning 3 tickets must credit the agent's prepaid balance,
		// leaving it at exactly 2690.00.
		assertEquals(new BigDecimal("2690.00"), server.getBooking().balance("demo"));

		// The finished detail screen does not refresh the list by itself here. Resuming the
		// content fragment and page 0 by hand makes the list ask the server again, and the wait
		// polls until row 1 shows "退:3", the three returned tickets.
		content(main).onResume();
		page(lists, 0).onResume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				RefreshListView reloaded = list(page(lists, 0));
				View row = reloaded.getAdapter().getView(1, null, reloaded);
				return "退:3".equals(((TextView) row.findViewById(R.id.retreat)).getText().toString());
			}
		});

		// A second return from the same order must now be refused with "退票数量超过可退数量" ("return count
		// exceeds the returnable count"), since nothing returnable is left.
		click(all.getAdapter().getView(1, null, all).findViewById(R.id.submit));
		TicketDetailActivity again = next(main, TicketDetailActivity.class);
		click(again.findViewById(R.id.submit));
		waitForToast("退票数量超过可退数量");
	}
}
