/*
 * Shows one order passed in through Intent extras and, depending on the "type" extra, sets the
 * screen up as a refund form, an awaiting-check view, a payment form or a completed view. initArgs
 * reads the extras, initView binds the widgets, and initData fills them and picks the mode, so
 * initData needs both of the others to have run first. To pay, the user picks a payment radio
 * option and confirms the password in a dialog. orderPayMethod then builds a PWBRequest and runs
 * OrderPayTask. If the reply carries an Alipay string, alipay() runs the SDK on a worker thread
 * and mHandler reads the result back on the UI thread. To refund, orderReturn turns a PWBRequest
 * into XML with XStream and runs GetDataTask.
 */
package com.belvenix.zyborder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.HotelOrderRetreatRequest;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.OrderRequest;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.task.OrderPayTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.CustomNumerPick;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

/**
 * The single submitButton serves both payment and refund. onClick tells them apart by comparing
 * the button label with string resources, so the label set in showPayView or showReturnTicketView
 * decides which action runs.
 */
public class HoteilDetail2Activity extends BaseActivity implements View.OnClickListener {

    private TextView ticket_name, tick_date, validity, unit_price, number, order_number, supplier, contacts, tel,
            id_card, ticket_total_price;

    private Dialog dialog;

    /**
     * Holds the INPUT_KEY extra. initData calls type.equals on it, so a missing extra throws a
     * NullPointerException there.
     */
    private String type = null;
    private Order order;
    // 已核销数量
    private TextView check_number;
    /**
     * The value sent to the server as the order's pay method. Both "vm" radio options send "vm".
     */
    private String payMethod;
    private TestTicket ticket;
    private Titlebar mTitlebar;
    // 支付、核销退票、退票数量区域
    private LinearLayout linear_payment, linear_check_refund, linear_refund_number;

