/*
 * Holds one device log entry in write-only fields; with no getters, the values leave only through
 * field-level serialization into the JSON of an UploadLogRequest's dataInfo.
 */
package com.belvenix.cloudcheckpadhttputil.dto;

/**
 * One log entry of a device, sent as JSON in an UploadLogRequest's dataInfo.
 */
public class UploadLog {

	private String deviceCode;
	private String version;
	private String pkgName;
	private String level;
	private String detail;
	private String event;
	private String clientIp;
	/**
	 * logTime is a primitive long, so an unset time stays 0 rather than null, unlike the String
	 * fields.
	 */
	private long logTime;

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}
}
