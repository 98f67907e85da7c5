/*
 * Shows the order form for one hotel ticket and submits the order to the server as XML. The scenic
 * info, ticket and date extras are read from the launching Intent first, and then the views are
 * bound and filled from them. The plus and minus buttons change the count and recompute the total,
 * and the contacts screen can fill in the guest fields. On confirm, the fields are checked, a
 * PWBRequest is built, serialized with XStream and sent by a GetDataTask. Its listener either
 * opens the order detail screen, sends the user to login, or shows the server's message.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.HotelBuyOrderRequset;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.Product;
import com.belvenix.zyborder.entitys.ProductList;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.CustomNumerPick;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.text.DecimalFormat;

/**
 * 酒店产品 订单
 * 其主要功能是订单提交
 */
public class HotelOrderActivity extends BaseActivity implements OnClickListener {

	private Titlebar mTitlebar; // 标题
	private LinearLayout mLLPackage; // 套票详情
	private CustomNumerPick mNumerPick; // 加减控制
	// 顶部主题
	private TextView mTvSectinName; // 主题名称
	// 确认支付
	private TextView mTvConfirm; // 确认支付
	// 加减部分
	private TextView mTvSumCount; // 统计数量
	private TextView mTvSumPrice; // 统计价格
	private TextView mTvSumDate;
	// 中部部分 主要是用户信息填写
	private EditText mTvName; // 姓名
	private EditText mTvPhone; // 电话
	private EditText mTvIdcard; // 身份证
	// 产品部分
	private TextView mTvDate; // 入住日期
	private TextView mTvValid; // 有效期
	private TextView mTvTicket; // 票型
	private TextView mTvPrice; // 票价
	private TextView mTvReturn; // 退票规则
	// 套票部分
	private TextView mTvPDetail; // 套票详情
	private TextView mTvPTitle; // 票名
	private TextView mTvPCount; // 数量
	private TextView mTvPValid; // 有效期
	// 联系人
	private TextView mTvContacts; // 常用联系人

	/**
	 * Holds the last total computed by calculationSum. The order request reads it as the total
	 * price, and after success it is written into the ticket's sum price.
	 */
	private Float sum = 0.0F; // 初始化价格总和

	private ScenicInfo scenicInfo; // 景区详情
	private TestTicket ticket; // 当前门票
	private String price; // 当前门票价格
	private UsrLinkMan contacts;  
	private String playTime;
	private String startTime;
	private String endTime;
	/**
	 * Number of nights, computed once from endTime and startTime by CalendarUtil.getNumberDate.
	 * Only calculationSum displays it.
	 */
	private int numberDate;
	
