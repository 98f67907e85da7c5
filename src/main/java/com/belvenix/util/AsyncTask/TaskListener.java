package com.belvenix.util.AsyncTask;

/**
 * Receives the stages of a GenericTask on the main thread.
 */
public interface TaskListener {

	String getName();

	void onPreExecute(GenericTask task);

	void onPostExecute(GenericTask task, TaskResult result);

	void onProgressUpdate(GenericTask task, Object param);

	void onCancelled(GenericTask task);
}
