/*
 * Records microphone audio to a temporary file on a background AsyncTask and reports start,
 * elapsed seconds and the finished file through IVoiceCallback. initConfig stores the config and
 * callback and then executes the task. onPreExecute stamps the start time, and doInBackground
 * prepares and starts the MediaRecorder, then polls until the shared volatile state leaves RUN.
 * cancleVoice, endVoice, destroy and the recorder listeners change that state from outside. The
 * exit state decides whether the file is returned or deleted.
 */
package com.library.framework.util;

import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.io.File;

public class RecordUtil extends AsyncTask<Void, Long, RecordUtil.Record> {
	/**
	 * Defaults are 8000 Hz sampling and 128000 bit/s. The 60000 ms cap is passed to
	 * setMaxDuration, which makes 60 seconds.
	 */
	private final static int RATE = 8000, BIT_RATE = 128000, MAX_FILE = 60000;
	private MediaRecorder recorder;
	private File tempFile;
	private long statTime;
	private long runTime = 0;
	/**
	 * Volatile because callers and listeners write it while the background loop reads it, and the
	 * loop must see END or CANCLE to stop.
	 */
	private volatile StaticType mStaticType = StaticType.START;

	private IVoiceCallback mCallback;
	private RecordConfig _Config;

	public static class Record {
		public String mFilePath;
		/**
		 * Length in whole seconds, measured from onPreExecute, so it includes recorder setup time.
		 */
		public long mFileTime;
	}

	// 定义一些状态
	public enum StaticType {
		START, RUN, CANCLE, END, ERROR
	}

	public RecordUtil() {
		mStaticType = StaticType.START;
	}

