/*
 * Application class that, at start, sets up the preferences store named divine and the image
 * loader. It also offers static helpers for the package version, image display options with one
 * placeholder per kind, and opening a URL in another app.
 */
package com.calvidor.js;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.library.framework.ComApplication;
import com.library.framework.util.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DivineApp extends ComApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Done in the application's onCreate, which runs before any activity, so every screen can
		// use preferences and images.
		SharedPreferencesUtils.getInstance().initConfig(
				new SharedPreferencesUtils.SharedConfig().setContext(this).setSharedName("divine"));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	private static PackageInfo getPackageInfo() {
		try {
			return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup error is rethrown unchecked, so the version getters need no try.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	/**
	 * 逝者照片
	 */
	public static DisplayImageOptions getOptionPerson() {
		return getOption(R.drawable.munion_bottombar_user);
	}

	/**
	 * 图片
	 */
	public static DisplayImageOptions getOptionPic() {
		return getOption(R.drawable.ic_chat_def_pic);
	}

	/**
	 * The same image is shown while loading, for an empty URI and on failure; images are cached in
	 * memory and on disk.
	 */
	private static DisplayImageOptions getOption(int placeholder) {
		return new DisplayImageOptions.Builder().showStubImage(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory().cacheOnDisc().build();
	}

	public static void openWeb(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
