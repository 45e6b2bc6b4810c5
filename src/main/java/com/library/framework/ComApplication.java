/*
 * Keeps the one Application object in a static field once onCreate runs, and counts activities
 * between onStart and onStop. Static code can then reach a context and ask whether any screen is
 * visible.
 */
package com.library.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 框架的Application,记录当前实例以及应用是否在前台(有已启动的Activity).
 */
public class ComApplication extends Application {

	private static ComApplication instance;
	private int startedActivities = 0;

	/**
	 * Null until onCreate has run.
	 */
	public static ComApplication getInstance() {
		return instance;
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isAppOnForeground() {
		return instance != null && instance.startedActivities > 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Started minus stopped activities; e.g. A starts (1), B starts (2), A stops (1),
				// so the app still counts as foreground.
				startedActivities++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivities--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
