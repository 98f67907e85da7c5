/*
 * Exercises the login screen against the StubServer: a demo login that opens the main screen and
 * keeps its fields, a session ended by a second login, a server that is down, replies without a
 * charset, and the refusals for blank fields, a wrong password and a wrong key. start builds a
 * fresh LoginActivity. fill types all four fields every time, so no case keeps text from the case
 * before.
 */
package com.belvenix.zyborder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belvenix.zyborder.AppTestBase;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.http.HttpConnectApi;
import com.belvenix.zyborder.util.UserPerformanceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void fill(LoginActivity login, String user, String password, String corp, String key) {
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, password);
		type(login, R.id.edit_enterprise, corp);
		type(login, R.id.edit_sign, key);
	}

	@Test
	public void demoAgentLogsInAndOpensMainScreen() throws Exception {
		LoginActivity login = start();
		fill(login, "demo", "123456", "TA001", "demo-private-key");
		click(login.getWindow().getDecorView(), R.id.text_login);
		waitForToast("登录成功");
		// On success the login screen finishes itself as it starts MainActivity.
		assertTrue(login.isFinishing());
		MainActivity main = next(login, MainActivity.class);
		TextView name = (TextView) main.findViewById(R.id.text_personal);
		assertEquals("demo", name.getText().toString());

		// A new login screen refills the user, enterprise and key from the saved login, but not
		// the password.
		LoginActivity again = start();
		assertEquals("demo", ((TextView) again.findViewById(R.id.edit_username)).getText().toString());
		assertEquals("TA001", ((TextView) again.findViewById(R.id.edit_enterprise)).getText().toString());
		assertEquals("demo-private-key", ((TextView) again.findViewById(R.id.edit_sign)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.edit_password)).getText().toString());
	}

	@Test
	public void aSessionTakenOverElsewhereSendsTheAgentBackToLogin() throws Exception {
		MainActivity main = loginDemo();
		// The second login ends main's session while main keeps its old user info, so its next
		// request is rejected.
		takeOverSession(main);
		click(main.findViewById(R.id.menu_frame), R.id.text_contacts);
		waitForToast("用户在其它地方登录");
		// After the rejection the stored login is blank and the app starts the login screen.
		assertEquals("", UserPerformanceUtil.getUserInfo(main).getLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerThatDoesNotAnswerIsANetworkError() throws Exception {
		// With the server stopped before the screen starts, the login request can't connect. It
		// ends in the network-error toast, and the screen stays open.
		server.stop();
		LoginActivity login = start();
		fill(login, "demo", "123456", "TA001", "demo-private-key");
		click(login.getWindow().getDecorView(), R.id.text_login);
		waitForToast("网络错误");
		assertTrue(!login.isFinishing());
	}

	@Test
	public void aReplyThatNamesNoCharsetIsReadAsUtf8() throws Exception {
		// Port 0 lets the system choose a free port. This server is used instead of StubServer so
		// the reply can carry "text/xml" with no charset.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> {
			byte[] body = "<PWBResponse><description>成功</description></PWBResponse>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		plain.start();
		try {
			String url = "http://127.0.0.1:" + plain.getAddress().getPort() + "/";
			// The body is sent as UTF-8, so finding "成功" shows that each helper decodes a reply
			// without a charset as UTF-8.
			assertTrue(HttpConnectApi.HttpPost(url, new HashMap<String, String>()).contains("成功"));
			assertTrue(HttpConnectApi.HttpPost2(url, new HashMap<String, String>()).contains("成功"));
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void blankFieldsAndWrongPasswordAreRefused() throws Exception {
		LoginActivity login = start();
		String[][] cases = {
				{ "", "123456", "TA001", "demo-private-key", "用户名不能为空" },
				{ "demo", "", "TA001", "demo-private-key", "密码不能为空" },
				{ "demo", "123456", "", "demo-private-key", "企业号不能为空" },
				{ "demo", "123456", "TA001", "", "私钥不能为空" } };
		for (String[] c : cases) {
			fill(login, c[0], c[1], c[2], c[3]);
			click(login.getWindow().getDecorView(), R.id.text_login);
			// These refusals need no waiting: the toast is already set when click returns, unlike
			// the two answers below.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// A wrong password and a wrong key are answered only after the request, so the test waits
		// for their toasts.
		fill(login, "demo", "wrong", "TA001", "demo-private-key");
		click(login.getWindow().getDecorView(), R.id.text_login);
		waitForToast("密码错误");
		fill(login, "demo", "123456", "TA001", "another-key");
		click(login.getWindow().getDecorView(), R.id.text_login);
		waitForToast("签名错误");
		assertTrue(!login.isFinishing());
	}
}
