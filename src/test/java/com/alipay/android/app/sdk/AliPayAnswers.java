package com.alipay.android.app.sdk;

/** Lets a test have the Alipay stand-in answer that the payment went through. */
public class AliPayAnswers {

	public static void paid(boolean paid) {
		AliPay.sResultStatus = paid ? "9000" : "4000";
	}
}
