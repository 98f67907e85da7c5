/*
 * Checks the sales report screen, whose pager holds a tab each for tickets, packages and hotels.
 * Each tab lists name, count and paid amount over a range that starts seven days back, and the
 * date picker on a tab changes the start and reloads the rows. The helpers switch the pager, wait
 * for a given row count and read a row's three text views as one string.
 */
package com.belvenix.zyborder.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.selectdate.SelectDate;
import com.belvenix.zyborder.selectdate.WheelView;
import com.belvenix.zyborder.util.CalendarUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FormFragmentTest extends AppTestBase {

	/** Shows a report tab and waits until its list has the expected number of rows. */
	private static ListView report(Fragment form, int position, final int rows) throws Exception {
		((ViewPager) form.getView().findViewById(R.id.pager)).setCurrentItem(position);
		// page(form, position) gives the fragment for that tab; its list fills asynchronously, so
		// the wait polls until the row count matches.
		final ListView list = (ListView) page(form, position).getView().findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Joins name, count and amount with spaces; a row of 3 tickets for ￥690.00 reads as the
		// name followed by 3 ￥690.00.
		return ((TextView) row.findViewById(R.id.text1)).getText() + " " + ((TextView) row.findViewById(R.id.text2)).getText()
				+ " " + ((TextView) row.findViewById(R.id.text3)).getText();
	}

	@Test
	public void eachTabReportsThePaidSalesOfTheLastSevenDays() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_form);
		Fragment form = content(main);
		ListView tickets = report(form, 0, 2);
		assertEquals(CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -7),
				((TextView) page(form, 0).getView().findViewById(R.id.start_time)).getText().toString());
		// 3 adult tickets at 230.00 each give 690.00.
		assertEquals("黄山成人票 3 ￥690.00", row(tickets, 0));
		assertEquals("雷峰塔门票 4 ￥160.00", row(tickets, 1));
		assertEquals("黄山宏村两日套票 2 ￥600.00", row(report(form, 1, 1), 0));
		assertEquals("宏村客栈 庭院房 2 ￥520.00", row(report(form, 2, 1), 0));
		// Clicking the first tab's title brings the pager back to page 0.
		click(find(form.getView(), "门票统计"));
		assertEquals(0, ((ViewPager) form.getView().findViewById(R.id.pager)).getCurrentItem());
	}

	private static List<WheelView> wheels(View root, List<WheelView> found) {
		// A depth-first walk that collects WheelViews in layout order; the first one found is used
		// as the year wheel.
		if (root instanceof WheelView) {
			found.add((WheelView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				wheels(((ViewGroup) root).getChildAt(i), found);
			}
		}
		return found;
	}

	@Test
	public void pickedStartDateQueriesTheNewRange() throws Exception {
		MainActivity main = loginDemo();
		click(main.findViewById(R.id.menu_frame), R.id.text_form);
		Fragment form = content(main);
		report(form, 0, 2);
		View page = page(form, 0).getView();
		String start = ((TextView) page.findViewById(R.id.start_time)).getText().toString();
		click(page, R.id.start_time);
		// mSelectDate is private in TicketFormFragment, so reflection reads the picker that the
		// click opened.
		Field field = TicketFormFragment.class.getDeclaredField("mSelectDate");
		field.setAccessible(true);
		SelectDate picker = (SelectDate) field.get(page(form, 0));
		assertTrue(picker.isShowing());
		WheelView year = wheels(picker.getContentView(), new ArrayList<WheelView>()).get(0);
		// Clicking child 0 of the year wheel moves the year back by one, and the start text
		// updates at once, before confirming.
		click(year.getChildAt(0));
		String yearBefore = CalendarUtil.changeFormat(start, CalendarUtil.STR_FOMATER_DATA, "yyyy");
		// The expected text keeps everything after the four-digit year of STR_FOMATER_DATA and
		// lowers only the year.
		assertEquals((Integer.parseInt(yearBefore) - 1) + start.substring(4),
				((TextView) page.findViewById(R.id.start_time)).getText().toString());
		click(find(picker.getContentView(), "确定"));
		// Starting one year earlier brings in a third sale, older than seven days.
		ListView all = report(form, 0, 3);
		assertEquals("宏村门票 2 ￥208.00", row(all, 2));

		click(page, R.id.start_time);
		// Two clicks on child 2 pick a later year; the range then holds no sales and the list
		// empties.
		click(year.getChildAt(2));
		click(year.getChildAt(2));
		click(find(picker.getContentView(), "确定"));
		report(form, 0, 0);
	}
}
