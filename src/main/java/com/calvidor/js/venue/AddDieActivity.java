/*
 * Form for adding a person record (name, birth and death dates, description, photo) to one venue
 * and sending it through FriendModel. init builds a DieFrend that already holds the stored user
 * id, the venue id from the launching intent and fixed type, treasure and kinship codes. The photo
 * picker, both date pickers and the text fields fill in the rest. OK copies the form into that
 * object and submits it. The shared callback closes the progress dialog, and only on success
 * returns RESULT_OK and finishes.
 */
package com.calvidor.js.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.framework.base.BaseActivity;
import com.library.framework.util.SharedPreferencesUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidor.js.R;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.user.SendFileActivity;
import com.calvidor.js.util.CancelProgressDialog;
import com.calvidor.js.util.SelectDateDialog;

import java.util.Calendar;

/**
 * 往生
 * 
 */
@ContentView(R.layout.addedit_activity)
public class AddDieActivity extends BaseActivity {

	public static final String VENUE_ID = "venueId";
	/**
	 * Request code for the photo picker opened from ivPhoto; onActivityResult reacts only to this
	 * code.
	 */
	public static final int REQUESTCODE = 0x100;

	private FriendModel friendModel;
	private CancelProgressDialog progressDialog;

	private DieFrend mFriend;

	@ViewInject(R.id.ivPhoto)
	private ImageView ivPhoto;
	@ViewInject(R.id.tv_brith)
	private TextView tv_brith;
	@ViewInject(R.id.tv_die)
	private TextView tv_die;
	@ViewInject(R.id.et_name)
	private EditText etName;
	@ViewInject(R.id.et_about)
	private EditText etAbout;

	private String venueId;

	/**
	 * The caller's onActivityResult receives its own requestCode with RESULT_OK once the record is
	 * saved.
	 */
	public static void startUI(Activity context, String venueId,
			int requestCode) {
		Intent intent = new Intent(context, AddDieActivity.class);
		intent.putExtra(VENUE_ID, venueId);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		init();
	}

	@OnClick({ R.id.ivBack })
	public void ivBackOnClick(View v) {
		finish();
	}

	@OnClick({ R.id.tvOK })
	public void tvOKOnClick(View v) {
		// The dialog opens before the request and is closed by whichever callback method answers;
		// fields are sent as typed, with no check for empty values.
		showProgressDialog();
		mFriend.birth = tv_brith.getText().toString();
		mFriend.die = tv_die.getText().toString();
		mFriend.name = etName.getText().toString();
		mFriend.about = etAbout.getText().toString();
		friendModel.addDieFriend(mFriend);
	}

	@OnClick({ R.id.ivPhoto })
	public void ivPhotoOnClick(View v) {// 相册
		Intent intent = new Intent(this, SendFileActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}

	@OnClick(R.id.tv_brith)
	public void tvBrithOnClick(View v) {
		dateDailog(tv_brith);
	}

	@OnClick(R.id.tv_die)
	public void tvDieOnClick(View v) {
		dateDailog(tv_die);
	}

	private void init() {
		venueId = getIntent().getStringExtra(VENUE_ID);
		// callback is a field initializer, so it is already set when onCreate runs init and can be
		// handed to the model here.
		friendModel = new FriendModel(callback);
		progressDialog = new CancelProgressDialog(this);
		mFriend = new DieFrend();
		mFriend.user_id = SharedPreferencesUtils.getInstance().getString("id",
				"");
		mFriend.venue_id = venueId;
		mFriend.type = "0";
		mFriend.treasure = "18";
		mFriend.kinship = "8";
	}

	private void dateDailog(final TextView tv) {
		SelectDateDialog dateDialog = new SelectDateDialog(this,
				new SelectDateDialog.Callback() {

					@Override
					public void selectDate(String date) {
						tv.setText(date);
					}
				});
		String content = tv.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from 0, hence the +1: in March it reads 2 and the dialog gets
			// 3.
			dateDialog.setDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			// Existing text is expected as year-month-day, e.g. "1950-3-7" gives 1950, 3, 7; text
			// without three dash-separated integers throws here.
			String[] number = content.split("-");
			dateDialog.setDate(Integer.parseInt(number[0]),
					Integer.parseInt(number[1]), Integer.parseInt(number[2]));
		}
		dateDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			mFriend.photo = data.getStringExtra("path_ID");
			String filePath = data.getStringExtra("path");
			ImageLoader.getInstance().displayImage("file://" + filePath,
					ivPhoto);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 网络回调
	private FriendModel.ACallback callback = new FriendModel.ACallback() {

		@Override
		public void error(String error) {
			// On failure the form stays open with its input kept, so OK can be pressed again.
			dismissProgressDialog();
		}

		@Override
		public void addDieFriendSuccess(String tip) {
			dismissProgressDialog();
			setResult(RESULT_OK);
			finish();
		}
	};

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
