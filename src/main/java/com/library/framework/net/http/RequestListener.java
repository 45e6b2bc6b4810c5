/*
 * The screen side of a load: LoadingThreadPool calls onLoadingStarted on the caller thread,
 * onLoading on a pool thread, and the other loading callbacks on its handler thread. Bound tasks
 * register here as lifecycle listeners.
 */
package com.library.framework.net.http;

import com.library.framework.base.LifeCycleListener;

/**
 * 网络请求与UI之间的通信<br/>
 */
public interface RequestListener {

	void addLifeCycleListener(LifeCycleListener listener);

	public RequestParam onLoading(RequestParam task) throws Exception;

	public void onLoadingCancelled(RequestParam result);

	public void onLoadingComplete(RequestParam result);

	public void onLoadingFailed(RequestParam result, FailResponse response);

	public void onLoadingProgress(RequestParam result, int values);

	public void onLoadingStarted(RequestParam result);

	void removeLifeCycleListener(LifeCycleListener listener);
}
