/*
 * Shows an order form for one scenic ticket, lets the user pick a quantity and contact details,
 * and submits the order as XStream-serialized XML through GetDataTask. initArgs reads the scenic
 * info, ticket and play date from the launching Intent. initView binds the views and may cap the
 * quantity picker from stock, and initData fills the labels, computes the first total and starts
 * searchTicket, whose listener fills the validity and refund text. A confirm click validates the
 * contact fields and calls uplodOrderPort, whose listener opens TicketDetailActivity with the
 * returned order and the refund text, or handles the failure. Both requests build the same header
 * and identity envelope and handle a lost session the same way.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.OrderRequest;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.ScenicOrder;
import com.belvenix.zyborder.entitys.ScenicOrders;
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
import java.util.Locale;

/**
 * Handles clicks on the confirm and contacts views itself; the picker's add and reduce buttons use
 * the separate listeners addOCL and rduceOCL.
 */
public class TicketOrderActivity extends BaseActivity implements
		OnClickListener {
	private Titlebar mTitlebar;
	private CustomNumerPick mNumerPick;
	private TextView mTvSumCount, mTvSumPrice, mTvSectinName, mTvPrice;
	/** 姓名电话**身份证号 */
	private TextView mTvName, mTvPhone, mTvIdcard, mTvTicket;
	/** 日期，有效期 */
	private TextView mTvDate, mTvValid, mTvPDetail, mTvPTitle, mTvPCount,
			mTvPValid;
	/** 退订说明 */
	private TextView mTvReturn;
	/** 常用联系人选择 */
	private TextView mTvContacts;
	/** 下单按钮 */
	private TextView mTvConfirm;
	/** 套票 */
	private LinearLayout mLLPackage;
	// 景区
	private ScenicInfo scenicInfo;
	// 门票
	private TestTicket ticket;
	// 价格
	private Float sum = 0.0f;
	// 选择游玩时间
	private String playTime;
	// 选择的联系人
	private UsrLinkMan contacts;

	/**
	 * Order submission task, kept so uplodOrderPort can skip a new request while one runs and so
	 * its listener can read the response.
	 */
	private GetDataTask mGetDataTask;

	/**
	 * Unit price text copied from the ticket in initData and sent unchanged as the scenic order
	 * price.
	 */
	private String price;

	private TextView text_valid;

	/**
	 * Ticket detail search task, kept for the same running check and response reading as
	 * mGetDataTask.
	 */
	private GetDataTask mGetDetailTask;

	@Override
	protected int initArgs(Intent data) {
		// initView and initData dereference scenicInfo and ticket, so these extras must be read
		// before them; a missing extra leaves the field null.
		scenicInfo = (ScenicInfo) data
				.getSerializableExtra(ConstantUtil.INPUT_KEY);
		ticket = (TestTicket) data.getSerializableExtra(ConstantUtil.INPUT_VALUE);
		playTime = data.getStringExtra(ConstantUtil.INPUT_CONTUNT);
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mLLPackage = (LinearLayout) findViewById(R.id.layout_package);
		mNumerPick = (CustomNumerPick) findViewById(R.id.customNumerPick);

		mTvSectinName = (TextView) findViewById(R.id.text_title);
		mTvConfirm = (TextView) findViewById(R.id.text_confirm);
		mTvSumCount = (TextView) findViewById(R.id.text_sum);
		mTvSumPrice = (TextView) findViewById(R.id.text_sum_price);
		mTvName = (TextView) findViewById(R.id.text_name);
		mTvPhone = (TextView) findViewById(R.id.text_phone);
		mTvIdcard = (TextView) findViewById(R.id.text_idcard);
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

		mTvConfirm.setOnClickListener(this);
		mTvContacts.setOnClickListener(this);

		mNumerPick.setAddClickListener(addOCL);
		mNumerPick.setrduceClickListener(rduceOCL);
		
		/*
		 * 有限数量的需要初始化最大数量
		 */
		if (StringUtil.isBlank(ticket.getStockModel())
				|| ticket.getStockModel().equals("limitedF")) {
			if (!StringUtil.isBlank(ticket.getStoreNum())) {
				// A stock model that is blank or "limitedF", with a non-blank store count, caps
				// the picker: a count of "5" limits the quantity to 5. parseInt throws
				// NumberFormatException on a non-numeric count.
				mNumerPick.maxNum=Integer.parseInt(ticket.getStoreNum());
			}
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
		// mTvDate must hold the play date before searchTicket runs, because the search reads its
		// start date back from this view.
		mTvDate.setText(playTime);
		// Float.valueOf throws NumberFormatException if the price text is not numeric; the same
		// parse runs again on every quantity change.
		calculationSum(mNumerPick.getCount(), Float.valueOf(ticket.getPrice()));
		// Type 1 shows the package section, but its detail text is hidden for every ticket.
		if (ticket.getType()==1) {
			mLLPackage.setVisibility(View.VISIBLE);
		}
		mTvPDetail.setVisibility(View.GONE);//隐藏套票介绍
		searchTicket(ticket.getCode());
		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_confirm:
			// Each failed check shows a toast and breaks out of the switch, so no order is sent
			// until the name, the phone and the optional ID number all pass.
			String name = mTvName.getText().toString();
			String phone = mTvPhone.getText().toString();
			String idcard = mTvIdcard.getText().toString();
			if (StringUtil.isBlank(name)) {
				ShowToast("请输入姓名");
				break;
			}
			// The name must be 2 to 10 characters long, both ends included.
			if (name.length() > 10) {
				ShowToast("姓名长度过长!请输入正常的姓名");
				break;
			}
			if (name.length() < 2) {
				ShowToast("姓名长度过短!请输入正常的姓名");
				break;
			}

			if (StringUtil.isBlank(phone)) {
				ShowToast("请输入电话号码");
				break;
			}

			if (!StringUtil.checkPhoneNumber(phone)) {
				ShowToast("请输入正确的电话号码");
				break;
			}
			// 唯一非必填项
			if (!StringUtil.isBlank(idcard)) {
				if (!StringUtil.idCardChecker(idcard)) {
					ShowToast("请输入正确的身份证号");
					break;
				}
			}
			uplodOrderPort();

			break;
		case R.id.text_contacts:
			// Opens the contact list with request code 1101; onActivityResult fills the form from
			// the contact that comes back.
			Intent intent = new Intent(this, ContactsListActivity.class);
			startActivityForResult(intent, 1101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not compared, so any result with RESULT_OK is searched for a
		// "contacts" extra, and the three fields are overwritten only when that extra is present.
		if (resultCode == RESULT_OK) {
			contacts = (UsrLinkMan) data.getSerializableExtra("contacts");
			if (contacts != null) {
				mTvName.setText(contacts.getName());
				mTvPhone.setText(contacts.getTel());
				mTvIdcard.setText(contacts.getCertificateNo());
			}
		}
	}

	// 增加数量
	private OnClickListener addOCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picker changes its own count first, and the total is then recomputed from that
			// new count.
			mNumerPick.addCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getPrice()));
		}
	};
	// 减少数量
	private OnClickListener rduceOCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// As with adding, the total follows the picker's count after it has been reduced.
			mNumerPick.reduceCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getPrice()));
		}
	};

	// 计算总价
	private void calculationSum(int count, float money) {
		// The count is wrapped in an HTML font tag and shown in red through Html.fromHtml.
		String str = "共 <font color='#FF0000'>" + count + "</font> 张";
		// The pattern ".00" has no required integer digit, so a zero total formats as ".00", which
		// Float.valueOf still reads as 0.0.
		DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
		mTvSumCount.setText(Html.fromHtml(str));
		// Kept in a field because uplodOrderPort later sends this product as the order total and
		// the scenic order total.
		sum = count * money;
		// The total is formatted to two decimals and then parsed back into a Float, so trailing
		// zeros drop out: 37.50 is shown as 37.5. The point is always '.', so Float.valueOf reads
		// the text in any locale. The field sum keeps the unrounded product.
		str = "合计:<font color='#FF0000'>￥" + Float.valueOf(df.format(sum))
				+ "</font>";
		mTvSumPrice.setText(Html.fromHtml(str));
	}

	// 上传数据
	private void uplodOrderPort() {
		// A new order is built only when no earlier submission task is running, so repeated
		// confirm taps during a request are ignored; once it ends, another tap sends again.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xStream = new XStream();
			PWBRequest request = new PWBRequest();
			request.setTransactionName("MOBILE_ADD_ORDER");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			request.setHeader(header);
			IdentityInfo info = new IdentityInfo();
			Consumer user = UserPerformanceUtil.getUserInfo(this);
			info.setUserName(user.getLogin());// 用户登录帐号
			info.setCorpCode(user.getCorpCode());// 值为用户CropCode
			info.setSessionId(user.getUserId());// 用户登录后返回的UserId
			request.setIdentityInfo(info);

			OrderRequest orderRequest = new OrderRequest();
			Order order = new Order();
			// The contact fields are read from the views at send time and trimmed, so a picked
			// contact that was edited by hand is sent as edited.
			order.setCertificateNo(mTvIdcard.getText().toString().trim());
			order.setLinkName(mTvName.getText().toString().trim());
			order.setLinkMobile(mTvPhone.getText().toString().trim());
			// The order price and the scenic order total are the float sum rounded to the two
			// decimals shown on screen.
			order.setOrderPrice(StringUtil.saveTwoNumber(String.valueOf(sum)));
			order.setPayMethod("alipay");
			ScenicOrders sos = new ScenicOrders();
			ScenicOrder so = new ScenicOrder();
			so.setTotalPrice(StringUtil.saveTwoNumber(String.valueOf(sum)));
			// The unit price goes out as the original ticket text, while the quantity and
			// occupation date come from the picker and the date view.
			so.setPrice(price);
			so.setQuantity(String.valueOf(mNumerPick.getCount()));
			so.setOccDate(mTvDate.getText().toString());
			so.setGoodsCode(ticket.getCode());
			so.setGoodsName(ticket.getName());
			sos.setScenicOrder(so);
			order.setScenicOrders(sos);
			orderRequest.setOrder(order);
			request.setOrderRequest(orderRequest);
			// Each class whose annotations shape the XML is registered before toXML; a class left
			// out would be written with XStream's default element names.
			xStream.processAnnotations(PWBRequest.class);
			xStream.processAnnotations(Header.class);
			xStream.processAnnotations(IdentityInfo.class);
			xStream.processAnnotations(MobileSearchParam.class);
			xStream.processAnnotations(OrderRequest.class);
			xStream.processAnnotations(Order.class);
			xStream.processAnnotations(ScenicOrders.class);
			xStream.processAnnotations(ScenicOrder.class);
			String xmlData = xStream.toXML(request);
			// The listener reads the server reply from this same task through getPwbResponse.
			mGetDataTask = new GetDataTask(this, xmlData, user);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
		}
	}

	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
			// The progress dialog shown here is closed by disDialog, which every path through
			// onPostExecute reaches at its end.
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Success is judged by the response's description text, not by the task result
				// alone.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					Order order=mGetDataTask.getPwbResponse().getOrder();
					if (order!=null) {
						// Copies the goods name, dates, price, quantity, corp name and total from
						// the nested scenic order onto the order itself, which requires
						// scenicOrders and its scenicOrder to be present in the reply.
						order.setName(order.getScenicOrders().getScenicOrder().getGoodsName());
						order.setStartDate(order.getScenicOrders().getScenicOrder().getStartDate());
						order.setEndDate(order.getScenicOrders().getScenicOrder().getEndDate());
						order.setOccDate(order.getScenicOrders().getScenicOrder().getOccDate());
						order.setPrice(order.getScenicOrders().getScenicOrder().getPrice());
						order.setQuantity(order.getScenicOrders().getScenicOrder().getQuantity());
						order.setCorpName(order.getScenicOrders().getScenicOrder().getCorpName());
						order.setTotalPrice(order.getScenicOrders().getScenicOrder().getTotalPrice());
						
						Intent intent=new Intent(TicketOrderActivity.this, TicketDetailActivity.class);
						// The detail screen gets the mode key "3", the order, and the refund text
						// that the search listener put in mTvReturn.
						intent.putExtra(ConstantUtil.INPUT_KEY, "3");
						intent.putExtra(ConstantUtil.INPUT_VALUE, order);
						intent.putExtra("returnString", mTvReturn.getText().toString());
						startActivity(intent);
						// The form is finished, so going back from the detail screen does not
						// return to it.
						finish();						
					}else {
						ShowToast("下单失败");	
						finish();
					}
				} else {
					// When the description reports a login elsewhere, the stored user is cleared
					// and the login screen is started with FLAG_ACTIVITY_CLEAR_TOP; in every
					// non-success case the description is shown and this screen closes.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil
								.saveUserInfo(TicketOrderActivity.this, null);
						Intent intent = new Intent(TicketOrderActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
					TicketOrderActivity.this.finish();
				}
			} else {
				// A failed task only shows a toast; the form stays open, so the user can tap
				// confirm again.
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

		@Override
		public String getName() {
			return null;
		}
	};

	// 通过游玩时间查询门票的有效期与退票信息
	private void searchTicket(String goodsCode) {
		// Runs once from initData; the guard skips a new search while an earlier one is still
		// running.
		if (mGetDetailTask == null
				|| mGetDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xStream = new XStream();
			PWBRequest request = new PWBRequest();
			request.setTransactionName("MOBILE_LIST_SCENIC_TICKET");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			request.setHeader(header);
			IdentityInfo info = new IdentityInfo();
			Consumer user = UserPerformanceUtil.getUserInfo(this);
			info.setUserName(user.getLogin());// 用户登录帐号
			info.setCorpCode(user.getCorpCode());// 值为用户CropCode
			info.setSessionId(user.getUserId());// 用户登录后返回的UserId
			request.setIdentityInfo(info);
			// Searches under the stored supplier code for this goods code from the play date shown
			// in mTvDate, asking for up to 100 results from offset 0.
			MobileSearchParam param = new MobileSearchParam();
			CorpInfo corpInfo = PerformanceUtil.getCorpInfo(this);//供商编号 
			param.setSupplyCode(corpInfo.getCode());
			param.setStartDate(mTvDate.getText().toString());
			param.setGoodsCode(goodsCode);// 门票编号
			param.setFirstResult("0");
			param.setLength("100");
			request.setMobileSearchParam(param);
			xStream.processAnnotations(PWBRequest.class);
			xStream.processAnnotations(Header.class);
			xStream.processAnnotations(IdentityInfo.class);
			xStream.processAnnotations(MobileSearchParam.class);
			String xmlData = xStream.toXML(request);
			mGetDetailTask = new GetDataTask(this, xmlData, user);
			mGetDetailTask.setListener(mGetDetailTaskListener);
			mGetDetailTask.execute(new TaskParams());
		}
	}

	private TaskListener mGetDetailTaskListener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if ("成功".equals(mGetDetailTask.getPwbResponse()
						.getDescription())) {
					// Only the first goods entry of the first scenic info feeds the validity and
					// refund texts.
					if (mGetDetailTask.getPwbResponse().getScenicInfos()
							.getScenicInfos().size() > 0) {
						GoodsInfo goodsInfo = mGetDetailTask
								.getPwbResponse().getScenicInfos()
								.getScenicInfos().get(0).getGoodsInfos()
								.getGoodsInfo().get(0);
						// An IsReturn of "F" gives the non-refundable text; otherwise each
						// non-blank before-days, after-days and fee value adds a part, so before
						// "2" and fee "5" give "游玩日期前2天可退 退票手续费5元".
						String returns = "";
						if ("F".equals(goodsInfo.getIsReturn())) {
							returns = "门票不可退!";
						} else {
							// 是否能退票，退票时间，退票手续费
							if (!StringUtil.isBlank(goodsInfo
									.getBeforeOccDate())) {
								returns += "游玩日期前"
										+ goodsInfo.getBeforeOccDate() + "天可退";
							}
							if (!StringUtil.isBlank(goodsInfo
									.getLaterOccDate())) {
								returns += " 游玩日期后"
										+ goodsInfo.getLaterOccDate() + "天可退";
							}
							if (!StringUtil.isBlank(goodsInfo.getReturnFree())) {
								returns += " 退票手续费"
										+ goodsInfo.getReturnFree() + "元";
							}
						}

						// Blank means the ticket was not "F" and every part was empty, so a
						// fallback asking the user to call is shown instead.
						if (StringUtil.isBlank(returns)) {
							mTvReturn.setText("没有退票提示信息,请电话咨询!");
						} else {
							mTvReturn.setText(returns);
						}
						// 设置有效期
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
						// With no scenic info returned, both texts become failure notices, but the
						// form stays open and an order can still be placed.
						mTvReturn.setText("查询退票信息失败,请电话咨询!");
						mTvValid.setText("查询有效期失败,请电话咨询!");
					}
				} else {
					// The same lost-session handling as the order listener; any non-success
					// description closes this screen.
					if ("用户在其它地方登录".equals(mGetDetailTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil
								.saveUserInfo(TicketOrderActivity.this, null);
						Intent intent = new Intent(TicketOrderActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDetailTask.getPwbResponse().getDescription());
					TicketOrderActivity.this.finish();
				}
			} else {
				// On a failed task this listener leaves the validity and refund texts unchanged
				// and keeps the screen open.
				ShowToast("服务器无响应");
			}
			// Closes the dialog on every path, matching the showDialog in onPreExecute.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}
	};
}
