/*
 * Singleton that plays a looping background track from assets with MediaPlayer and short
 * raw-resource effects through a SoundPool. A SoundConfig collects the context, the asset name and
 * the effects. initConfig then releases any previous players, prepares the music asynchronously
 * and loads every effect, mapping each raw id to its SoundPool sound id. Effects play at the
 * volume ratio read in setContext.
 */
package com.library.framework.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectUtil {

	public static class SoundConfig {
		private Context _mContext;
		private String _backGround;
		private float volumnRatio;
		private List<EffectData> mData = new ArrayList<EffectData>();
		private SparseArray<Integer> _mSound = new SparseArray<Integer>();

		public SoundConfig setContext(Context _mContext) {
			this._mContext = _mContext;
			// 根据当前媒体音量计算播放比例
			AudioManager am = (AudioManager) _mContext
					.getSystemService(Context.AUDIO_SERVICE);
			float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Ratio of current to maximum music volume; for example, 7 of 15 gives about 0.47. It
			// is read only here, so later volume changes are not reflected.
			volumnRatio = audioCurrentVolumn / audioMaxVolumn;
			return this;
		}

		public SoundConfig setBackGround(String backGround) {
			_backGround = backGround;
			return this;
		}

		/**
		 * 構造一個 SoundConfig 對象
		 * 
		 * @return
		 */
		public static SoundConfig build() {
			return new SoundConfig();
		}

		private SoundConfig() {
		}

		public SoundConfig addSound(EffectData data) {
			this.mData.add(data);
			return this;
		}
	}

	public static class EffectData {
		private int _mPriority;
		private int _mRaw;

		public EffectData(int raw, int priority) {
			_mPriority = priority;
			_mRaw = raw;
		}
	}

	private static class Hondler {
		private static SoundEffectUtil instance = new SoundEffectUtil();
	}

	public static SoundEffectUtil getInstance() {
		return Hondler.instance;
	}

	private SoundPool sp;
	private MediaPlayer mediaPlayer;
	private boolean isPause = false;
	private SoundConfig _Config;
	/** Stream id of each effect's last play, keyed by raw resource id. */
	private SparseArray<Integer> mStreams = new SparseArray<Integer>();

	private SoundEffectUtil() {
	}

	/**
	 * 初始化配置
	 * 
	 * @param config
	 */
	public void initConfig(SoundConfig config) {
		// A previous configuration's player and pool are released first.
		destroy();
		_Config = config;
		initConfigBackGroundMusic();
		initConfigEffect();
	}

	/**
	 * 聲音特效配置
	 */
	private void initConfigEffect() {
		// Up to 8 effect streams can play at once on the music stream.
		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 5);
		for (EffectData data : _Config.mData) {
			// Keyed by raw resource id, so playSounds and stopSoundEffect take the same raw id
			// that was given to EffectData.
			_Config._mSound.put(data._mRaw, sp.load(_Config._mContext,data._mRaw, data._mPriority));
		}
	}

	/**
	 * 啟動聲音特效
	 * 
	 * @param spmp
	 * @param number
	 */
	public void playSounds(int spmp, int number) {
		// spmp must be a raw id added with addSound before initConfig. number is SoundPool's loop
		// count (0 plays once, -1 loops forever). The returned stream id is remembered so that
		// stopSoundEffect can pause this latest play.
		mStreams.put(spmp, sp.play(_Config._mSound.get(spmp),
				_Config.volumnRatio, _Config.volumnRatio, 1, number, 1));
	}

	/**
	 * 停止聲音特效
	 * 
	 * @param spmp
	 */
	public void stopSoundEffect(int spmp) {
		// Pauses only the stream from this effect's latest playSounds call; stream id 0 is used if
		// the effect was never played.
		sp.pause(mStreams.get(spmp, 0));
	}

	/**
	 * 背景音樂配置
	 */
	public void initConfigBackGroundMusic() {
		if (StringUtils.isNullValueOrEmpty(_Config._backGround)) {
			LogUtil.e("无背景音乐 ===");
		} else {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.reset();
				AssetFileDescriptor assetFileDescriptor = _Config._mContext
						.getAssets().openFd(_Config._backGround);
				mediaPlayer.setDataSource(
						assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getDeclaredLength());
				// The descriptor can be closed once setDataSource has taken its offset and length.
				assetFileDescriptor.close();
				mediaPlayer.setLooping(true);// 设置循环播放
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// start() acts only while isPause is true, so setting this flag
								// lets the first start go through once preparation finishes.
								isPause = true; //设置暂停为真
								LogUtil.e("初始化背景音乐 完成===");
								start();
								LogUtil.e("初始化背景音乐 完成===");
							}
						});
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 背景音是否正在播放
	 * 
	 * @return
	 */
	public boolean isRun() {
		// Returns false when no background track was configured.
		return isNoNull(mediaPlayer) ? mediaPlayer.isPlaying() : false;
	}

	/**
	 * 注销對象
	 */
	public void destroy() {
		if (isNoNull(mediaPlayer)) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (isNoNull(sp)) {
			sp.release();
			sp = null;
		}
	}

	/**
	 * 暂停背景音
	 */
	public void pause() {
		if (isNoNull(mediaPlayer)) {
			if (mediaPlayer.isPlaying()) {
				isPause = true; // 标示为背景音已暂停
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * 播放已暂停的背景音
	 */
	public void start() {
		if (isNoNull(mediaPlayer)) {
			if (isPause) {
				isPause = false;
				mediaPlayer.start();
			}
		}
	}
	
	private boolean isNoNull(Object object) {
		return object != null;
	}
}
