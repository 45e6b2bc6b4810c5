/*
 * Lifecycle callbacks for a screen, each receiving the RequestListener of that screen; a listener
 * is attached and detached through RequestListener.addLifeCycleListener and
 * removeLifeCycleListener.
 */
package com.library.framework.base;

import com.library.framework.net.http.RequestListener;

/**
 * Activity/Fragment生命周期回调监听<br/>
 */
public interface LifeCycleListener {

	void onActivityCreated(RequestListener activity);

	void onActivityDestroyed(RequestListener activity);

	void onActivityPaused(RequestListener activity);

	void onActivityResumed(RequestListener activity);

	void onActivityStarted(RequestListener activity);

	void onActivityStopped(RequestListener activity);

	/**
	 * Gives every callback an empty body, so a subclass such as LoadingThreadPool overrides only
	 * the events it handles.
	 */
	public static class LifeCycleAdapter implements LifeCycleListener {

		@Override
		public void onActivityCreated(RequestListener activity) {
		}

		@Override
		public void onActivityDestroyed(RequestListener activity) {
		}

		@Override
		public void onActivityPaused(RequestListener activity) {
		}

		@Override
		public void onActivityResumed(RequestListener activity) {
		}

		@Override
		public void onActivityStarted(RequestListener activity) {
		}

		@Override
		public void onActivityStopped(RequestListener activity) {
		}
	}
}
