/*
 * Holds a session id, a request time and an application name as plain strings, for XStream mapping
 * and Java serialization.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("")
public class Header implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These two fields are public as well as reachable through accessors, so code may set them
	 * directly and bypass the setters.
	 */
	public String sessionId;
	public String requestTime;
	private String application;
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
	
}
