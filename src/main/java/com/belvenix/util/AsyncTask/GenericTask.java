/*
 * Adapts Android's AsyncTask to a listener: subclasses do the work in _doInBackground, and each
 * main-thread stage is forwarded to the TaskListener given to setListener, or dropped when there
 * is none. The listener has to be set before execute, or onPreExecute does not reach it.
 */
package com.belvenix.util.AsyncTask;

import android.os.AsyncTask;

/**
 * AsyncTask that runs _doInBackground and reports each stage to its TaskListener.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	private TaskListener mListener;

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	protected abstract TaskResult _doInBackground(TaskParams... params);

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first published value is passed on; an empty publish is dropped.
		if (mListener != null && values != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
