package com.belvenix.updateservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.Toast;

import com.belvenix.updateservice.R;
import com.belvenix.util.DeviceUtil;
import com.belvenix.util.httputil.BaseHttpUtil;
import com.belvenix.zyborder.util.GsonParser;
import com.google.gson.JsonObject;

/**
 * Asks the update server for the newest version of this package, compares it with the installed
 * versionName and tells the user. With the extra "isShow" false, only a newer version is told.
 */
public class CheckUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final boolean isShow = intent == null || intent.getBooleanExtra("isShow", true);
		final String url = getResources().getString(R.string.update_server_host);
		final String pkgName = getPackageName();
		final String installed = DeviceUtil.getAppInfo(this).versionName;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String answer = BaseHttpUtil.HttpPost(url, "method=checkVersion&pkgName=" + pkgName);
					JsonObject json = GsonParser.create().fromJson(answer, JsonObject.class);
					return json.get("versionName").getAsString();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String newest) {
				String message = null;
				if (newest == null) {
					message = isShow ? "检查更新失败" : null;
				} else if (compareVersion(newest, installed) > 0) {
					message = "发现新版本" + newest + "，当前版本" + installed;
				} else if (isShow) {
					message = "已是最新版本" + installed;
				}
				if (message != null) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				}
				stopSelf(startId);
			}
		}.execute();
		return START_NOT_STICKY;
	}

	/**
	 * Compares dotted versions part by part as numbers, e.g. "1.10" is newer than "1.9"; a part
	 * that is not a number counts as 0.
	 */
	static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int diff = part(pa, i) - part(pb, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