	// Task主方法
	@Override
	protected Record doInBackground(Void... params) {
		Record mRecord = null;
		init();
		if (isNoNull(recorder)) {
			recorder.start();
			mStaticType = StaticType.RUN;
		}
		// Publishes once per new whole second. At 2500 ms, time is 2, and it is sent only if
		// runTime was still 1.
		while (mStaticType == StaticType.RUN) {
			long time = (System.currentTimeMillis() - statTime) / 1000;
			if (time > runTime) {
				runTime = time;
				publishProgress(runTime);
			}
		}
		if (mStaticType == StaticType.END) {
			boolean recorded = true;
			if (isNoNull(recorder)) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					// stop() throws when nothing has been recorded yet, and the file is not kept.
					recorded = false;
				}
				recorder.reset();
				recorder.release();
			}
			LogUtil.e("", "-----结果返回----" + mStaticType);
			long time = (System.currentTimeMillis() - statTime) / 1000;
			// The file is kept only if stop() succeeded and the recording lasted at least
			// _mMinFile seconds. With the default of 1, stopping at 0.8 s gives time 0, so the
			// file is deleted and null is returned.
			if (recorded && time >= _Config._mMinFile) {
				mRecord = new Record();
				mRecord.mFilePath = tempFile.getPath();
				mRecord.mFileTime = time;
			} else {
				if (isNoNull(tempFile)) {
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
			}
		} else if (mStaticType == StaticType.CANCLE
				|| mStaticType == StaticType.ERROR) {
			// Cancel and error both discard the file. After an init failure, recorder is null and
			// only the temp file, if it was created, is removed.
			if (isNoNull(recorder)) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					// stop() throws when nothing has been recorded yet; the file is deleted below.
				}
				recorder.reset();
				recorder.release();
			}
			if (isNoNull(tempFile)) {
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
		tempFile = null;
		return mRecord;
	}

	// 运行开始
	@Override
	protected void onPreExecute() {
		mStaticType = StaticType.START;
		statTime = System.currentTimeMillis();
		if (isNoNull(mCallback)) {
			mCallback.start();
		}
	}

	// 更新进度条
	@Override
	protected void onProgressUpdate(Long... values) {
		if (isNoNull(mCallback)) {
			mCallback.run(String.valueOf(values[0]));
		}
	}

	// 运行结束
	@Override
	protected void onPostExecute(Record result) {
		// Only a kept recording reaches end(). Cancelled, failed or too-short recordings return
		// null and get no end() call.
		if (isNoNull(mCallback) && isNoNull(result)) {
			mCallback.end(result);
		}
	}

	private MediaRecorder.OnInfoListener mInfoListener = new MediaRecorder.OnInfoListener() {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Reaching the configured max duration counts the same as endVoice, so the file is
			// kept and returned.
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				mStaticType = StaticType.END;
				LogUtil.e("", "----- 已達錄音最大長度,自動發出----");
			}
		}
	};

	private MediaRecorder.OnErrorListener mErrorListener = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			mStaticType = StaticType.ERROR;
			if (isNoNull(mCallback)) {
				mCallback.error();
			}
		}
	};

	/**
	 * 初始化配置信息
	 */
	private void init() {
		try {
			File file = new File(_Config._mCachFilePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// createTempFile gives each recording a unique Voice*.amr name in the cache directory.
			// If the path is unset, new File throws, and the catch below turns that into ERROR.
			tempFile = File.createTempFile("Voice", ".amr", file);
			recorder = new MediaRecorder();
			recorder.setAudioChannels(1);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioEncodingBitRate(_Config._mBitRate);
			recorder.setAudioSamplingRate(_Config._mRate);
			recorder.setMaxDuration(_Config._mMaxFile);
			recorder.setOutputFile(tempFile.getAbsolutePath());
			recorder.setOnInfoListener(mInfoListener);
			recorder.setOnErrorListener(mErrorListener);
			recorder.prepare();
		} catch (Exception ex) {
			// Any setup failure leaves state ERROR and no recorder, so recording never starts.
			mStaticType = StaticType.ERROR;
			if (isNoNull(recorder)) {
				recorder.release();
			}
			recorder = null;
		}
	}

	/**
	 * 录音的回调接口
	 * 
	 */
	public interface IVoiceCallback {
		/**
		 * 录音开始
		 */
		void start();

		/**
		 * 录音进度
		 */
		void run(String... values);

		/**
		 * 录音结束
		 */
		void end(Record mRecord);

		/**
		 * 录音异常
		 */
		void error();
	}

	/**
	 * 录音配置信息
	 * 
	 */
	public static class RecordConfig {
		private int _mBitRate = BIT_RATE;
		private int _mRate = RATE;
		private int _mMaxFile = MAX_FILE;
		/**
		 * Minimum length to keep, in seconds, compared against the whole-second elapsed time.
		 */
		private int _mMinFile = 1;
		private String _mCachFilePath;

		public RecordConfig setMinFile(int mMinFile) {
			_mMinFile = mMinFile;
			return this;
		}

		public RecordConfig setCachFilePath(String cachFilePath) {
			_mCachFilePath = cachFilePath;
			return this;
		}

		public RecordConfig setBitRate(int BitRate) {
			_mBitRate = BitRate;
			return this;
		}

		public RecordConfig setRate(int Rate) {
			_mRate = Rate;
			return this;
		}

		public RecordConfig setMaxFile(int MaxFile) {
			_mMaxFile = MaxFile;
			return this;
		}
	}

	/**
	 * 初始化设置及启动录音
	 * 
	 * @param mCallback
	 *            回调接口
	 * @param mRecordConfig
	 *            配置信息
	 * @return
	 */
	public RecordUtil initConfig(IVoiceCallback mCallback,
			RecordConfig mRecordConfig) {
		_Config = mRecordConfig;
		this.mCallback = mCallback;
		// AsyncTask.execute can run only once per instance, so each recording needs a new
		// RecordUtil.
		execute();
		return this;
	}

	/**
	 * 取消
	 */
	public void cancleVoice() {
		LogUtil.e("取消录音-删除录音文件--不返回录音文件");
		mStaticType = StaticType.CANCLE;
	}

	/**
	 * 结束
	 */
	public void endVoice() {
		LogUtil.e("录音结束-返回录音文件");
		mStaticType = StaticType.END;
	}

	/**
	 * 销毁对象
	 */
	public void destroy() {
		// A running recording is cancelled instead; the task then releases the recorder itself.
		if (mStaticType == StaticType.RUN) {
			cancleVoice();
			return;
		}
		if (isNoNull(recorder)) {
			recorder.release();
		}
		recorder = null;
		tempFile = null;
	}

	private boolean isNoNull(Object object) {
		return object != null;
	}

}
