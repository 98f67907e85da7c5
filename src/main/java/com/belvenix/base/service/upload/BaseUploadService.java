/*
 * Bound service that stores log text as files in the app's private files directory and uploads
 * them one at a time. initLogFileList collects the files whose names end in log.txt and sets
 * mIntLogCount. startUpdateCurrentLogFile then sends the file at mIntUpdateIndex through upload,
 * which wraps device details and the text in a signed request run by UploadLogTask. When a task
 * finishes, the listener deletes the file on success, advances the index and posts a message whose
 * handler sends the next file, until the index reaches the count and the state resets.
 */
package com.belvenix.base.service.upload;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvenix.zyborder.util.GsonParser;
import com.belvenix.cloudcheckpadhttputil.PortSignUtil;
import com.belvenix.cloudcheckpadhttputil.dto.UploadLog;
import com.belvenix.cloudcheckpadhttputil.dto.UploadLogRequest;
import com.belvenix.cloudcheckpadhttputil.task.UploadLogTask;
import com.belvenix.updateservice.R;
import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.CalendarUtil;
import com.belvenix.util.DeviceUtil;
import com.belvenix.util.GetLocalAddress;
import com.belvenix.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseUploadService extends Service implements IBaseUploadService {

	/** 上传日志后台服务 */
	
	private static String TAG = BaseUploadService.class
			.getSimpleName();
	public static String LOG_TYPE_ERROR = "错误";
	public static String LOG_TYPE_INFO = "信息";
	
	/**
	 * Clients in the same process cast this binder to UploadServiceBinder and call getService to
	 * reach this instance directly.
	 */
	private final IBinder mUploadServiceBinder = new UploadServiceBinder(); // 更新服务
	
	private IBaseUpdateStatus mBaseUpdateStatus;			//更新状态监听
	
	public boolean mIsServerBind;				//标志是否绑定	
	
	/**
	 * Position in mLstLogFiles of the file being uploaded; the task listener advances it, and it
	 * is reset to 0 when the list runs out.
	 */
	private int mIntUpdateIndex = 0;				//当前更新文件的序号
	
	private String mStrCurrentName = null;	//当前更新文件的名称 用于文件删除
	
	private static String LOG_FILE_DIR = null;	//日志文件保存路径
	
	/**
	 * Set by the last initLogFileList scan; the file walk stops when mIntUpdateIndex reaches it.
	 */
	private int mIntLogCount;					//日志文件数量
	
	private List<File> mLstLogFiles;		//存储日志文件信息
	
	/**
	 * True while the file walk is running; uploadLogNow checks it before starting a direct upload,
	 * and the listener deletes a file only while it is set.
	 */
	public boolean mIsStartUpload =false;	//标志是否更新
	
	@Override
	public void onCreate() {
		// Same directory that openFileOutput writes to and initLogFileList lists.
		LOG_FILE_DIR  = getFilesDir().getPath();
		File dir = new File(LOG_FILE_DIR);
		if(!dir.exists()){
			dir.mkdir();
		}
		Log.e(TAG, "FILE_DIR:"+LOG_FILE_DIR);
		super.onCreate();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		mIsServerBind = true;	//记录绑定属性
		return mUploadServiceBinder; 
	}
	
	public class UploadServiceBinder extends Binder{
		public BaseUploadService getService(){
			return BaseUploadService.this;
		}
	}

	@Override
	public void initUploadService() {
		initLogFileList();
	}

	@Override
	public void startUpload() {
		startUpdateCurrentLogFile();
	}

	@Override
	public boolean isUpload() {
		Log.e("BaseUploadService", "BaseUploadService.isUpload");
		return mIsStartUpload;
	}

	@Override
	public int getCurrentUploadIndex() {
		Log.e("BaseUploadService", "BaseUploadService.getUploadStatus");
		return mIntUpdateIndex;
	}

	@Override
	public int getuploadSize(){
		return mIntLogCount;
	}
	
	public void setUpdateStatusListener(IBaseUpdateStatus baseUpdateStatus){
		mBaseUpdateStatus = baseUpdateStatus;
	}
	

	@Override
	public void onDestroy() {
		Log.e("BaseUploadService", "BaseUploadService.onDestroy");
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.e("BaseUploadService", "BaseUploadService.onUnbind");
		mIsServerBind = false;
		return super.onUnbind(intent);
	}
	
	/**
	 * The no-argument Handler binds to the thread that creates the service; each message continues
	 * the walk with the file at the current index.
	 */
	private Handler mUpdateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			startUpdateCurrentLogFile();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * With 3 files, indexes 0, 1 and 2 each send one file; when the listener raises the index to
	 * 3, this call resets index, count and name and clears mIsStartUpload. With no files, the
	 * first call goes straight to the reset.
	 */
	public void startUpdateCurrentLogFile(){
		if(mIntUpdateIndex < mIntLogCount){
			File currentFile = mLstLogFiles.get(mIntUpdateIndex);
			this.mStrCurrentName = currentFile.getName();
			// Every stored file is sent with level and event both set to the error type;
			// readLogFileContent returns null if the file cannot be read.
			upload(LOG_TYPE_ERROR,LOG_TYPE_ERROR,readLogFileContent(mStrCurrentName));
			mIsStartUpload = true;
		}else{
			mIsStartUpload = false;
			mIntLogCount = 0;
			mIntUpdateIndex = 0;
			mStrCurrentName = "";
		}
	}
	
	private UploadLogTask uploadLogTask;

	public void upload(final String level, final String type,
			final String content) {
		// A new task starts only when none exists or the last one is not RUNNING; a call made
		// while a task is running is dropped, not queued.
		if (uploadLogTask == null || uploadLogTask.getStatus() != AsyncTask.Status.RUNNING) {
			UploadLogRequest request = new UploadLogRequest();
			UploadLog upload = new UploadLog();
			
			GetLocalAddress localAddress = new GetLocalAddress(this);
			String version = DeviceUtil.getAppInfo(this).versionName;
			String pkgName = getApplicationContext().getPackageName();
 
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
			String deviceId = tm.getDeviceId();
			String clientIp = localAddress.getLocalIpAddress();
			// Joins telephony fields and the log text as label-value pairs separated by
			// semicolons, with no separator between a label and its value.
			String aDetail = "getLine1Number"+ tm.getLine1Number() 
									+";getNetworkType"+ tm.getNetworkType() 
									+";getPhoneType" +tm.getPhoneType() 
									+";getDeviceSoftwareVersion" +tm.getDeviceSoftwareVersion()
									+";content" + content;
			
			// A blank device id is replaced by a fixed placeholder string.
			if(StringUtils.isBlank(deviceId))
				deviceId = "未知设备";
			
			upload.setDeviceCode(deviceId);
			upload.setVersion(version);
			upload.setPkgName(pkgName);
			upload.setLevel(level);
			upload.setDetail(aDetail);
			upload.setEvent(type);
			upload.setClientIp(clientIp);
			upload.setLogTime(System.currentTimeMillis());

			request.setAppVer("");
			request.setConsumerId("");
			request.setDataInfo(GsonParser.create().toJson(upload));
			request.setDataType("json");
			request.setMethod("terminalLogPort");
			// makerSign receives the request with all the fields above already set; signType is
			// added afterwards.
			request.setSign(PortSignUtil.makerSign(request));
			request.setSignType("md5");

			uploadLogTask = new UploadLogTask(
					this, request, getResources().getString(R.string.update_server_host));
			// The listener drives the file walk: each completion advances the index and schedules
			// the next file.
			uploadLogTask.setListener(mUpdateAppListener);

			TaskParams params = new TaskParams();
			uploadLogTask.execute(params);
		}
	}
	
	/**
	 * Each call writes to a file named by the current date-time followed by "log.txt", the suffix
	 * initLogFileList filters on; MODE_APPEND adds to the existing file when two calls produce the
	 * same name. Blank content is skipped.
	 */
	public void saveLogToFile(String content){
		if(!StringUtils.isBlank(content)){
			
			String fileName = CalendarUtil.getDateTimeNow() + "log.txt";
			// 创建文件
			try (FileOutputStream outStream = openFileOutput(fileName,MODE_APPEND)) {
				// 写入数据
				outStream.write(content.getBytes());
				// 关闭文件输出流
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String readLogFileContent(String fileName){
		// 打开指定文件名的文件输入流
		try (FileInputStream inStream = this.openFileInput(fileName)) {
			// available() is taken as the file length and one read call is made into a buffer of
			// that size; the bytes are decoded with the platform default charset.
			int length = inStream.available();
			byte[] buffer = new byte[length];
			// 读取数据
			inStream.read(buffer);
			// 关闭文件输入流
			inStream.close();
			// 把读取的数据转成字符串
			return new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on any failure, such as a missing file.
		return null;
	}

	/**
	 * Keeps every file in the files directory whose name ends in log.txt, then returns the count
	 * and stores it in mIntLogCount; mIntUpdateIndex is not reset here. If the listing returns
	 * null, the previous list and count are kept and 0 is returned.
	 */
	public int initLogFileList(){
		File fileDir = getFilesDir();
		File[] arrFileList = fileDir.listFiles();
		int intResult = 0;
		if(arrFileList != null ){
			mLstLogFiles = new ArrayList<File>();
			if(arrFileList != null){
				for(int i=0; i<arrFileList.length; i++){
					File logFile = arrFileList[i];
					if(logFile.getName().endsWith("log.txt")){
						mLstLogFiles.add(logFile);
					}
				}
				intResult = mLstLogFiles.size();
				mIntLogCount = intResult;
			}
		}
		return intResult;
	}
	
	private TaskListener mUpdateAppListener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}
		@Override
		public void onPreExecute(GenericTask task) {
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// On success the file is deleted only during a walk that has a current name and an
			// index still in range; on failure the file stays on disk for a later scan.
			if (result.equals(TaskResult.OK)) {
				System.out.println("TaskResult.OK");
				Log.e(TAG, "log update success");
				try {
					if(mIsStartUpload){
						if(!StringUtils.isBlank(mStrCurrentName)){
							if(mIntUpdateIndex < mIntLogCount){
								deleteFile(mStrCurrentName);
							}
							
						}
					}

				} catch (Exception e) {
				}
			} else {
				// 失败
				Log.e(TAG, "log update failed");
			}
			
			// The index advances on failure too, so a failed file is skipped in this walk rather
			// than retried.
			mIntUpdateIndex+=1;
			
			// The message reaches mUpdateHandler 100 ms later, and its handler calls
			// startUpdateCurrentLogFile for the next index.
			mUpdateHandler.sendEmptyMessageDelayed(0,100);
			
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Ignored while the file walk is running; otherwise it calls upload, which in turn drops the
	 * call if a task is still running.
	 */
	@Override
	public void uploadLogNow(String level, String type, String content) {
		if(isUpload() == false){
			upload(level,type,content);
		}
		
	}

}
