package com.belvenix.zyborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;



import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.ListAdapter;

import com.belvenix.stubserver.StubServer;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.activity.StarEndCalendarActivity;
import com.belvenix.zyborder.activity.TicketDetailActivity;
import com.belvenix.zyborder.calendar.DateWidgetDayCell;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app in Robolectric against the stand-in server on this machine, with the manifest's
 * permissions granted as a device grants them at install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	protected File logDir;

	private ExecutorService tasks;

	@Before
	public void startServer() throws Exception {
		// Each test's tasks run one at a time, as AsyncTask's default executor runs them, on a
		// thread of their own: a request that an earlier test left waiting on its stopped server
		// can't hold this test's tasks back.
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		logDir = Files.createTempDirectory("stub-logs").toFile();
		server = new StubServer(StubServer.PORT, new File("stubs/server/data.json"), logDir).start();
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		server.stop();
		tasks.shutdownNow();
		for (File log : server.receivedLogs()) {
			log.delete();
		}
		logDir.delete();
		// Each test's application installs the crash handler again over the last one: a device
		// starts it once a process.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Logs the demo agent in through the login screen and returns the main screen it opens. */
	protected static MainActivity loginDemo() throws Exception {
		return login("demo", "123456", "TA001", "demo-private-key");
	}

	protected static MainActivity login(String user, String password, String corp, String key) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, password);
		type(login, R.id.edit_enterprise, corp);
		type(login, R.id.edit_sign, key);
		click(login.getWindow().getDecorView(), R.id.text_login);
		waitForToast("登录成功");
		return next(login, MainActivity.class);
	}

	/** The same agent logs in on another device, which ends the session that main keeps. */
	protected static void takeOverSession(MainActivity main) throws Exception {
		Consumer stale = UserPerformanceUtil.getUserInfo(main);
		loginDemo();
		UserPerformanceUtil.saveUserInfo(main, stale);
	}

	/** The fragment shown in the main screen's content area. */
	protected static Fragment content(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Runs the main looper until condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			// advances the main looper's clock too, so that layout passes and delayed posts run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The activity that activity started last, created and shown. */
	protected static <T extends Activity> T next(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until activity finishes. */
	protected static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Runs the main looper until the search screen's list has its groups. */
	protected static ExpandableListView waitForGroups(Activity search) throws Exception {
		final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.expandableListView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		return list;
	}

	/** Chooses a payment method on a detail screen and gives the password its dialog asks for. */
	protected static void pay(Activity detail, int method, String password) {
		((RadioGroup) detail.findViewById(R.id.group)).check(method);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_pass)).setText(password);
		click(dialog.findViewById(R.id.sure_payment));
	}

	/** Confirms an order form for 张三 and returns the detail screen that the placed order opens. */
	protected static TicketDetailActivity confirm(Activity order) throws Exception {
		type(order, R.id.text_name, "张三");
		type(order, R.id.text_phone, "13800138000");
		click(order.getWindow().getDecorView(), R.id.text_confirm);
		waitForFinish(order);
		return next(order, TicketDetailActivity.class);
	}

	/** Taps row, which opens the calendar for host's result, picks day there and hands the result back. */
	protected static void pickDay(Activity host, View row, String day) {
		click(row);
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		StarEndCalendarActivity calendar = Robolectric.buildActivity(StarEndCalendarActivity.class, request).setup().get();
		calendar.OnClick(cellOf(calendar, day));
		shadowOf(host).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	/** Taps row position of list. */
	protected static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until list shows count rows, and returns it. */
	protected static ListView waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == count;
			}
		});
		return list;
	}

	/** Runs the main looper until text is shown somewhere in root. */
	protected static void waitForText(final View root, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(root, text) != null;
			}
		});
	}

	/** The visible TextView in root that shows text, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		click(root.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void chooseProvider(MainActivity main, String code, String name) {
		CorpInfo corp = new CorpInfo();
		corp.setCode(code);
		corp.setName(name);
		PerformanceUtil.saveProviderName(main, corp);
	}

	/** Opens a menu entry's order lists and waits for the first page's rows. */
	protected static Fragment openLists(MainActivity main, int entry) throws Exception {
		click(main.findViewById(R.id.menu_frame), entry);
		Fragment lists = content(main);
		show(lists, 0);
		return lists;
	}

	/** Turns the pager to a page, which loads when it shows, and waits for its rows. */
	protected static Fragment show(Fragment lists, final int position) throws Exception {
		((ViewPager) lists.getView().findViewById(R.id.pager)).setCurrentItem(position);
		final Fragment page = page(lists, position);
		final ListAdapter before = list(page).getAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(page).getAdapter() != null && (position == 0 || list(page).getAdapter() != before);
			}
		});
		return page;
	}

	/** Shows each of the five tabs in turn and checks the order codes it lists. */
	protected static void assertTabs(Fragment lists, String... tabs) throws Exception {
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], codes(i == 0 ? page(lists, 0) : show(lists, i)));
		}
	}

	protected static Fragment page(Fragment lists, int position) {
		return lists.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	protected static RefreshListView list(Fragment page) {
		return (RefreshListView) page.getView().findViewById(R.id.refresh_listview);
	}

	protected static String codes(Fragment page) {
		RefreshListView list = list(page);
		String codes = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView code = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.orderCoce);
			codes += (i > 0 ? " " : "") + code.getText();
		}
		return codes;
	}

	/** The calendar's cell of date (STR_FOMATER_DATA), turning to its month when needed. */
	protected static DateWidgetDayCell cellOf(StarEndCalendarActivity calendar, String date) {
		for (int turn = 0; turn < 2; turn++) {
			DateWidgetDayCell found = findCell(calendar.getWindow().getDecorView(), date);
			if (found != null) {
				return found;
			}
			click(find(calendar.getWindow().getDecorView(), ">"));
		}
		throw new AssertionError("no cell for " + date);
	}

	private static DateWidgetDayCell findCell(View root, String date) {
		if (root instanceof DateWidgetDayCell) {
			DateWidgetDayCell cell = (DateWidgetDayCell) root;
			boolean clickable = cell.isbDateCanClick();
			cell.setbDateCanClick(true);
			Calendar day = cell.getDate();
			cell.setbDateCanClick(clickable);
			if (day != null && CalendarUtil.getCalDateString(day, CalendarUtil.STR_FOMATER_DATA).equals(date)) {
				return cell;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				DateWidgetDayCell found = findCell(((ViewGroup) root).getChildAt(i), date);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
