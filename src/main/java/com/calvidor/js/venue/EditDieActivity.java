/*
 * Edits one deceased record whose id arrives in the intent. init creates the model and requests
 * the record while a wait dialog shows. The getDieFriend callback stores the record in mFriend and
 * fills the form through setView. The OK button copies the form back into mFriend and sends it
 * through updateDieFriend; on success the caller gets RESULT_OK and the screen closes. The date
 * fields open a picker, and tapping the photo opens SendFileActivity, whose result replaces the
 * photo id and the preview.
 */
package com.calvidor.js.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidor.js.DivineApp;
import com.calvidor.js.R;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.user.SendFileActivity;
import com.calvidor.js.util.SelectDateDialog;
import com.calvidor.js.util.WaitProgressDialog;

import java.util.Calendar;

/**
 * 逝者
 */
@ContentView(R.layout.addedit_activity)
public class EditDieActivity extends FragmentActivity{
	/**
	 * Request code for the SendFileActivity photo pick; onActivityResult matches it before it
	 * reads the returned extras.
	 */
	public static final int REQUESTCODE = 0X100 ;
	/**
	 * Intent extra key for the record id, written by startUI and read in init.
	 */
	public static final String FRIEND_ID = "friendId";
	@ViewInject(R.id.et_name)
	private EditText etName;
	@ViewInject(R.id.et_about)
	private EditText etAbout;
	@ViewInject(R.id.tv_brith)
	private TextView tv_brith;
	@ViewInject(R.id.tv_die)
	private TextView tv_die;
	@ViewInject(R.id.ivPhoto)
	private ImageView ivPhoto;
	/**
	 * Stays null until getDieFriend delivers a record; the OK and photo-result handlers both check
	 * it first.
	 */
	private DieFrend mFriend ;
	private WaitProgressDialog progressDialog;
	private FriendModel friendModel;
	/**
	 * The caller receives RESULT_OK with the requestCode it passed, but only after an update
	 * succeeds.
	 */
	public static void startUI(Activity context,String friendID,int requestCode){
		Intent intent = new Intent(context,EditDieActivity.class);
		intent.putExtra(FRIEND_ID,friendID);
		context.startActivityForResult(intent,requestCode);
	}
	/**
	 * On error only the dialog closes: a failed load leaves mFriend null, and a failed update
	 * leaves the form open for another try.
	 */
	private FriendModel.ACallback callback = new FriendModel.ACallback(){
		@Override
		public void getDieFriend(DieFrend frend) {
			setView(frend);
			dismissProgressDialog();
		}
		@Override
		public void updateDieFriendSuccess() {
			dismissProgressDialog();
			EditDieActivity.this.setResult(RESULT_OK);
			finish();
		}
		@Override
		public void error(String error) {
			dismissProgressDialog();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout named by @ContentView, because onCreate never calls setContentView, and
		// fills the @ViewInject fields.
		ViewUtils.inject(this);
		// Views and listeners are bound before init starts the load, so the callback finds the
		// fields ready.
		findView() ;
		init() ;
	}
	private void findView(){
		etName = (EditText) findViewById(R.id.et_name);
		etAbout = (EditText) findViewById(R.id.et_about);
		tv_brith = (TextView) findViewById(R.id.tv_brith);
		tv_die = (TextView) findViewById(R.id.tv_die);
		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This writes into mFriend, so it does nothing until a load has run setView.
				if (mFriend == null) {
					return;
				}
				showProgressDialog();
				mFriend.birth = tv_brith.getText().toString() ;
				mFriend.die = tv_die.getText().toString() ;
				mFriend.name = etName.getText().toString() ;
				mFriend.about = etAbout.getText().toString() ;
				// The update sends all four form values; the photo id was already put into mFriend
				// by onActivityResult.
				friendModel.updateDieFriend(mFriend);
			}
		}) ;
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditDieActivity.this,SendFileActivity.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
		tv_brith.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDailog(tv_brith);
			}
		});
		tv_die.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDailog(tv_die);
			}
		});
	}
	private void init(){
		// The dialog must exist before showProgressDialog, which does nothing while progressDialog
		// is null.
		progressDialog = new WaitProgressDialog(this);
		showProgressDialog();
		String friendId = getIntent().getStringExtra(FRIEND_ID);
		friendModel = new FriendModel(callback);
		friendModel.getDieFriend(friendId);
	}
	
	/**
	 * 日期选择框
	 * @param tv
	 */
	private void dateDailog (final TextView tv){
		// The picked date string is written straight into the TextView that was tapped.
		SelectDateDialog dateDialog = new SelectDateDialog(this, new SelectDateDialog.Callback() {
			@Override
			public void selectDate(String date) {
				tv.setText(date);
			}
		});
		String content = tv.getText().toString();
		// An empty field starts the picker at today. Calendar.MONTH counts from zero, so March
		// gives 2 + 1 = 3.
		if (TextUtils.isEmpty(content)) {
			Calendar calendar = Calendar.getInstance();
			dateDialog.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,	calendar.get(Calendar.DATE));
		} else {
			// A filled field must read year-month-day, e.g. "1950-3-7" gives 1950, 3, 7. Text in
			// another shape makes the index or parseInt throw.
			String[] number = content.split("-");
			dateDialog.setDate(Integer.parseInt(number[0]),	Integer.parseInt(number[1]), Integer.parseInt(number[2]));
		}
		dateDialog.show();
	}
	private void setView(DieFrend frend){
		this.mFriend = frend ;
		etName.setText(mFriend.name);
		etAbout.setText(mFriend.about);
		tv_brith.setText(mFriend.birth);
		tv_die.setText(mFriend.die);
		// The download URL takes the record's photo id as its id query value.
		ImageLoader.getInstance().displayImage("http://files.example//Divine.php/File/download?id=" + mFriend.photo, ivPhoto,DivineApp.getOptionPerson());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A photo picked before the record loads is dropped, since there is no mFriend to hold it.
		if ((requestCode == REQUESTCODE)&&(resultCode == RESULT_OK)&&(mFriend != null)) {
			mFriend.photo = data.getStringExtra("path_ID");
			String filePath = data.getStringExtra("path");
			ImageLoader.getInstance().displayImage("file://"+filePath, ivPhoto);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showProgressDialog() {
		// The isShowing check stops a second show() while the dialog is already up.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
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
