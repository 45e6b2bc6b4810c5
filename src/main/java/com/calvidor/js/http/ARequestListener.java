/*
 * Base listener whose onLoading runs the request synchronously through the framework's http call
 * and returns the resulting param. The cancel, progress, start and lifecycle hooks do nothing. As
 * an abstract class, it leaves any other RequestListener methods to subclasses.
 */
package com.calvidor.js.http;

import com.library.framework.base.LifeCycleListener;
import com.library.framework.net.http.RequestListener;
import com.library.framework.net.http.RequestParam;

public abstract class ARequestListener implements RequestListener {
	@Override
	public RequestParam onLoading(RequestParam param) throws Exception {
		return com.library.framework.net.API.http(param);
	}

	@Override
	public void onLoadingCancelled(RequestParam param) {
	}

	@Override
	public void onLoadingProgress(RequestParam param, int progress) {
	}

	@Override
	public void removeLifeCycleListener(LifeCycleListener listener) {
	}

	@Override
	public void onLoadingStarted(RequestParam param) {
	}

	@Override
	public void addLifeCycleListener(LifeCycleListener listener) {
	}
}
