/*
 * Form that creates a venue through VenuePersenter. init fills a Venue with defaults, the radio
 * group switches its mode, and OK adds the typed name and submits it. On success the new id opens
 * EditVenueActivity and this screen finishes. Cancelling the progress dialog or destroying the
 * screen calls the presenter's cancle.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.library.framework.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calvidor.js.R;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.presenter.VenuePersenter;
import com.calvidor.js.user.VenueView;
import com.calvidor.js.util.CancelProgressDialog;
import com.calvidor.js.util.Utils;

/**
 * 创建灵堂
 * 
 */
@ContentView(R.layout.activity_add)
public class CreateVenueActivity extends BaseActivity {

	
	@ViewInject(R.id.modeType)
	private RadioGroup modeType;

	@ViewInject(R.id.etName)
	private EditText etName;
	

	private Venue venue;
	private VenuePersenter venuePersenter;
	private CancelProgressDialog progressDialog;

	public static void startUI(Context context) {
		Intent intent = new Intent(context, CreateVenueActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);

		findView();
		init();
	}

	/**
	 * The listener is registered before init creates venue, so no check change may fire until
	 * onCreate has finished.
	 */
	private void findView() {
		// modeType
		modeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// modeType_1 maps to "0", the value init already sets, and modeType_2 to "1"; any
				// other id leaves mode_type unchanged.
				switch (checkedId) {
				case R.id.modeType_1:
					venue.mode_type = "0";
					break;
				case R.id.modeType_2:
					venue.mode_type = "1";
					break;
				}
			}
		});
	}

	@OnClick({ R.id.ivBack })
	private void onBackOnClick(View v) {
		finish();
	}

	@OnClick({ R.id.tv_ok })
	private void tvOKOnClick(View v) {
		getData();
		// Only an empty string is rejected; a name made of spaces passes and is sent.
		if (TextUtils.isEmpty(venue.name)) {
			Toast.makeText(this, "名称不能为空!", Toast.LENGTH_LONG).show();
		} else {
			showProgressDialog();
			venuePersenter.addVenue(venue, new VenueView.IAddVenue() {


				@Override
				public void error(String error) {
					dismissProgressDialog();
					showToast(error);
				}

				@Override
				public void addSuccess(String venueId) {
					dismissProgressDialog();
					// The new venue id goes straight to the edit screen, and finish drops this
					// form from the back stack.
					EditVenueActivity.startUI(CreateVenueActivity.this, venueId);
					finish();
				}
			});
		}
	}

	private void init() {
		venuePersenter = new VenuePersenter();

		venue = new Venue();
		venue.type = "0";
		venue.mode_type = "0";
		// Defaults become codes through Utils: mould "1", articles "7,8" and florals "2,2", the
		// comma form that ArtileFlowerAdapter.update splits.
		venue.mould_src = Utils.getMouldSrc(R.drawable.moudle_a);
		venue.articles_src = new StringBuilder(
				Utils.getArticles(R.drawable.qm_tribute_007)).append(",")
				.append(Utils.getArticles(R.drawable.qm_tribute_008)).toString();
		venue.florals_src = new StringBuilder(
				Utils.getFlowers(R.drawable.qm_flower_002)).append(",")
				.append(Utils.getFlowers(R.drawable.qm_flower_002)).toString();

		progressDialog = new CancelProgressDialog(this);
		// Cancelling the dialog, e.g. with back, asks the presenter to cancel the pending request.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				venuePersenter.cancle();
			}
		});
	}

	private Venue getData() {

		venue.name = etName.getText().toString();
		venue.inscriptions = "";
		return venue;
	}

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
		venuePersenter.cancle();
		super.onDestroy();
	}
}