    // 已退数量
    private TextView refund_number;
    private CustomNumerPick mCustomNumerPick;
    private TextView retrun_warn, state_warn;
    private Button submitButton;
    /**
     * Tells the two "vm" options apart only so onClick can pick the dialog title. It starts empty,
     * so pressing submit before choosing shows the "choose a payment method" toast.
     */
    private String payType = "";
    private RadioGroup radioGroup;
    /**
     * Each radio selection sets payMethod and payType and at once opens the password dialog with
     * the matching title. Choosing again just opens a new dialog.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.imprest:
                    payMethod = "vm";
                    payType = "vm";
                    ShowPaymentDialog(HoteilDetail2Activity.this,
                            getResources().getString(R.string.title_warn_imprest), SuccessActivity.class);
                    break;
                case R.id.zhiyubao:
                    payMethod = "vm";
                    payType = "vm2";
                    ShowPaymentDialog(HoteilDetail2Activity.this, getResources()
                            .getString(R.string.title_warn_zhiyoubao), SuccessActivity.class);
                    break;
                case R.id.paypal:
                    payMethod = "alipay";
                    payType = "alipay";
                    ShowPaymentDialog(HoteilDetail2Activity.this,
                            getResources().getString(R.string.title_warn_zhifubao), SuccessActivity.class);
                    break;

                default:
                    break;
            }

        }

    };

    private OrderPayTask mOrderPayTask;
    /**
     * Handles the pay task's result. On OK with description "成功": a blank Alipay string means
     * payment is done and the activity finishes; otherwise the string goes to alipay() and the
     * activity stays open for mHandler. Any other description is shown and the activity finishes.
     * A non-OK result only shows a retry toast and keeps the screen, so the user can try again.
     */
    private TaskListener mOrderPayTaskListener = new TaskListener() {
        @Override
        public void onPreExecute(GenericTask task) {
            showDialog();
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                if ("成功".equals(mOrderPayTask.getPwbResponse().getDescription())) {
                    if (StringUtils.isBlank(mOrderPayTask.getPwbResponse().getAlipayStr())) {
                        ShowToast("支付成功");
                        finish();
                    } else {
                        alipay(mOrderPayTask.getPwbResponse().getAlipayStr());
                    }

                } else {
                    // This description clears the stored user and opens LoginActivity with
                    // CLEAR_TOP before the toast and finish below.
                    if ("用户在其它地方登录".equals(mOrderPayTask.getPwbResponse().getDescription())) {
                        UserPerformanceUtil.saveUserInfo(HoteilDetail2Activity.this, null);
                        Intent intent = new Intent(HoteilDetail2Activity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    ShowToast(mOrderPayTask.getPwbResponse().getDescription());
                    finish();
                }
            } else {
                ShowToast("操作失败，稍后请重试");
            }
            // Reached on every path, so the progress dialog opened in onPreExecute is always
            // dismissed.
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
    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may start
     * activities and show toasts for a result sent from the alipay() worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                String tradeStatus = "resultStatus={";
                // Takes the text between "resultStatus={" and "};memo=". For
                // "resultStatus={9000};memo=..." the start index is 0 + 14 = 14, the end index is
                // 18, and the result is "9000". A null obj or missing markers throw, and the catch
                // below only prints the trace.
                int imemoStart = strRet.indexOf("resultStatus=");
                imemoStart += tradeStatus.length();
                int imemoEnd = strRet.indexOf("};memo=");
                tradeStatus = strRet.substring(imemoStart, imemoEnd);

                // The 9000 branch opens SuccessActivity with type 4 and the same order and ticket.
                // The 6001 branch shows a cancel toast, and any other status shows a failure
                // toast.
                if (tradeStatus.equals("9000")) {
                    Intent intent = new Intent(HoteilDetail2Activity.this, SuccessActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra(ConstantUtil.INPUT_VALUE, order);
                    intent.putExtra(ConstantUtil.INPUT_TITLE, ticket);
                    startActivity(intent);
                    HoteilDetail2Activity.this.finish();
                } else if (tradeStatus.equals("6001")) {
                    ShowToast("操作以取消");
                } else {
                    ShowToast("操作失败，稍后请重试");
                }
                // Reached only when parsing did not throw.
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
    /**
     * Starts empty and may be seeded by initArgs from the "returnString" extra. initData then
     * appends refund rules to it or replaces it.
     */
    private String returnWarn = "";

    @Override
    protected int initArgs(Intent intent) {
        type = intent.getStringExtra(ConstantUtil.INPUT_KEY);
        order = (Order) intent.getSerializableExtra(ConstantUtil.INPUT_VALUE);
        ticket = (TestTicket) intent.getSerializableExtra(ConstantUtil.INPUT_TITLE);
        String str = intent.getStringExtra("returnString");
        if (!StringUtil.isBlank(str)) {
            returnWarn = str;
        }
        return 1;
    }

    @Override
    protected int initView(Bundle bundle) {
        setContentView(R.layout.activity_hoteil_detail2);

        ticket_name = (TextView) findViewById(R.id.ticket_name);
        tick_date = (TextView) findViewById(R.id.tick_date);
        validity = (TextView) findViewById(R.id.validity);
        unit_price = (TextView) findViewById(R.id.unit_price);
        number = (TextView) findViewById(R.id.number);
        order_number = (TextView) findViewById(R.id.order_number);
        supplier = (TextView) findViewById(R.id.supplier);
        contacts = (TextView) findViewById(R.id.contacts);
        tel = (TextView) findViewById(R.id.tel);
        id_card = (TextView) findViewById(R.id.id_card);
        ticket_total_price = (TextView) findViewById(R.id.ticket_total_price);
        check_number = (TextView) findViewById(R.id.check_number);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        linear_payment = (LinearLayout) findViewById(R.id.linear_payment);
        linear_check_refund = (LinearLayout) findViewById(R.id.linear_check_refund);
        linear_refund_number = (LinearLayout) findViewById(R.id.linear_refund_number);
        refund_number = (TextView) findViewById(R.id.refund_number);
        mCustomNumerPick = (CustomNumerPick) findViewById(R.id.selector_number);
        retrun_warn = (TextView) findViewById(R.id.retrun_warn);
        state_warn = (TextView) findViewById(R.id.state_warn);
        submitButton = (Button) findViewById(R.id.submit);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        return 1;
    }

    @Override
    protected int initData() {
        // "F" replaces any seeded text with the not-refundable notice. Otherwise each non-blank
        // rule is appended, e.g. seed "", before "3", fee "5" gives "游玩日期前3天可退 退票手续费5元".
        if ("F".equals(order.getIsRetreat())) {
            returnWarn = "门票不可退!";
        } else {
            if (!StringUtil.isBlank(order.getBeforeOccDate())) {
                returnWarn = returnWarn + "游玩日期前" + order.getBeforeOccDate() + "天可退";
            }
            if (!StringUtil.isBlank(order.getLaterOccDate())) {
                returnWarn = returnWarn + " 游玩日期后" + order.getLaterOccDate() + "天可退";
            }
            if (!StringUtil.isBlank(order.getReturnFee())) {
                returnWarn = returnWarn + " 退票手续费" + order.getReturnFee() + "元";
            }
        }
        // Still blank after the rules above, so a fallback is shown that asks the user to phone.
        if (StringUtil.isBlank(returnWarn)) {
            retrun_warn.setText("没有退票提示信息,请电话咨询!");
        } else {
            retrun_warn.setText(returnWarn);
        }

        ticket_name.setText(order.getName());
        // changeFormat converts the date-time string into date-only format for display.
        tick_date.setText(CalendarUtil.changeFormat(order.getStartDate(), CalendarUtil.STR_FOMATER_DATA_TIME,
                CalendarUtil.STR_FOMATER_DATA));
        validity.setText(CalendarUtil.changeFormat(order.getEndDate(), CalendarUtil.STR_FOMATER_DATA_TIME,
                CalendarUtil.STR_FOMATER_DATA));
        // The unit and total prices come from ticket, while every other field comes from order.
        unit_price.setText("￥" + StringUtil.saveTwoNumber(ticket.getPrice()));
        number.setText(order.getQuantity());
        order_number.setText(order.getOrderCode());
        supplier.setText(PerformanceUtil.getCorpInfo(this).getName());
        contacts.setText(order.getLinkName());
        tel.setText(order.getLinkMobile());
        id_card.setText(order.getCertificateNo());
        ticket_total_price.setText("总价：" + StringUtil.saveTwoNumber(ticket.getSumPrice()));
        // Shows the checked count from the order. Type "1" below overwrites it with "0".
        check_number.setText(order.getAlreadyCheckNum());
        submitButton.setOnClickListener(this);
        // Values other than "1" to "4" call no show method, so the layout's default visibility and
        // an empty title remain.
        if (type.equals("1")) {
            showReturnTicketView();
            state_warn.setVisibility(View.GONE);
            check_number.setText("0");
        } else if (type.equals("2")) {// 待检票
            showBeTicket();
        } else if (type.equals("3")) {// 支付
            showPayView();
        } else if (type.equals("4")) {// 交易成功
            showDefaultView();
        }
        return 1;
    }

    /**
     * Read-only completed state: no submit button and no number picker.
     */
    private void showDefaultView() {
        mTitlebar.setTitle("订单详情");
        linear_check_refund.setVisibility(View.VISIBLE);
        linear_payment.setVisibility(View.GONE);
        mCustomNumerPick.setVisibility(View.GONE);
        refund_number.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        linear_refund_number.setVisibility(View.GONE);
        state_warn.setText("交易成功");
    }

    /**
     * Refund mode shows the number picker and labels the submit button with sure_return_ticket,
     * which onClick matches to call orderReturn.
     */
    private void showReturnTicketView() {
        mTitlebar.setTitle(getResources().getString(R.string.order_detail));
        linear_check_refund.setVisibility(View.VISIBLE);
        linear_payment.setVisibility(View.GONE);
        mCustomNumerPick.setVisibility(View.VISIBLE);
        refund_number.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.sure_return_ticket));
        // Refundable maximum = quantity − returned − already checked, e.g. 5 − 1 − 2 = 2. A null
        // or non-numeric count throws NumberFormatException here.
        int sumCount = Integer.parseInt(order.getQuantity());
        int returnCount = Integer.parseInt(order.getReturnNum());
        int alrderCount = Integer.parseInt(order.getAlreadyCheckNum());
        mCustomNumerPick.setMaxNum(sumCount - returnCount - alrderCount);
        state_warn.setText("待退票");

    }

    /**
     * The submit button is hidden, so onClick is never reached in this mode.
     */
    private void showBeTicket() {
        mTitlebar.setTitle(getResources().getString(R.string.order_detail));
        linear_check_refund.setVisibility(View.VISIBLE);
        linear_payment.setVisibility(View.GONE);
        linear_refund_number.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        state_warn.setText("待检票");

    }

    /**
     * The radio listener is attached only here, so in other modes radio changes do nothing. The
     * sure_pay label lets onClick route to payment.
     */
    private void showPayView() {
        mTitlebar.setTitle("付款");
        linear_check_refund.setVisibility(View.GONE);
        linear_payment.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.sure_pay));
        state_warn.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Picks the action by exact label match. A label that matches neither string does
            // nothing.
            if (submitButton.getText().equals(getResources().getString(R.string.sure_pay))) {
                // Opens the password dialog again for the option already chosen, so the user can
                // retry after dismissing it.
                if ("vm".equals(payType)) {
                    ShowPaymentDialog(HoteilDetail2Activity.this,
                            getResources().getString(R.string.title_warn_imprest), SuccessActivity.class);
                } else if ("vm2".equals(payType)) {
                    ShowPaymentDialog(HoteilDetail2Activity.this, getResources().getString(
                            R.string.title_warn_zhiyoubao), SuccessActivity.class);
                } else if ("alipay".equals(payType)) {
                    ShowPaymentDialog(HoteilDetail2Activity.this,
                            getResources().getString(R.string.title_warn_zhifubao), SuccessActivity.class);
                } else {
                    ShowToast("请选择支付方式");
                }

            } else if (submitButton.getText().equals(getResources().getString(R.string.sure_return_ticket))) {
                orderReturn();
            }
        }

    }

    @Override
    public void ShowPaymentDialog(final Context context, String textTitle, Class<?> cls) {

        dialog = new Dialog(context, R.style.dialog);

        dialog.setContentView(R.layout.widget_payment_dialog);

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is 80% of the display width, e.g. 1080 px gives 864 px. Height stays as the
        // dialog style sets it.
        p.width = (int) (d.getWidth() * 0.8F); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) dialog.findViewById(R.id.title_warn);
        titleView.setText(textTitle);

        final EditText editText = (EditText) dialog.findViewById(R.id.edit_pass);

        Button submitButton = (Button) dialog.findViewById(R.id.sure_payment);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String passwrod = editText.getText().toString().trim();
                if (!StringUtil.isBlank(passwrod)
                        && passwrod.equals(UserPerformanceUtil.getUserInfo(context).getPass())) {
                    dialog.dismiss();
                    orderPayMethod();

                } else if (!StringUtil.isBlank(passwrod)) {
                    ShowToast("密码错误");
                } else {
                    doEmptyShake(editText);

                }

            }
        });

        dialog.show();
    }

    protected void orderPayMethod() {
        // Only one pay task runs at a time. A confirmation made while one is RUNNING is silently
        // dropped.
        if (mOrderPayTask == null || mOrderPayTask.getStatus() != AsyncTask.Status.RUNNING) {
            PWBRequest pwbRequest = new PWBRequest();
            pwbRequest.setTransactionName("MOBILE_PAY_ORDER");
            Header header = new Header();
            header.setApplication(getResources().getString(R.string.WebApplicationName));
            // The payment header uses getDateTimeNow4, while orderReturn uses getDateTimeNow.
            header.setRequestTime(CalendarUtil.getDateTimeNow4());
            pwbRequest.setHeader(header);
            IdentityInfo identityInfo = new IdentityInfo();
            Consumer consumer = UserPerformanceUtil.getUserInfo(this);
            identityInfo.setUserName(consumer.getLogin());
            identityInfo.setCorpCode(consumer.getCorpCode());
            identityInfo.setSessionId(consumer.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);
            OrderRequest orderRequest = new OrderRequest();
            // This local Order hides the field. Only the order code from this.order, the chosen
            // payMethod and the source "android" go into the request.
            Order order = new Order();
            order.setOrderCode(this.order.getOrderCode());
            order.setPayMethod(payMethod);
            order.setSrc("android");
            orderRequest.setOrder(order);
            pwbRequest.setOrderRequest(orderRequest);
            // OrderPayTask receives the request object itself, whereas the refund path builds its
            // XML here before creating its task.
            mOrderPayTask = new OrderPayTask(this, pwbRequest, consumer);
            mOrderPayTask.setListener(mOrderPayTaskListener);
            TaskParams param = new TaskParams();
            mOrderPayTask.execute(param);
        }
    }

    /**
     * alipay.pay returns its result string directly, so it runs on a new thread to keep the UI
     * thread free. The result then reaches mHandler as msg.obj.
     */
    protected void alipay(final String rsa) {

        new Thread() {
            @Override
            public void run() {
                AliPay alipay = new AliPay(HoteilDetail2Activity.this, mHandler);

                String result = alipay.pay(rsa);

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();

    }

    private GetDataTask mGetDataTask;
    /**
     * Unlike the pay listener, a "成功" reply only shows a toast and leaves the activity open. Other
     * descriptions, including the login-elsewhere case, show the text and finish.
     */
    private TaskListener mGetDataTaskListener = new TaskListener() {
        @Override
        public void onPreExecute(GenericTask task) {
            showDialog();
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
                    ShowToast("退票成功");
                } else {
                    if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
                        UserPerformanceUtil.saveUserInfo(HoteilDetail2Activity.this, null);
                        Intent intent = new Intent(HoteilDetail2Activity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    ShowToast(mGetDataTask.getPwbResponse().getDescription());
                    finish();
                }
            } else {
                ShowToast("操作失败，稍后请重试");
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

    @SuppressWarnings("deprecation")
    private void orderReturn() {
        // Same single-task rule as orderPayMethod: a tap while the refund task is RUNNING is
        // ignored.
        if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            XStream xstream = new XStream();
            PWBRequest pwbRequest = new PWBRequest();
            pwbRequest.setTransactionName("MOBILE_RETURN_HOTEL");
            Header header = new Header();
            header.setApplication(getResources().getString(R.string.WebApplicationName));
            header.setRequestTime(CalendarUtil.getDateTimeNow());
            pwbRequest.setHeader(header);
            IdentityInfo identityInfo = new IdentityInfo();
            Consumer consumer = UserPerformanceUtil.getUserInfo(this);
            identityInfo.setUserName(consumer.getLogin());
            identityInfo.setCorpCode(consumer.getCorpCode());
            identityInfo.setSessionId(consumer.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);
            HotelOrderRetreatRequest hotelOrderRetreatRequest = new HotelOrderRetreatRequest();
            // The refund targets the order by its orderInfoId, with the order code sent as the
            // third code. The number chosen in mCustomNumerPick is not put into this request.
            hotelOrderRetreatRequest.setOrderInfoId(order.getOrderInfoId());
            hotelOrderRetreatRequest.setThirdCode(order.getOrderCode());
            pwbRequest.setHotelOrderRetreatRequest(hotelOrderRetreatRequest);
            // Each class's XStream annotations take effect only once processed. Without these
            // calls toXML would write default class and field names.
            xstream.processAnnotations(PWBRequest.class);
            xstream.processAnnotations(Header.class);
            xstream.processAnnotations(IdentityInfo.class);
            xstream.processAnnotations(HotelOrderRetreatRequest.class);
            String xmlData = xstream.toXML(pwbRequest);
            mGetDataTask = new GetDataTask(this, xmlData, consumer);
            mGetDataTask.setListener(mGetDataTaskListener);
            TaskParams param = new TaskParams();
            mGetDataTask.execute(param);
        }
    }
}
