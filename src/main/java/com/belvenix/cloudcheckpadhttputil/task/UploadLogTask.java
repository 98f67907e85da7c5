/*
 * Runs one upload on a GenericTask's background thread: the request's form fields are posted to
 * url, the reply is parsed as a JSON object, and its code field picks the TaskResult that
 * GenericTask passes to its listener.
 */
package com.belvenix.cloudcheckpadhttputil.task;

import android.content.Context;

import com.belvenix.cloudcheckpadhttputil.dto.UploadLogRequest;
import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.httputil.BaseHttpUtil;
import com.belvenix.zyborder.util.GsonParser;
import com.belvenix.zyborder.util.LogUtils;
import com.google.gson.JsonObject;

/**
 * Posts an UploadLogRequest to the log server as a form; OK when the server answers code "0".
 */
public class UploadLogTask extends GenericTask {

	private final UploadLogRequest request;

	private final String url;

	public UploadLogTask(Context context, UploadLogRequest request, String url) {
		this.request = request;
		this.url = url;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			String response = BaseHttpUtil.httpPostReal(url, request.toParams());
			JsonObject answer = GsonParser.create().fromJson(response, JsonObject.class);
			// A null reply, a missing code or any code other than "0" falls through to FAILED.
			if (answer != null && answer.has("code") && "0".equals(answer.get("code").getAsString())) {
				return TaskResult.OK;
			}
		} catch (Exception e) {
			// An exception from the post, the parse or reading code is only logged, and the task
			// still ends in FAILED.
			LogUtils.e(e.toString());
		}
		return TaskResult.FAILED;
	}
}
