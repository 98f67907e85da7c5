/*
 * Collects contact details and a ticket count for one ticket, then submits them as a single-item
 * order. The Intent supplies the scenic spot, ticket, play date, ticket-type id and start time.
 * initView caps the count picker by stock, and initData shows prices and queries refund rules and
 * validity through searchTicket. Each of the three server calls builds a PWBRequest with the same
 * header and identity from the stored Consumer, serializes it with XStream and runs a GetDataTask;
 * a call is skipped while its previous task is still RUNNING. calculationSum keeps sum current on
 * every count change, and uplodOrderPort sends it as the order price. A reply whose description
 * reports a login elsewhere clears the stored user and opens LoginActivity.
 */
package com.belvenix.zyborder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.OrderDetailAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.FamilyOrder;
import com.belvenix.zyborder.entitys.FamilyOrders;
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.OrderRequest;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.CustomNumerPick;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Order form for one ticket or package ticket. On open it looks up refund rules and validity for
 * the ticket. It fetches package contents on demand and submits the order, then hands off to
 * TicketDetailActivity.
 */
public class PackageOrderActivity extends BaseActivity implements
		OnClickListener {

	private Titlebar mTitlebar;
	private LinearLayout mLLPackage;
	private CustomNumerPick mNumerPick;
	private TextView mTvSectinName;
	private TextView mTvConfirm;
	private TextView mTvSumCount;
	private TextView mTvSumPrice;
	private TextView mTvDate;
	private TextView mTvTicket;
	private TextView mTvPrice;
	private TextView mTvPDetail;
	private TextView mTvPTitle;
	private TextView mTvPCount;
	private TextView mTvPValid;
	private EditText mTvName;
	private EditText mTvPhone;
	private EditText mTvIdcard;
	private TextView mTvContacts;
	private TextView mTvValid;
	private TextView mTvReturn;
	/**
	 * Read from the Intent in initArgs and dereferenced in initView, initData and every request
	 * builder, so that extra must be present.
	 */
	private TestTicket ticket;
	private ScenicInfo scenicInfo;
	/**
	 * Only shown in mTvDate; that label's text later becomes the search start date and the order's
	 * occDate.
	 */
	private String playTime;
	/**
	 * Used only by the package-detail query and forwarded to TicketDetailActivity; it is never
	 * shown.
	 */
	private String ticketTypeId;
	private String startTime;
	/**
	 * Unit price text copied from the ticket in initData and sent unchanged as the family order's
	 * price.
	 */
	private String price;
	/**
	 * Built by showDetailDialog only when list is non-empty, so whenever list has items this
	 * already holds the dialog for them.
	 */
	private Dialog dialog;
	/**
	 * Package contents from the detail reply. An empty list leaves this non-null but empty, so the
	 * next tap fetches again.
	 */
	private List<GoodsInfo> list;
	// 门票总价
	private Float sum = 0.0f;

	/**
	 * Last contact picked in ContactsListActivity; only its name, phone and certificate number are
	 * copied into the form.
	 */
	private UsrLinkMan contacts;
	/**
	 * One task per request kind, so each guard compares only against its own previous run; each
	 * listener reads its reply from these fields.
	 */
	private GetDataTask mGetDataTask;
	private GetDataTask mGetOrderDetailTask;
	private GetDataTask mGetDetailTask;

	/**
	 * Returns 1 after copying the extras into fields.
	 */
	@Override
	protected int initArgs(Intent intent) {
		scenicInfo = (ScenicInfo) intent
				.getSerializableExtra(ConstantUtil.INPUT_KEY);
		ticket = (TestTicket) intent
				.getSerializableExtra(ConstantUtil.INPUT_VALUE);
		playTime = intent.getStringExtra(ConstantUtil.INPUT_CONTUNT);
		ticketTypeId = intent.getStringExtra("id");
		startTime = intent.getStringExtra("time");
		return 1;
	}

	@Override
	protected int initView(Bundle bundle) {
		setContentView(R.layout.activity_order);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mLLPackage = (LinearLayout) findViewById(R.id.layout_package);
		mNumerPick = (CustomNumerPick) findViewById(R.id.customNumerPick);
		mTvSectinName = (TextView) findViewById(R.id.text_title);
		mTvConfirm = (TextView) findViewById(R.id.text_confirm);
		mTvSumCount = (TextView) findViewById(R.id.text_sum);
		mTvSumPrice = (TextView) findViewById(R.id.text_sum_price);
		mTvName = (EditText) findViewById(R.id.text_name);
		mTvPhone = (EditText) findViewById(R.id.text_phone);
		mTvIdcard = (EditText) findViewById(R.id.text_idcard);
		mTvDate = (TextView) findViewById(R.id.text_date);
		mTvValid = (TextView) findViewById(R.id.text_valid);
		mTvTicket = (TextView) findViewById(R.id.text_ticket);
		mTvPrice = (TextView) findViewById(R.id.text_price);
		mTvPDetail = (TextView) findViewById(R.id.text_package_detail);
		mTvPTitle = (TextView) findViewById(R.id.text_package_title);
		mTvPCount = (TextView) findViewById(R.id.text_package_count);
		mTvPValid = (TextView) findViewById(R.id.text_package_valid);
		mTvReturn = (TextView) findViewById(R.id.textView3);
		mTvContacts = (TextView) findViewById(R.id.text_contacts);
		mTvContacts.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		mTvPDetail.setOnClickListener(this);

		// The picker's own buttons are routed through these listeners, so the total is recomputed
		// after every change.
		mNumerPick.setAddClickListener(addOCL);
		mNumerPick.setrduceClickListener(rduceOCL);
		// The stock cap applies when the stock model is blank or "limitedF" and a store number is
		// given; for example, a store number of "5" sets maxNum to 5. parseInt throws if the text
		// is not a plain integer.
		if ((StringUtil.isBlank(ticket.getStockModel()) || ticket
				.getStockModel().equals("limitedF"))
				&& !StringUtil.isBlank(ticket.getStoreNum())) {
			mNumerPick.maxNum = Integer.parseInt(ticket.getStoreNum());
		}
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle(R.string.order_set);
		mTvSectinName.setText(scenicInfo.getName());
		mTvTicket.setText(ticket.getName());
		mTvPrice.setText("￥" + ticket.getPrice());
		price = ticket.getPrice();
		mTvDate.setText(playTime);
		// The first total uses the picker's starting count. Float.valueOf throws if the ticket's
		// price text is not numeric.
		calculationSum(mNumerPick.getCount(), Float.valueOf(ticket.getPrice()));
		// Type 1 marks a package ticket; only then does the package section with the detail link
		// become visible.
		if (ticket.getType() == 1) {
			mLLPackage.setVisibility(View.VISIBLE);
		}
		// searchTicket reads the start date back from mTvDate, so it must run after the date is
		// set above.
		searchTicket(ticket.getCode());
		return 1;
	}

	/**
	 * The price is parsed again from the ticket on each click rather than taken from the price
	 * field.
	 */
	private OnClickListener addOCL = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mNumerPick.addCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getPrice()));
		}
	};

	private OnClickListener rduceOCL = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mNumerPick.reduceCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getPrice()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_package_detail:
			// A cached, non-empty list reuses the built dialog; otherwise the contents are
			// requested and the dialog is built when the reply arrives.
			if (list != null && list.size() > 0) {
				dialog.show();
			} else {
				getOrderDetailPort();
			}
			break;
		case R.id.text_contacts:
			Intent intent = new Intent(PackageOrderActivity.this,
					ContactsListActivity.class);
			// onActivityResult does not check this request code, so any RESULT_OK result is read
			// for a contact.
			startActivityForResult(intent, 1101);
			break;
		case R.id.text_confirm:
			// Checks run in order and stop at the first failure. The name must be 2 to 10
			// characters long and the phone must pass checkPhoneNumber. The ID card is optional: a
			// blank value passes, and a non-blank value must pass idCardChecker.
			String name = mTvName.getText().toString();
			String phone = mTvPhone.getText().toString();
			String idCard = mTvIdcard.getText().toString();
			if (StringUtil.isBlank(name)) {
				ShowToast("请输入姓名");
			} else if (name.length() > 10) {
				ShowToast("姓名长度过长!请输入正常的姓名");
			} else if (name.length() < 2) {
				ShowToast("姓名长度过短!请输入正常的姓名");
			} else if (StringUtil.isBlank(phone)) {
				ShowToast("请输入电话号码");
			} else if (!StringUtil.checkPhoneNumber(phone)) {
				ShowToast("请输入正确的电话号码");
			} else if (!(StringUtil.isBlank(idCard))
					&& !StringUtil.idCardChecker(idCard)) {
				ShowToast("请输入正确的身份证号");
			} else {
				uplodOrderPort();
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The form fields are overwritten only when the result carries a "contacts" extra.
		if (resultCode == RESULT_OK) {
			contacts = (UsrLinkMan) data.getSerializableExtra("contacts");
			if (contacts != null) {
				mTvName.setText(contacts.getName());
				mTvPhone.setText(contacts.getTel());
				mTvIdcard.setText(contacts.getCertificateNo());
			}
		}

	}

	/**
	 * Shows the count and total, and stores the total in sum. Example: 3 tickets at 19.9 format as
	 * "59.70", and Float.valueOf then displays "￥59.7". The pattern ".00" has no integer digit, so
	 * 0.5 formats as ".50" and displays as 0.5. The point is always '.', so Float.valueOf reads
	 * the text in any locale.
	 */
	private void calculationSum(int count, float price) {
		String stringCount = "共 <font color='#FF0000'>" + count + "</font> 张";
		DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
		mTvSumCount.setText(Html.fromHtml(stringCount));
		sum = count * price;
		String stringPrice = "合计:<font color='#FF0000'>￥"
				+ Float.valueOf(decimalFormat.format(sum)) + "</font>";
		mTvSumPrice.setText(Html.fromHtml(stringPrice));
	}

	/**
	 * Builds a MOBILE_ADD_FAMILY_ORDER request holding one family order for the current ticket.
	 * Contact fields are trimmed, pay method is "vm", quantity comes from the picker and occDate
	 * from the displayed date. The reply is handled by mGetDataTaskListener.
	 */
	private void uplodOrderPort() {
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_ADD_FAMILY_ORDER");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			OrderRequest orderRequest = new OrderRequest();
			Order order = new Order();
			order.setCertificateNo(mTvIdcard.getText().toString().trim());
			order.setLinkName(mTvName.getText().toString().trim());
			order.setLinkMobile(mTvPhone.getText().toString().trim());
			// The order price is the float sum rounded to the two decimals shown on screen.
			order.setOrderPrice(StringUtil.saveTwoNumber(String.valueOf(sum)));
			order.setPayMethod("vm");
			// The request carries exactly one FamilyOrder, with its goods code and name taken from
			// the ticket.
			FamilyOrders familyOrders = new FamilyOrders();
			FamilyOrder familyOrder = new FamilyOrder();
			familyOrder.setTotalPrice(StringUtil.saveTwoNumber(String.valueOf(sum)));
			familyOrder.setPrice(price);
			familyOrder.setTotalPrice(StringUtil.saveTwoNumber(String.valueOf(sum)));
			familyOrder.setQuantity(String.valueOf(mNumerPick.getCount()));
			familyOrder.setOccDate(mTvDate.getText().toString());
			familyOrder.setGoodsCode(ticket.getCode());
			familyOrder.setGoodsName(ticket.getName());
			ArrayList<FamilyOrder> familyOrderList = new ArrayList<FamilyOrder>();
			familyOrderList.add(familyOrder);
			familyOrders.setFamilyOrder(familyOrderList);
			order.setFamilyOrders(familyOrders);
			orderRequest.setOrder(order);
			pwbRequest.setOrderRequest(orderRequest);
			// processAnnotations registers each class's XStream annotations so the element names
			// in the XML follow them; it must happen before toXML.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			xstream.processAnnotations(OrderRequest.class);
			xstream.processAnnotations(Order.class);
			xstream.processAnnotations(FamilyOrders.class);
			xstream.processAnnotations(FamilyOrder.class);
			String xmlData = xstream.toXML(pwbRequest);
			// GetDataTask gets the XML and the consumer; the parsed reply is later read from this
			// field through getPwbResponse.
			mGetDataTask = new GetDataTask(this, xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
		}
	}

	/**
	 * Requests MOBILE_LIST_FAMILY_TICKET_DETAIL keyed by the start time and ticket-type id from
	 * the Intent, not by the displayed date; getOrderDetailTaskListener handles the reply.
	 */
	private void getOrderDetailPort() {
		if (mGetOrderDetailTask == null
				|| mGetOrderDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_FAMILY_TICKET_DETAIL");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			mobileSearchParam.setStartDate(startTime);
			mobileSearchParam.setTicketTypeId(ticketTypeId);
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			mGetOrderDetailTask = new GetDataTask(this, xmlData, consumer);
			mGetOrderDetailTask.setListener(getOrderDetailTaskListener);
			mGetOrderDetailTask.execute(new TaskParams());
		}
	}

	/**
	 * Handles the order reply. A success with an order opens TicketDetailActivity; any other
	 * description is toasted and the screen finishes; a failed task only shows a toast.
	 */
	private TaskListener mGetDataTaskListener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				Order order = mGetDataTask.getPwbResponse().getOrder();
				// Only the exact success description counts as a success; every other description
				// takes the else branch below.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					if (order != null) {
						List<FamilyOrder> familyList = order.getFamilyOrders()
								.getFamilyOrder();
						FamilyOrder familyOrderData = null;
						// Later entries overwrite earlier ones, so the last family order flagged
						// isVm "T" supplies the summary fields; with none, the order keeps its own.
						for (FamilyOrder familyOrder : familyList) {
							if ("T".equals(familyOrder.getIsVm())) {
								familyOrderData = familyOrder;
							}
						}
						
						// Fills the returned order's summary fields from the chosen family order
						// before that same order object is passed on below.
						if (familyOrderData != null) {
							order.setName(familyOrderData.getGoodsName());
							order.setStartDate(familyOrderData.getStartDate());
							order.setEndDate(familyOrderData.getEndDate());
							order.setOccDate(familyOrderData.getOccDate());
							order.setPrice(familyOrderData.getPrice());
							order.setQuantity(familyOrderData.getQuantity());
							order.setCorpName(familyOrderData.getCorpName());
							order.setTotalPrice(familyOrderData.getTotalPrice());
						}
						Intent intent = new Intent(PackageOrderActivity.this,
								TicketDetailActivity.class);
						// Mode "3", the order, the refund text shown by searchTicket, and the id
						// and time from this screen's Intent go to the detail screen.
						intent.putExtra(ConstantUtil.INPUT_KEY, "3");
						intent.putExtra(ConstantUtil.INPUT_VALUE,
								mGetDataTask.getPwbResponse().getOrder());
						intent.putExtra("returnString", mTvReturn.getText()
								.toString());
						intent.putExtra("id", ticketTypeId);
						intent.putExtra("time", startTime);
						startActivity(intent);
						finish();
					} else {
						ShowToast("下单失败");
						finish();
					}
				} else {
					// A login-elsewhere reply clears the saved user and opens LoginActivity; every
					// non-success reply then shows its description and closes this screen.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(
								PackageOrderActivity.this, null);
						Intent intent = new Intent(PackageOrderActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
					finish();
				}
			} else {
				// A failed task leaves the screen open so the user can submit again.
				ShowToast("可能由于网络问题,登录失败");
			}
			// Runs after every branch, including those that called finish, so the dialog from
			// onPreExecute is always dismissed.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Handles the package-contents reply by storing it in list and building the dialog; failure
	 * handling matches the order listener.
	 */
	private TaskListener getOrderDetailTaskListener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if ("成功".equals(mGetOrderDetailTask.getPwbResponse()
						.getDescription())) {
					list = mGetOrderDetailTask.getPwbResponse().getGoodsInfos()
							.getGoodsInfo();
					// An empty reply only shows a toast; list stays empty, so the next tap fetches
					// again.
					if (list.size() > 0) {
						showDetailDialog();
					} else {
						ShowToast("获取套票详情失败,请稍后再试!");
					}
				} else {
					if ("用户在其它地方登录".equals(mGetOrderDetailTask
							.getPwbResponse().getDescription())) {
						UserPerformanceUtil.saveUserInfo(
								PackageOrderActivity.this, null);
						Intent intent = new Intent(PackageOrderActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetOrderDetailTask.getPwbResponse()
							.getDescription());
					finish();
				}
			} else {
				ShowToast("可能由于网络问题,登录失败");
			}
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Creates a new dialog each time it is called and shows list through an OrderDetailAdapter.
	 * Callers invoke it only when list has items.
	 */
	private void showDetailDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_packageetail);
		dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
		// canceled when touched outside the
		// window's bounds. If setting to true,
		// the dialog is set to be cancelable if
		// not already set.
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 80% of the display width; for example, a 1080-pixel display gives (int)(1080 *
		// 0.8f) = 864.
		lp.width = (int) (display.getWidth() * 0.8f); // 宽度
		dialog.getWindow().setAttributes(lp);
		ListView mListView = (ListView) dialog.findViewById(R.id.listView);
		OrderDetailAdapter adapter = new OrderDetailAdapter(this);
		adapter.setContentArray(list, false);
		mListView.setAdapter(adapter);
		dialog.show();
	}

	/**
	 * Requests MOBILE_LIST_FAMILY_TICKET for one goods code, using the supplier code from the
	 * stored CorpInfo and the displayed date; the reply fills the refund and validity labels.
	 */
	private void searchTicket(String goodCode) {

		if (mGetDetailTask == null
				|| mGetDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_FAMILY_TICKET");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			CorpInfo corpInfo = PerformanceUtil.getCorpInfo(this);
			mobileSearchParam.setSupplyCode(corpInfo.getCode());
			mobileSearchParam.setStartDate(mTvDate.getText().toString());
			mobileSearchParam.setGoodsCode(goodCode);
			// Asks for the first page of up to 100 results, though the listener reads only the
			// first item.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength("100");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			mGetDetailTask = new GetDataTask(this, xmlData, consumer);
			mGetDetailTask.setListener(mGetDetailTaskListener);
			mGetDetailTask.execute(new TaskParams());
		}
	}

	/**
	 * Handles the ticket lookup. On success with at least one item it fills the refund text and
	 * validity range; an empty list shows failure notes instead.
	 */
	private TaskListener mGetDetailTaskListener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if ("成功".equals(mGetDetailTask.getPwbResponse()
						.getDescription())) {
					if (mGetDetailTask.getPwbResponse().getGoodsInfos()
							.getGoodsInfo().size() > 0) {
						GoodsInfo goodsInfo = mGetDetailTask.getPwbResponse()
								.getGoodsInfos().getGoodsInfo().get(0);
						String returnString = "";
						// An isReturn of "F" gives a fixed not-returnable message. Otherwise each
						// of the three rule parts is appended only when non-blank. For example,
						// beforeOccDate "3" with returnFree "5" yields the days-before text
						// followed by the fee text, starting with a space.
						if ("F".equals(goodsInfo.getIsReturn())) {
							returnString = "门票不可退!";
						} else {
							if (!StringUtil
									.isBlank(goodsInfo.getBeforeOccDate())) {
								returnString += "游玩日期前"
										+ goodsInfo.getBeforeOccDate() + "天可退";
							}
							if (!StringUtil
									.isBlank(goodsInfo.getLaterOccDate())) {
								returnString += " 游玩日期后"
										+ goodsInfo.getLaterOccDate() + "天可退";
							}
							if (!StringUtil
									.isBlank(goodsInfo.getReturnFree())) {
								returnString += " 退票手续费"
										+ goodsInfo.getReturnFree() + "元";
							}
						}
						// If every rule part was blank, the label shows a fallback asking the user
						// to call.
						if (StringUtil.isBlank(returnString)) {
							mTvReturn.setText("没有退票提示信息,请电话咨询!");
						} else {
							mTvReturn.setText(returnString);
						}
						// Both validity dates are converted from the date-time pattern to the
						// date-only pattern and joined with " ~ ".
						mTvValid.setText(CalendarUtil.changeFormat(
								goodsInfo.getStartDate(),
								CalendarUtil.STR_FOMATER_DATA_TIME,
								CalendarUtil.STR_FOMATER_DATA)
								+ " ~ "
								+ CalendarUtil.changeFormat(
										goodsInfo.getEndDate(),
										CalendarUtil.STR_FOMATER_DATA_TIME,
										CalendarUtil.STR_FOMATER_DATA));
					} else {
						mTvReturn.setText("查询退票信息失败,请电话咨询!");
						mTvValid.setText("查询有效期失败,请电话咨询!");
					}
				} else {
					if ("用户在其它地方登录".equals(mGetDetailTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(
								PackageOrderActivity.this, null);
						Intent intent = new Intent(PackageOrderActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDetailTask.getPwbResponse().getDescription());
					finish();
				}
			} else {
				// On a failed task only a toast appears; the refund and validity labels keep the
				// text they already had.
				ShowToast("服务器无响应");
			}
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
}
