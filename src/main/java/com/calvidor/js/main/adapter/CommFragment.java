/*
 * Shows one recommended item as an image and opens its target when tapped. onCreateView inflates
 * the layout and keeps the ImageView. onViewCreated runs after it and reads the CommBean placed in
 * the arguments by the pager adapter. It then builds the image URL from pathType, loads the image
 * asynchronously and installs a click handler chosen by type.
 */
package com.calvidor.js.main.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.framework.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.calvidor.js.DivineApp;
import com.calvidor.js.R;
import com.calvidor.js.entity.CommBean;
import com.calvidor.js.user.VenueActivity;

public class CommFragment extends Fragment {

	public static final String DATA = "data";

	private ImageView iv;
	private CommBean mComm;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must hold a CommBean under DATA, which CommAdapter.getItem always
		// supplies.
		mComm = (CommBean) getArguments().getSerializable(DATA);
		String imageUrl = "";
		// pathType "1" means path is a file id appended to the download endpoint, and "2" means
		// path is already a full image URL; any other value leaves imageUrl empty.
		if ("1".equals(mComm.pathType)) {// file
			imageUrl = "http://divine.example//Divine.php/File/download?id=" + mComm.path;
		} else if ("2".equals(mComm.pathType)) {// image
			imageUrl = mComm.path;
		}

		LogUtil.e("type = " + mComm.type + " path=" + mComm.path);
		LogUtil.e("imageUrl = " + imageUrl);

		// The bitmap comes back through the listener instead of being bound to iv, so only
		// onLoadingComplete changes the view; a failed or cancelled load leaves the image as it
		// was.
		ImageLoader.getInstance().loadImage(imageUrl, DivineApp.getOptionPic(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				LogUtil.e("arg0=" + imageUri);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// type "1" opens the venue screen with url as its argument and "2" opens url in
				// the web view; any other type does nothing on tap.
				if ("1".equals(mComm.type)) {// 展馆
					VenueActivity.startUI(getActivity(), mComm.url);
				} else if ("2".equals(mComm.type)) {// webview
					DivineApp.openWeb(getActivity(), mComm.url);
				}

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_comm, container, false);
		// iv is kept in a field because onViewCreated and its load and click callbacks use it
		// after this method returns.
		iv = (ImageView) view.findViewById(R.id.iv_comm_image);
		return view;
	}
}
