package com.belvenix.util.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named parameters handed to a GenericTask, kept in insertion order.
 */
public class TaskParams {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public TaskParams() {
	}

	public Set<Map.Entry<String, Object>> getEntrySet() {
		return params.entrySet();
	}
}
