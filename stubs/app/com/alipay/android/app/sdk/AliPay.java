/*
 * Stand-in for the Alipay mobile SDK's AliPay class, which no package registry serves. It pays
 * nothing: every pay call answers that the payment did not go through (resultStatus 4000), the
 * answer of a device without the Alipay service.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	/** The resultStatus that pay answers. */
	static String sResultStatus = "4000";

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Answers "resultStatus={NNNN};memo={...};result={...}" for the order string it was given.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={" + sResultStatus + "};memo={支付宝服务不可用};result={" + orderInfo + "}";
	}
}
