/*
 * Shows the account screen: login state, coin balance, app version, a music switch and shortcuts
 * to venue screens, most of which need a logged-in user. init runs from onViewCreated, after
 * injection. It builds the models and asks SystemModel for the latest version, which
 * systemCallback stores in mVersion and uses to label the update row. Tapping that row starts an
 * APK download. Its progress is summed in mDownloaded, and the finished file is handed to the
 * system installer. onResume refreshes the name and balance each time the fragment returns.
 */
package com.calvidor.js.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.library.framework.base.BaseFragment;
import com.library.framework.util.SharedPreferencesUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.calvidor.js.DivineApp;
import com.calvidor.js.R;
import com.calvidor.js.entity.Version;
import com.calvidor.js.modle.SystemModel;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.util.LoaderProgressDialog;
import com.calvidor.js.venue.CreateVenueActivity;
import com.calvidor.js.venue.LookDivineListActivity;
import com.calvidor.js.venue.LookVenueListActivity;

import java.io.File;

public class UserFragment extends BaseFragment {

	@ViewInject(R.id.tvUser)
	private TextView tvUser;

	@ViewInject(R.id.tvMoney)
	private TextView tvMoney;

	@ViewInject(R.id.tvVension)
	private TextView tvVension;

	@ViewInject(R.id.tvUpdata)
	private TextView tvUpdata;
	@ViewInject(R.id.ryUpdate)
	private View ryUpdate;

	@ViewInject(R.id.cbMusic)
	private CheckBox cbMusic;

	private UserModel userModel;
	private SystemModel systemModel;
	private LoaderProgressDialog progressDialog;
	/**
	 * Errors from UserModel are ignored here; the fragment only reads login state, name and money
	 * from it.
	 */
	private UserModel.ACallback userCallback = new UserModel.ACallback() {

		@Override
		public void error(String msg) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_user, container, false);
		// Injection must happen before the view is returned, because the @ViewInject fields and
		// click handlers are bound only by this call and init uses them.
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	@OnClick(R.id.btnLogin)
	private void onLoginOnClick(View view) {
		// When logged in, this acts as a logout: clearing every preference ends the session, and
		// it also resets MUSIC_ON_OFF. The label then reverts to the login prompt.
		if (userModel.isLogin()) {
			SharedPreferencesUtils.getInstance().clearPreference();
			SharedPreferencesUtils.getInstance().commit();
			tvUser.setText("立即登录");
		} else {
			LoginActivity.startUI(getActivity());
		}
	}

	@OnClick(R.id.tvFriend)
	private void tvFriendOnClick(View view) {
		if (userModel.isLogin()) {
			LookDivineListActivity.startUI(getActivity());
		} else {
			Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_LONG).show();
		}
	}

	@OnClick(R.id.ryUpdate)
	private void ryUpdateOnClick(View view) {
		// 版本信息未加载时不处理
		if (mVersion != null && DivineApp.getVersionCode() < Integer.valueOf(mVersion.version)) {
			progressDialog.show();
			mDownloaded = 0;
			systemModel.apkDown(mVersion.code);
		}
	}

	@OnClick(R.id.tvVenue)
	private void tvVenueOnClick(View view) {
		if (userModel.isLogin()) {
			LookVenueListActivity.startUI(getActivity());
		} else {
			Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_LONG).show();
		}
	}

	@OnCompoundButtonCheckedChange(R.id.cbMusic)
	private void checkedChangeOnClick(CompoundButton buttonView, boolean isChecked) {
		// VenueActivity reads the same MUSIC_ON_OFF key to decide whether to play music.
		SharedPreferencesUtils.getInstance().putBoolean("MUSIC_ON_OFF", isChecked, true);
	}

	@OnClick(R.id.tvCeate)
	private void onCeateOnClick(View view) {
		if (userModel.isLogin()) {
			CreateVenueActivity.startUI(getActivity());
		} else {
			Toast.makeText(getActivity(), "请登陆!", Toast.LENGTH_LONG).show();
		}
	}

	private void init() {
		progressDialog = new LoaderProgressDialog(getActivity());
		userModel = new UserModel(userCallback);
		systemModel = new SystemModel(systemCallback);
		tvVension.setText("当前版本 V " + DivineApp.getVersionName());
		boolean musicFlag = SharedPreferencesUtils.getInstance().getBoolean("MUSIC_ON_OFF", true);
		cbMusic.setChecked(musicFlag);
		// The reply arrives on systemCallback; until then mVersion stays null and the update row
		// does nothing.
		systemModel.getVersions();
	}

	/**
	 * Latest version reported by the server; obj.version must parse as an int or Integer.valueOf
	 * throws NumberFormatException.
	 */
	private Version mVersion;
	private int mDownloaded = 0;
	private SystemModel.ACallback systemCallback = new SystemModel.ACallback() {

		@Override
		public void getVersionsSuccess(Version obj) {
			mVersion = obj;
			if (DivineApp.getVersionCode() >= Integer.valueOf(obj.version)) {
				tvUpdata.setText("当前是最新版本");
			} else {
				tvUpdata.setText("最新版本:" + obj.version);
			}
		}

		@Override
		public void apkDownProgress(int allProgress, int curProgress) {
			// Each curProgress is added to a running total, so it is treated as an increment:
			// three calls of 1024 show 3072 out of allProgress.
			mDownloaded += curProgress;
			progressDialog.update(allProgress, mDownloaded);
		}

		@Override
		public void apkDownSuccess(File file) {
			progressDialog.dismiss();
			Toast.makeText(getActivity(), file.getAbsolutePath(), Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			// NEW_TASK is added, and ACTION_VIEW with the package-archive MIME type hands the
			// downloaded APK to the system installer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		}

		@Override
		public void error(String msg) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}
	};

	@Override
	public void onResume() {
		// Runs on every return to the fragment, e.g. after LoginActivity finishes, so the name and
		// balance shown follow the latest login.
		if (userModel.isLogin()) {
			tvUser.setText(userModel.getName());
		} else {
			tvUser.setText("立即登录");
		}
		tvMoney.setText("元宝:" + userModel.getMoney());
		super.onResume();
	}
}
