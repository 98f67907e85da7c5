/*
 * Builds the sign of an UploadLogRequest by joining its five data fields in a fixed order and
 * hashing the text with MD5; sign and signType are not part of it.
 */
package com.belvenix.cloudcheckpadhttputil;

import com.belvenix.cloudcheckpadhttputil.dto.UploadLogRequest;
import com.belvenix.zyborder.util.MD5Util;

public class PortSignUtil {

	/**
	 * Lower-case MD5 of "appVer=..&consumerId=..&dataInfo=..&dataType=..&method=..", a null field
	 * counting as "".
	 */
	public static String makerSign(UploadLogRequest request) {
		// Changing the field order or the key names here changes every sign, and a null field
		// signs the same as an empty one.
		String text = "appVer=" + value(request.getAppVer())
				+ "&consumerId=" + value(request.getConsumerId())
				+ "&dataInfo=" + value(request.getDataInfo())
				+ "&dataType=" + value(request.getDataType())
				+ "&method=" + value(request.getMethod());
		return MD5Util.getMD5(text).toLowerCase();
	}

	private static String value(String field) {
		return field == null ? "" : field;
	}
}
