/*
 * Operations a client uses on the log upload service: scan stored logs, start the upload walk,
 * send one log at once and query progress.
 */
package com.belvenix.base.service.upload;

public interface IBaseUploadService {
	/** 初始化上传服务 */
	public void initUploadService();

	public void uploadLogNow(String level, String type, String log);

	/** 开始上传 */
	public void startUpload();

	/** 判断是否是上传状态 */
	public boolean isUpload();

	/** 获取当前上传的序号 */
	public int getCurrentUploadIndex();

	/** 获取上传总地数量 */
	public int getuploadSize();

}
