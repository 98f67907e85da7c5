/*
 * Covers the package flow for the demo provider from search through ordering, paying and
 * refunding. The search helper reaches the package form from the home screen, or reuses the form
 * when it is already shown. Each test then follows the activities the app starts, waiting for
 * asynchronous loads before it asserts. Money checks read the server-side balance of the demo
 * account after each payment or refund.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.Callable;

public class PackageTest extends AppTestBase {

	/** Searches the demo provider's packages with keyword from the home screen's package form. */
	private static PackageSearchActivity search(MainActivity main, String keyword) throws Exception {
		// Only the home screen has image_package; on a later call the package form is already the
		// content, so the click is skipped and the same form is searched again.
		if (content(main).getView().findViewById(R.id.image_package) != null) {
			click(content(main).getView(), R.id.image_package);
		}
		View form = content(main).getView();
		chooseProvider(main, "S001", "黄山旅游");
		// Resuming the fragment makes it pick up the provider stored by chooseProvider before the
		// search is sent.
		content(main).onResume();
		((EditText) form.findViewById(R.id.key)).setText(keyword);
		click(form, R.id.search);
		return next(main, PackageSearchActivity.class);
	}

	@Test
	public void searchListsPackagesOrSaysNoneMatch() throws Exception {
		MainActivity main = loginDemo();
		final PackageSearchActivity found = search(main, "");
		ExpandableListView list = waitForGroups(found);
		// An empty keyword lists the provider's packages: one row under group 0.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("黄山宏村两日套票", ((TextView) child.findViewById(R.id.text_name)).getText().toString());
		assertEquals("套", ((TextView) child.findViewById(R.id.text_type)).getText().toString());

		// A keyword with no match shows the no-match toast, and the search activity finishes
		// itself.
		PackageSearchActivity none = search(main, "不存在");
		waitForToast("没有符合条件的票");
		assertTrue(none.isFinishing());
	}

	@Test
	public void packageOrderShowsItsContentsCapsTheCountAndIsPaid() throws Exception {
		// a locale that writes decimals with a comma shows the form as any other does
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			orderAndPayAPackage();
		} finally {
			Locale.setDefault(locale);
		}
	}

	private void orderAndPayAPackage() throws Exception {
		MainActivity main = loginDemo();
		final PackageSearchActivity found = search(main, "两日");
		ExpandableListView list = waitForGroups(found);
		found.onChildClick(list, null, 0, 0, 0);
		final PackageOrderActivity order = next(found, PackageOrderActivity.class);
		// text_valid gains a range with ~ only once the package details have loaded, so reading
		// the form earlier would find it unfilled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(order, R.id.text_valid).contains("~");
			}
		});
		assertEquals("游玩日期前2天可退 退票手续费10元", text(order, R.id.textView3));
		assertEquals(View.VISIBLE, order.findViewById(R.id.layout_package).getVisibility());

		// The detail link opens a dialog listing the package's goods; the wait polls until that
		// dialog and its list exist.
		click(order.getWindow().getDecorView(), R.id.text_package_detail);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null;
			}
		});
		ListView contents = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(2, contents.getCount());
		assertEquals("宏村门票", ((GoodsInfo) contents.getAdapter().getItem(1)).getName());
		ShadowDialog.getLatestDialog().dismiss();

		View plus = find(order.getWindow().getDecorView(), "+");
		// Twelve presses stop the count at 10; eight presses of minus then leave 2 packages.
		for (int i = 0; i < 12; i++) {
			click(plus);
		}
		assertEquals("共 10 张", text(order, R.id.text_sum));
		View minus = find(order.getWindow().getDecorView(), "-");
		for (int i = 0; i < 8; i++) {
			click(minus);
		}
		TicketDetailActivity detail = confirm(order);
		assertEquals("黄山宏村两日套票", text(detail, R.id.ticket_name));
		// 2 packages at 300.00 each give the 600.00 total, and paying from the prepaid balance
		// takes it from 2000.00 to 1400.00.
		assertEquals("总价：600.00", text(detail, R.id.ticket_total_price));
		pay(detail, R.id.imprest, "123456");
		waitForToast("支付成功");
		assertEquals(new BigDecimal("1400.00"), server.getBooking().balance("demo"));
	}

	@Test
	public void packageListsShowEachStateAndReturnWorks() throws Exception {
		MainActivity main = loginDemo();
		Fragment lists = openLists(main, R.id.text_package);
		assertTabs(lists, "F0001 F0002 F0003", "F0001", "F0002 F0003", "F0002", "F0003");

		RefreshListView all = list(page(lists, 0));
		// Row 1 of the first tab is an order awaiting ticket check; its button opens the detail
		// screen, whose submit refunds it.
		TextView button = (TextView) all.getAdapter().getView(1, null, all).findViewById(R.id.submit);
		assertEquals("待检票", button.getText().toString());
		click(button);
		TicketDetailActivity detail = next(main, TicketDetailActivity.class);
		click(detail.findViewById(R.id.submit));
		waitForToast("退票成功");
		// The refund puts 300.00 back, lifting the demo balance from 2000.00 to 2300.00.
		assertEquals(new BigDecimal("2300.00"), server.getBooking().balance("demo"));
	}
}
