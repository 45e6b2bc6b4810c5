/*
 * Downloads a URL into a file in a background task; params are the URL, the folder and the file
 * name. Progress reaches the callback on the main thread as the total length and the size of the
 * chunk just read. Success hands over the file, and any I/O failure is only logged.
 */
package com.calvidor.js;

import android.os.AsyncTask;

import com.library.framework.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件:execute(url, 目录, 文件名),报告总长度与每次新读到的字节数
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

	public interface Callback {
		void apkDownSuccess(File file);

		void apkDownProgress(int fileLenth, int readSize);
	}

	private Callback mCallback;

	public DownloadTask(Callback callback) {
		mCallback = callback;
	}

	@Override
	protected File doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			// Any status other than 200 ends as a logged failure with no callback.
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			int length = connection.getContentLength();
			File folder = new File(params[1]);
			folder.mkdirs();
			File file = new File(folder, params[2]);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// The second value is this chunk's size, up to 4096, not a running total; the
				// first is -1 when the server sends no length.
				publishProgress(length, len);
			}
			out.close();
			in.close();
			connection.disconnect();
			return file;
		} catch (IOException e) {
			LogUtil.e("download failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallback.apkDownProgress(values[0], values[1]);
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			mCallback.apkDownSuccess(file);
		}
	}
}
