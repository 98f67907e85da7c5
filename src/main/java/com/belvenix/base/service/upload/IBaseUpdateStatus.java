package com.belvenix.base.service.upload;

/**
 * Listener for upload progress, set through setUpdateStatusListener.
 */
public interface IBaseUpdateStatus {

	/**开始更新*/
	public void start();
	
	/**完成更新*/
	public void finish();
	
	/**取消更新*/
	public void cancel();
	
	/**当前更新状态
	 * @param MaxCount :文件大小
	 * @param current  : 当前是否更新
	 * */
	public void progressUpdate(int MaxCount , boolean current);
	
}
