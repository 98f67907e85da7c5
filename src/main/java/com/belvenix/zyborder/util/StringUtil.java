/*
 * Validates phone and ID numbers and formats amounts for forms.
 */
package com.belvenix.zyborder.util;

import com.belvenix.util.StringUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text checks for the order and contact forms; isBlank comes from StringUtils.
 */
public class StringUtil extends StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String ID_CHECK_CODES = "10X98765432";

	/** 11位手机号，以1开头 */
	public static boolean checkPhoneNumber(String phone) {
		// Null gives false rather than throwing.
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 18位身份证号：17位数字加校验码（GB 11643），例如 11010519491231002X。
	 */
	public static boolean idCardChecker(String idCard) {
		if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already proved the first 17 characters are ASCII digits, so
			// subtracting '0' gives 0 to 9.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// A lowercase x check character is accepted by upper-casing it.
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/** 保留两位小数，例如 "12.5" 得 "12.50"；不是数字的文字原样返回。 */
	public static String saveTwoNumber(String number) {
		try {
			// Rounds half up, e.g. "12.345" gives "12.35". Null or unreadable text hits the catch
			// and comes back unchanged.
			return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return number;
		}
	}
}
