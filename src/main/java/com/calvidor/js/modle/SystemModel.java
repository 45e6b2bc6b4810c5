/*
 * Fetches the home recommendations and the latest version info through LoadingThreadPool, and
 * downloads an update APK through DownloadTask. All outcomes are reported through one Callback.
 * Each entry point checks connectivity first. Pooled requests come back to onLoadingComplete,
 * which dispatches by request class, while the download bypasses that listener and relays its own
 * success and progress callbacks.
 */
package com.calvidor.js.modle;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.NetWorkHelperUtil;
import com.calvidor.js.DownloadTask;
import com.calvidor.js.entity.CommBean;
import com.calvidor.js.entity.Version;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.sys.ComRequest;
import com.calvidor.js.http.sys.GetVersionRequest;
import com.calvidor.js.util.Utils;

import java.io.File;
import java.util.List;

public class SystemModel extends ARequestListener implements ISystemModel {

	private Callback mCallback;

	public interface Callback {
		void getRecommedListSuccess(List<CommBean> data);

		void getVersionsSuccess(Version v);

		void apkDownSuccess(File file);
		void apkDownProgress(int length, int readLength);

		void error(String msg);
	}

	/**
	 * ACallback stubs the result methods and leaves error for subclasses to implement.
	 */
	public static abstract class ACallback implements Callback {
		@Override
		public void getRecommedListSuccess(List<CommBean> data) {
		}

		@Override
		public void getVersionsSuccess(Version v) {
		}

		@Override
		public void apkDownSuccess(File file) {}

		@Override
		public void apkDownProgress(int length, int readLength) {
		}
	}

	public SystemModel(Callback callback) {
		this.mCallback = callback;
	}

	@Override
	public void onLoadingComplete(RequestParam param) {
		if (param.isRequestOK()) {

			if (param instanceof ComRequest) {

				ComRequest request = (ComRequest) param;
				mCallback.getRecommedListSuccess(request.getResponse().Data);

			} else if (param instanceof GetVersionRequest) {

				GetVersionRequest request = (GetVersionRequest) param;
				mCallback.getVersionsSuccess(request.getResponse().Data);

			}

		} else {
			mCallback.error(param.getResponseMsg());
		}
	}

	@Override
	public void onLoadingFailed(RequestParam param, FailResponse failResponse) {
		// Transport failures carry no message, so error receives an empty string.
		mCallback.error("");
	}

	@Override
	public void getRecommedList() {
		if (isNextRun())
			LoadingThreadPool.execute(this, new ComRequest(), true);
	}

	@Override
	public void getVersions() {
		if (isNextRun()) {
			// The version request always sends the fixed code "1000", whatever the caller's state.
			String code = "1000";
			LoadingThreadPool.execute(this, new GetVersionRequest(code), true);
		}
	}

	@Override
	public void apkDown(String code) {
		if (isNextRun()) {
			// code is appended to the download endpoint as a query parameter. The file is written
			// as Divine.apk in a Divine folder under the path Utils.getSDCard returns. Progress
			// arrives as the total file length followed by the bytes read so far.
			new DownloadTask(new DownloadTask.Callback() {
				@Override
				public void apkDownSuccess(File file) {
					mCallback.apkDownSuccess(file);
				}

				@Override
				public void apkDownProgress(int fileLenth, int readSize) {
					mCallback.apkDownProgress(fileLenth, readSize);
				}
			}).execute("http://divine.example//Divine.php/System/apkDown?code=" + code,
					Utils.getSDCard() + File.separator + "Divine", "Divine.apk");

		}

	}

	/**
	 * 判断是否能进行网络请求
	 */
	private boolean isNextRun() {

		boolean isNextRun = NetWorkHelperUtil.isNetworkAvailable();

		if (!isNextRun)
			mCallback.error("网络不可以用!");

		return isNextRun;
	}

}
