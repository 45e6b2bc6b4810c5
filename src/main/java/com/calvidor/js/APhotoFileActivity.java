/*
 * Lets a subclass get an image from the gallery or the camera and receive its file path in
 * loadFilePath. openPhotoLib or openNewPhoto starts the picker, and onActivityResult routes the
 * answer by request code; the camera case needs the name that openNewPhoto kept.
 */
package com.calvidor.js;

import android.content.Intent;

import com.library.framework.base.BaseActivity;
import com.calvidor.js.util.PhotoUtil;

import java.io.File;

/**
 * 选择图片的Activity:从相册或相机取得图片,将其路径交给 loadFilePath
 */
public abstract class APhotoFileActivity extends BaseActivity {

	/**
	 * Set by openNewPhoto and read back when the camera result arrives.
	 */
	private String mCameraFileName;

	/**
	 * 相册
	 */
	public void openPhotoLib() {
		PhotoUtil.startActivityLib(this);
	}

	/**
	 * 拍照
	 */
	public void openNewPhoto() {
		mCameraFileName = PhotoUtil.startActivityNowPic(this);
	}

	public abstract void loadFilePath(String path);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are dropped without calling loadFilePath.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PhotoUtil.SELECT_PICTURE_FROM_FILE && data != null) {
			new PhotoUtil.AsySearchPhoto(this, new PhotoUtil.IPhoto() {
				@Override
				public void getPhoto(String photo) {
					loadFilePath(photo);
				}
			}).execute(data.getData());
		} else if (requestCode == PhotoUtil.SELECT_PICTURE_FROM_CAMERA) {
			File file = PhotoUtil.onActivityResultNowPhoto(data, mCameraFileName);
			// The camera intent may carry no data, so the file is found by the saved name; when
			// nothing is found loadFilePath is not called.
			if (file != null) {
				loadFilePath(file.getPath());
			}
		}
	}
}