	@Override
	protected int initArgs(Intent data) { 
		scenicInfo = (ScenicInfo) data.getSerializableExtra(ConstantUtil.INPUT_KEY);
		ticket = (TestTicket) data.getSerializableExtra(ConstantUtil.INPUT_VALUE);
		playTime = data.getStringExtra(ConstantUtil.INPUT_CONTUNT);
		startTime = data.getStringExtra(ConstantUtil.INPUT_TITLE);
		endTime = data.getStringExtra(ConstantUtil.INPUT_CONTUNT);

		numberDate = CalendarUtil.getNumberDate(endTime, startTime); 

		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		// The views must be bound here before initData writes to them. The stock check below also
		// reads ticket, so initArgs must already have set it.
		setContentView(R.layout.activity_hotel);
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
		mTvSumDate = (TextView) findViewById(R.id.sum_date);
		mTvReturn = (TextView) findViewById(R.id.textView3);
		mTvContacts = (TextView) findViewById(R.id.text_contacts);

		// 监听
		mTvConfirm.setOnClickListener(this);
		mTvContacts.setOnClickListener(this);
		// Each button has its own listener, so every count change also refreshes the totals.
		mNumerPick.setAddClickListener(addOCL);
		mNumerPick.setrduceClickListener(rduceOCL);

		// 库存受限时 以库存数量作为可订数量上限
		if ((StringUtil.isBlank(ticket.getStockModel()) || ticket.getStockModel().equals("limitedF")) && !StringUtil.isBlank(ticket.getStoreNum())) {
			// The cap applies only when the stock model is blank or equals limitedF and a store
			// number is given. For example, a store number of "5" lets the picker reach at most 5.
			// Integer.parseInt throws NumberFormatException on text that is not a number.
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
		mTvDate.setText(CalendarUtil.changeFormat(ticket.getHotelTicket().getOccDate(),
				CalendarUtil.STR_FOMATER_DATA_TIME, CalendarUtil.STR_FOMATER_DATA));
		mTvValid.setText(CalendarUtil.changeFormat(ticket.getHotelTicket().getOccDate(),
				CalendarUtil.STR_FOMATER_DATA_TIME, CalendarUtil.STR_FOMATER_DATA)
				+ " ~ "
				+ CalendarUtil.changeFormat(ticket.getHotelTicket().getOffDate(),
						CalendarUtil.STR_FOMATER_DATA_TIME, CalendarUtil.STR_FOMATER_DATA));

		// The first total uses the picker's starting count and the hotel ticket's total price.
		// Float.valueOf throws if that price string is null or not numeric.
		calculationSum(mNumerPick.getCount(), Float.valueOf(ticket.getHotelTicket().getTotalPriceInter()));

		// Only type 1 reveals the package detail views.
		if (ticket.getType() == 1) { // 套票显示
			mTvPDetail.setVisibility(View.VISIBLE);
			mLLPackage.setVisibility(View.VISIBLE);
		}
		String temp = "";
		// "F" makes the ticket non-refundable. Otherwise up to three parts are appended, each only
		// when its value is not blank. For example, before=3 and fee=5 give "游玩日期前3天可退 退票手续费5元".
		// If all three are blank, temp stays empty and the fallback text is shown.
		if ("F".equals(ticket.getIsReturn())) {
			temp = "门票不可退!";
		} else {
			// 显示 退票规则
			if (!StringUtil.isBlank(ticket.getBeforeOccDate())) {
				temp += "游玩日期前" + ticket.getBeforeOccDate() + "天可退";
			}

			if (!StringUtil.isBlank(ticket.getLaterOccDate())) {
				temp += " 游玩日期后" + ticket.getLaterOccDate() + "天可退";
			}

			if (!StringUtil.isBlank(ticket.getReturnFree())) {
				temp += " 退票手续费" + ticket.getReturnFree() + "元";
			}
		}

		if (StringUtil.isBlank(temp)) {
			mTvReturn.setText("没有退票提示信息,请电话咨询!");
		} else {
			mTvReturn.setText(temp);
		}

		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_contacts: 
			Intent intent1 = new Intent(this,ContactsListActivity.class);
			// onActivityResult checks only the result code, not this request code 1101.
			startActivityForResult(intent1, 1101);
			break;
		case R.id.text_confirm: // 提交订单
			String name = mTvName.getText().toString();
			String phone = mTvPhone.getText().toString();
			String idcard = mTvIdcard.getText().toString();
			// The checks run in order, and the first failure shows a toast and stops. The name
			// must be 2 to 10 characters and the phone must pass checkPhoneNumber. The ID card may
			// be left empty, but if it is given it must pass idCardChecker.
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
			} else if (!StringUtil.isBlank(idcard) && !StringUtil.idCardChecker(idcard)) {
				ShowToast("请输入正确的身份证号");
			} else {
				uplodOrderPort();
			}
			break;
		}
	}

	/**
	 * 从常用联系人列表返回时 data 中携带UsrLinkMan对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked contact overwrites all three input fields, which can still be edited before
		// confirming. A missing contact extra leaves the fields as they were.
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
	 * 计算总价 总数量
	 * 
	 * @param count // 当前选定数量
	 * @param price // 单价
	 */
	private void calculationSum(int count, float price) { 
		// 设置总数
		String sumCount = "共 <font color='#FF0000'>" + count + "</font> 张";
		mTvSumCount.setText(Html.fromHtml(sumCount));
		// 设置总价
		DecimalFormat format = new DecimalFormat(".00");
		sum = count * price;
		String sumPrice = "合计:<font color='#FF0000'>" + "￥" + Float.valueOf(format.format(sum)) + "</font>";
		mTvSumPrice.setText(Html.fromHtml(sumPrice));

		// 住宿日期
		String datecount = "共 <font color='#FF0000'>" + numberDate + "</font> 晚";
		// The night count is fixed after initArgs, so this part of the text is the same on every
		// call.
		mTvSumDate.setText(Html.fromHtml(datecount));
	}

	// 加 按钮监听
	private OnClickListener addOCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picker changes its own count first, and the new count is then read back to
			// recompute sum.
			mNumerPick.addCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getHotelTicket().getTotalPriceInter()));
		}
	};

	// 减 按钮监听
	private OnClickListener rduceOCL = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mNumerPick.reduceCount();
			calculationSum(mNumerPick.getCount(),
					Float.valueOf(ticket.getHotelTicket().getTotalPriceInter()));
		}
	};

	private void uplodOrderPort() { // 下单

		// A request starts only when no task exists or the previous one has stopped running. Taps
		// on confirm while a submission is in flight do nothing.
		if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) { 
			
			// 创建对象
			XStream stream = new XStream();

			// 准备请求对象
			PWBRequest pwbRequest = new PWBRequest();
			// The transaction name tells the server this is a hotel booking.
			pwbRequest.setTransactionName("MOBILE_ADD_HOTEL");

			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);

			IdentityInfo identityInfo = new IdentityInfo();
			// 获取当前用户信息
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			// The session id field is filled from the stored user's id.
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			// 下单请求对象
			HotelBuyOrderRequset buyOrderRequset = new HotelBuyOrderRequset(); 
			buyOrderRequset.setLinkMan(mTvName.getText().toString().trim());
			buyOrderRequset.setPhoneNum(mTvPhone.getText().toString().trim());
			buyOrderRequset.setCertificateNo(mTvIdcard.getText().toString().trim());
			buyOrderRequset.setTotalNum(String.valueOf(mNumerPick.getCount()));
			// The total price is whatever sum was at the last count change.
			buyOrderRequset.setTotalPrice(String.valueOf(sum));

			// 商品对象
			ProductList productList = new ProductList();
			Product product = new Product();
			product.setProductCode(ticket.getCode());
			product.setNumber(String.valueOf(mNumerPick.getCount()));
			// The product dates come from the ticket's own occupation dates, not from its hotel
			// ticket.
			product.setStartDate(ticket.getOccDate());
			product.setEndDate(ticket.getOffDate());
			productList.setProduct(product);
			buyOrderRequset.setProductList(productList);
			pwbRequest.setHotelBuyOrderRequset(buyOrderRequset);
			// Each class passed to processAnnotations has its XStream annotations applied, so
			// toXML uses the element names declared on those classes.
			stream.processAnnotations(PWBRequest.class);
			stream.processAnnotations(Header.class);
			stream.processAnnotations(IdentityInfo.class);
			stream.processAnnotations(HotelBuyOrderRequset.class);
			stream.processAnnotations(ProductList.class);
			stream.processAnnotations(Product.class);
			String xmlinfo = stream.toXML(pwbRequest);
			// The task sends the XML for this consumer. The listener later reads the parsed reply
			// through getPwbResponse on this same field.
			mGetDataTask = new GetDataTask(this, xmlinfo, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams[] { new TaskParams() });
		}
	}

	/**
	 * Shared between uplodOrderPort, which creates and starts it, and the listener, which reads
	 * its response.
	 */
	private GetDataTask mGetDataTask ; // 联网数据获取
	
	// 联网 任务监听
	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// This dialog is dismissed by disDialog at the end of onPostExecute in every branch.
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Success requires the description to equal "成功" exactly. Any other text is
				// treated as a failure message.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					// 提交成功后
					Order order = mGetDataTask.getPwbResponse().getOrder();
					if (order != null) {
						order.setName(ticket.getName());
						// The start date, end date and quantity are copied from the order's
						// product onto the order itself. The start date also serves as the
						// occupation date passed to the detail screen.
						order.setStartDate(order.getPurducts().getProduct().getStartDate());
						order.setEndDate(order.getPurducts().getProduct().getEndDate());
						order.setOccDate(order.getPurducts().getProduct().getStartDate());
						order.setQuantity(order.getPurducts().getProduct().getNumber()); 
						Intent intent = new Intent(HotelOrderActivity.this, HoteilDetail2Activity.class); 
						intent.putExtra(ConstantUtil.INPUT_KEY, "3");
						intent.putExtra(ConstantUtil.INPUT_VALUE, mGetDataTask.getPwbResponse().getOrder());
						
						// The ticket carries the total on to the detail screen along with the
						// refund text.
						ticket.setSumPrice(String.valueOf(sum));
						intent.putExtra(ConstantUtil.INPUT_TITLE, ticket);
						intent.putExtra("returnString",mTvReturn.getText().toString());
						startActivity(intent);
						// The form is finished so that going back does not return to a submitted
						// order.
						finish();
					} else {
						ShowToast("下单失败");
						finish();
					}
				} else {
					// For this message, the saved user is cleared and the login screen is opened
					// with FLAG_ACTIVITY_CLEAR_TOP. The message is still shown and this screen
					// still finishes.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
						UserPerformanceUtil.saveUserInfo(HotelOrderActivity.this, null);
						// 跳转到登陆页面
						Intent iRegister = new Intent(HotelOrderActivity.this, LoginActivity.class);
						iRegister.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(iRegister);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
					finish();
				}
			} else {
				// If the task does not return OK, the form stays open. The task is no longer
				// running, so confirm can start a new request.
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
}
