/*
 * Pays for a placed one-ticket order from its detail screen, using either the prepaid balance or
 * Alipay, and checks the outcome through toasts and the server-side balance. AliPayAnswers holds a
 * static answer that one test sets to paid, so it is reset after every test.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;

import com.alipay.android.app.sdk.AliPayAnswers;
import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Order;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class TicketPayTest extends AppTestBase {

	@After
	public void unpaid() {
		AliPayAnswers.paid(false);
	}

	/** Places an order of one demo adult ticket and returns its detail screen in pay mode. */
	private TicketDetailActivity placeOrder(MainActivity main) throws Exception {
		return confirm(TicketBookingTest.orderForm(main, 0));
	}

	@Test
	public void prepaidPaymentNeedsThePasswordAndTakesTheBalance() throws Exception {
		MainActivity main = loginDemo();
		TicketDetailActivity detail = placeOrder(main);
		// A wrong password is refused and leaves the balance at 2000.00.
		pay(detail, R.id.imprest, "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(new BigDecimal("2000.00"), server.getBooking().balance("demo"));
		((RadioGroup) detail.findViewById(R.id.group)).clearCheck();
		pay(detail, R.id.imprest, "123456");
		waitForToast("支付成功");
		// 2000.00 less the 230.00 order gives 1770.00.
		assertEquals(new BigDecimal("1770.00"), server.getBooking().balance("demo"));
	}

	@Test
	public void prepaidPaymentIsRefusedWhenTheBalanceIsShort() throws Exception {
		// This account holds only 10.00, which cannot cover the 230.00 order, so the payment is
		// refused and the balance stays at 10.00.
		MainActivity main = login("poor", "654321", "TA002", "poor-private-key");
		TicketDetailActivity detail = placeOrder(main);
		pay(detail, R.id.imprest, "654321");
		waitForToast("预付款余额不足");
		assertEquals(new BigDecimal("10.00"), server.getBooking().balance("poor"));
	}

	@Test
	public void alipayThatDoesNotGoThroughSaysSo() throws Exception {
		MainActivity main = loginDemo();
		TicketDetailActivity detail = placeOrder(main);
		// AliPayAnswers answers unpaid unless set, so the app reports failure and the balance is
		// untouched.
		pay(detail, R.id.paypal, "123456");
		waitForToast("操作失败，稍后请重试");
		assertEquals(new BigDecimal("2000.00"), server.getBooking().balance("demo"));
	}

	@Test
	public void paidAlipayOpensTheSuccessPage() throws Exception {
		AliPayAnswers.paid(true);
		MainActivity main = loginDemo();
		final TicketDetailActivity detail = placeOrder(main);
		// The order travels in the detail intent's VALUE extra, and its code must reappear on the
		// success page.
		Order order = (Order) detail.getIntent().getSerializableExtra("VALUE");
		pay(detail, R.id.paypal, "123456");
		waitForFinish(detail);
		SuccessActivity success = next(detail, SuccessActivity.class);
		assertEquals(order.getOrderCode(), text(success, R.id.order_number));
		assertEquals("总价：230.00", text(success, R.id.ticket_total_price));
	}
}
