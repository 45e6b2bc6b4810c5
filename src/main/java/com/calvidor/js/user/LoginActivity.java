/*
 * Login and registration screen in one activity, with a toggle switching between the two modes.
 * The button handler checks that the required fields are filled, shows a wait dialog and calls
 * UserModel to log in or add a user. The model's callback dismisses the dialog and either finishes
 * with RESULT_OK or shows the error message as a toast. xUtils injection binds the views in
 * onCreate before the dialog and the model are created.
 */
package com.calvidor.js.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.library.framework.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.calvidor.js.R;
import com.calvidor.js.entity.UserEntity;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.util.WaitProgressDialog;

@ContentView(R.layout.login_activity)
public class LoginActivity extends BaseActivity {
	private WaitProgressDialog dialog;

	private UserModel userModel;

	@ViewInject(R.id.ly)
	private View ly;

	@ViewInject(R.id.etPhone)
	private EditText etPhone;

	@ViewInject(R.id.etPsd)
	private EditText etPsd;

	@ViewInject(R.id.etName)
	private EditText etName;

	@ViewInject(R.id.btLogin)
	private Button btLogin;

	/**
	 * Mirrors the toggle: true means the button registers a new user and ly is shown.
	 */
	private boolean isReg = false;

	public static void startUI(Context mContext) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Each method dismisses the dialog first; dialog is assigned in onCreate before the model that
	 * calls back is created.
	 */
	private UserModel.ACallback callback = new UserModel.ACallback() {

		@Override
		public void addUserSuccess() {
			dialog.dismiss();
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void loginSuccess(UserEntity userEntity) {
			dialog.dismiss();
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void error(String msg) {
			dialog.dismiss();
			Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		dialog = new WaitProgressDialog(this);
		userModel = new UserModel(callback);
	}


	@OnClick(R.id.ivBack)
	public void onBack(View view) {
		finish();
	}


	@OnClick(R.id.btLogin)
	public void login(View view) {
		String phone = etPhone.getText().toString();
		String psd = etPsd.getText().toString();
		if (isReg) {
			String name = etName.getText().toString();
			// Registration needs phone, password and name all non-empty; otherwise a toast appears
			// and no request is made.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psd) && !TextUtils.isEmpty(name)) {
				dialog.show();
				UserEntity object=new UserEntity();
				// menony is set to the fixed string "200" for each new user.
				object.menony="200";
				object.phone=phone;
				object.password=psd;
				object.user_name=etName.getText().toString();
				userModel.addUser(object);
			} else {
				Toast.makeText(this, "信息不完整!", Toast.LENGTH_LONG).show();
			}
		} else {
			// Login needs only phone and password.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psd)) {
				dialog.show();
				userModel.login(phone, psd);
			} else {
				Toast.makeText(this, "信息不完整!", Toast.LENGTH_LONG).show();
			}
		}
	}


	@OnCompoundButtonCheckedChange(R.id.toggleButton)
	public void onCheckedChangeRegsiet(CompoundButton compoundButton, boolean isChecked) {
		isReg = isChecked;
		btLogin.setText(isChecked ? "注 册" : "登 陆");
		ly.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so it does not stay up past the activity.
		dialog.dismiss();
	}
}
