package net.seldator.dpnassistant.common;

import android.os.AsyncTask;

/**
 * 处理异步任务的回调接口
 * 
 */
public interface TaskCallback {
	/**
	 * 处理异步任务
	 * 
	 * @param asyncTask
	 */
	@SuppressWarnings("rawtypes")
	public void onAsyncTask(AsyncTask asyncTask);
}
