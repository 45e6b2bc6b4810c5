/*
 * Thin wrapper: play configures the SoundEffectUtil singleton with the music asset as background,
 * and start, pause and distory act on that same shared instance, so any MusicUtil object controls
 * it.
 */
package com.calvidor.js.util;

import android.content.Context;

import com.library.framework.util.SoundEffectUtil;

/**
 * The hall's background music, played from an asset through the framework's SoundEffectUtil.
 */
public class MusicUtil {

	public static final String MUSIC = "music.wav";

	public void play(Context context) {
		SoundEffectUtil.getInstance().initConfig(
				SoundEffectUtil.SoundConfig.build().setContext(context).setBackGround(MUSIC));
	}

	public void start() {
		SoundEffectUtil.getInstance().start();
	}

	public void pause() {
		SoundEffectUtil.getInstance().pause();
	}

	public void distory() {
		SoundEffectUtil.getInstance().destroy();
	}
}
