/*
 * Lets the user pick or take a photo, previews it and uploads it, returning the result to the
 * caller. A path can arrive through the PATH intent extra or later through loadFilePath. Either
 * way it is stored in filePath and shown in the PhotoView while the chooser layout ly is hidden.
 * Pressing OK runs a PostPhotoRequest whose onLoading step posts the file through PhotoUtil. On
 * success the uploaded ID and the local path go into the result intent under PATHID and PATH, and
 * the activity finishes with RESULT_OK.
 */
package com.calvidor.js.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.util.NetWorkHelperUtil;
import com.library.framework.util.StringUtils;
import com.library.framework.widget.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calvidor.js.APhotoFileActivity;
import com.calvidor.js.R;
import com.calvidor.js.http.PostPhotoRequest;
import com.calvidor.js.util.PhotoUtil;
import com.calvidor.js.util.WaitProgressDialog;

public class SendFileActivity extends APhotoFileActivity {

	/**
	 * 将拍照路径返回
	 */
	public static final String PATH = "path";

	/**
	 * 如果上传成功,将ID返回
	 */
	public static final String PATHID = "path_ID";

	private WaitProgressDialog dialog;

	private PhotoView mPhotoView;

	private View ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_file_layout);

		// find must run before init, because init uses ly and mPhotoView looked up here.
		find();

		init();

	}

	private void find() {
		mPhotoView = (PhotoView) findViewById(R.id.ivPhoto);

		// Hidden until a path is known; the chooser in ly is shown instead.
		mPhotoView.setVisibility(View.GONE);

		ly = findViewById(R.id.ly);

		findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no path a toast is shown; with no network nothing happens and no dialog
				// appears.
				if (StringUtils.isNullValueOrEmpty(filePath)) {
					showToast("文件不能为空");
				} else if (NetWorkHelperUtil.isNetworkAvailable()) {
					dialog.show();
					runApi(new PostPhotoRequest(filePath), true, false);
				}
			}
		});

		findViewById(R.id.tv_lib).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoLib();
			}
		});

		findViewById(R.id.tv_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNewPhoto();
			}
		});
	}

	private void init() {
		dialog = new WaitProgressDialog(this);

		// A caller may pass an existing path to skip choosing; if the extra is absent the chooser
		// stays visible.
		filePath = getIntent().getStringExtra(PATH);
		if (!StringUtils.isNullOrEmpty(filePath)) {
			ly.setVisibility(View.GONE);
			mPhotoView.setVisibility(View.VISIBLE);
			// Requests the image at a target size of 480 by 800 and sets the bitmap on completion;
			// a failed load leaves the view empty.
			ImageLoader.getInstance().loadImage("file://" + filePath, new ImageSize(480, 800), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					mPhotoView.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}
	}

	@Override
	public RequestParam onLoading(RequestParam req) throws Exception {
		// Hands the request to PhotoUtil.asyncPostFileToServer and returns its result as the
		// loaded request.
		return PhotoUtil.asyncPostFileToServer(req);
	}

	@Override
	public void onLoadingFailed(RequestParam req, FailResponse failRresponse) {
		// On failure only the dialog is closed; the screen stays open so OK can be pressed again.
		dialog.dismiss();
	}

	@Override
	public void onLoadingComplete(RequestParam req) {
		dialog.dismiss();
		// Success is judged by the request's own status; the response's Data field becomes the
		// PATHID extra.
		if (req.isRequestOK()) {
			PostPhotoRequest mRequest=(PostPhotoRequest)req;
			Intent data = new Intent();
			data.putExtra(PATHID, mRequest.getResponse().Data);
			data.putExtra(PATH, filePath);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			showToast("上传失败!");
		}
	}

	/**
	 * Path of the chosen or passed-in image; while null or empty, OK only shows a toast.
	 */
	private String filePath;

	@Override
	public void loadFilePath(String path) {
		ly.setVisibility(View.GONE);
		mPhotoView.setVisibility(View.VISIBLE);
		filePath = path;
		ImageLoader.getInstance().displayImage("file://" + filePath, mPhotoView);
	}
}
