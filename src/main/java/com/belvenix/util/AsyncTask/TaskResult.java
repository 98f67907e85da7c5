/*
 * The two outcomes a GenericTask reports to its listener.
 */
package com.belvenix.util.AsyncTask;

public enum TaskResult {
	OK, FAILED
}
