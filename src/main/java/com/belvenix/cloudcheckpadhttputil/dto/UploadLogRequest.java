/*
 * Carries one log-server call: PortSignUtil.makerSign reads the five data getters to compute the
 * sign, so those fields must be filled before the sign is computed and stored with setSign;
 * toParams then turns all seven fields into the posted form.
 */
package com.belvenix.cloudcheckpadhttputil.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call of the log server: its method, the data and the sign over them.
 */
public class UploadLogRequest {

	private String appVer;
	private String consumerId;
	private String dataInfo;
	private String dataType;
	private String method;
	/**
	 * sign and signType are write-only and are not in the signed text; they leave only through
	 * toParams.
	 */
	private String sign;
	private String signType;

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(String dataInfo) {
		this.dataInfo = dataInfo;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	/** The form fields that are posted, by name. */
	public Map<String, String> toParams() {
		// LinkedHashMap keeps the posting order fixed; null fields are put as null values, not
		// left out.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appVer", appVer);
		params.put("consumerId", consumerId);
		params.put("dataInfo", dataInfo);
		params.put("dataType", dataType);
		params.put("method", method);
		params.put("sign", sign);
		params.put("signType", signType);
		return params;
	}
}
