/*
 * Edits one venue: its inscription, its mould image and up to two linked deceased records.
 * onCreate binds the views, creates the presenter and a cancelable progress dialog, then loads the
 * venue by the intent id. setView stores the venue and chains a second request for its deceased
 * list, which showDie maps onto the two buttons. Each button opens AddDieActivity for an empty
 * slot or EditDieActivity for a filled one, and a RESULT_OK from either reloads the list. The OK
 * button writes the inscription into the venue and saves it through updateVenue. Cancelling the
 * dialog or destroying the activity calls the presenter's cancle.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.library.framework.base.BaseActivity;
import com.library.framework.util.LogUtil;
import com.calvidor.js.R;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.presenter.VenuePersenter;
import com.calvidor.js.user.VenueView;
import com.calvidor.js.util.CancelProgressDialog;
import com.calvidor.js.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class EditVenueActivity extends BaseActivity{
	private ImageView iv_modlu ;
	private Button bt_die_1 ;
	private Button bt_die_2 ;
	private EditText et_mm_content ;
	public static final String VENUE_ID = "venue_id" ;
	private CancelProgressDialog progressDialog;
	private VenuePersenter venuePersenter ;
	/**
	 * One request code serves both the add and the edit screens, so onActivityResult reloads the
	 * list after either.
	 */
	private static final int REQUEST_CODE_A = 0X101; 
	/**
	 * Stays null until getVenue succeeds; every click handler that reads it returns early before
	 * then.
	 */
	private Venue venue ;
	/**
	 * Holds records in button order: index 0 backs bt_die_1 and index 1 backs bt_die_2. It is
	 * replaced only when a non-empty list arrives.
	 */
	private List<DieFrend> mDieFrends = new ArrayList<DieFrend>();
	
	public static void startUI(Context context,String venue_id){
		Intent intent = new Intent(context,EditVenueActivity.class);
		intent.putExtra(VENUE_ID, venue_id);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_set_kong);
		find();
		init();
		getVenue();
	}
	private void find(){
		iv_modlu = (ImageView)findViewById(R.id.iv_modlu);
		bt_die_1 = (Button)findViewById(R.id.bt_die_1);
		bt_die_2 = (Button)findViewById(R.id.bt_die_2);
		// The second slot stays hidden until the venue's mode_type asks for it.
		bt_die_2.setVisibility(View.GONE);
		et_mm_content = (EditText)findViewById(R.id.et_mm_content);
		// All four thumbnails share one listener, which switches on the view id.
		findViewById(R.id.iv_modlu_1).setOnClickListener(onModluOnClickListener);
		findViewById(R.id.iv_modlu_2).setOnClickListener(onModluOnClickListener);
		findViewById(R.id.iv_modlu_3).setOnClickListener(onModluOnClickListener);
		findViewById(R.id.iv_modlu_4).setOnClickListener(onModluOnClickListener);
		bt_die_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (venue == null) {
					return;
				}
				if (mDieFrends.isEmpty()) {
					// With no records, the first slot adds one to this venue; otherwise it edits
					// the first record.
					AddDieActivity.startUI(EditVenueActivity.this,venue.id,REQUEST_CODE_A);
				}else{
					EditDieActivity.startUI(EditVenueActivity.this, mDieFrends.get(0).id, REQUEST_CODE_A);
				}
			}
		});
		bt_die_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (venue == null) {
					return;
				}
				// Fewer than two records means adding; e.g. with one record slot two adds, so it
				// edits only when index 1 exists.
				if (mDieFrends.isEmpty()||mDieFrends.size()<2) {
					AddDieActivity.startUI(EditVenueActivity.this,venue.id,REQUEST_CODE_A);
				}else{
					EditDieActivity.startUI(EditVenueActivity.this, mDieFrends.get(1).id, REQUEST_CODE_A);
				}
			}
		});
		findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (venue == null) {
					return;
				}
				showProgressDialog();
				// Only the inscription is copied here; mould_src was already set on the venue by
				// the thumbnail listener.
				venue.inscriptions = et_mm_content.getText().toString();
				venuePersenter.updateVenue(venue, new VenueView.IUpdateVenue() {
					@Override
					public void updateSuccess() {
						dismissProgressDialog();
						showToast("更新成功！退出");
						finish();
					}
					@Override
					public void error(String error) {
						dismissProgressDialog() ;
						showToast(error);
					}
				});
			}
		}) ;
	}
	private void init(){
		venuePersenter = new VenuePersenter() ;
		progressDialog = new CancelProgressDialog(this);
		// Backing out of the dialog calls the presenter's cancle for the pending request.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				venuePersenter.cancle();
			}
		});
	}
	/**
	 * With an empty id nothing loads and venue stays null. Until this load succeeds, every button
	 * that reads venue does nothing.
	 */
	private void getVenue(){
		//这个地方，必须是选择陵园的id了
		String venueID = getIntent().getStringExtra(VENUE_ID);
		if (!TextUtils.isEmpty(venueID)) {
			showProgressDialog();
			LogUtil.e("getVenue = 0");
			// On success the dialog stays up, because setView chains the list request and its
			// callbacks close it.
			venuePersenter.getVenue(venueID, new VenueView.IGetVenue() {
				@Override
				public void getDataSuccess(Venue venue) {
					LogUtil.e("getVenue = 1");
					setView(venue);
				}
				@Override
				public void error(String error) {
					dismissProgressDialog();
					showToast(error);
				}
			});
		}
	}
	private void setView(Venue venue){
		this.venue = venue ;
		et_mm_content.setText(venue.inscriptions);
		int drawable = Utils.getMouldSrcDrawable(venue.mould_src);
		// -1 means no drawable matches mould_src, so the layout's current image is kept.
		if (drawable != -1) {
			iv_modlu.setImageResource(drawable) ;
		}
		// mode_type "1" shows the second slot; any other value, including null, hides it.
		bt_die_2.setVisibility("1".equals(venue.mode_type)?View.VISIBLE:View.GONE);
		venuePersenter.getByVenueIDFriend(venue.id, new VenueView.IGetVenuePerson() {
			@Override
			public void loadSuccess(List<DieFrend> list) {
				LogUtil.e("getVenue = 3");
				dismissProgressDialog();
				showDie(list);
			}
			@Override
			public void error(String error) {
				LogUtil.e("getVenue = -1");
				dismissProgressDialog();
			}
		}) ;
	}
	
	/**
	 * Each thumbnail stores the code that Utils derives from its drawable in mould_src and
	 * previews that drawable.
	 */
	private View.OnClickListener onModluOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (venue == null) {
				return;
			}
			switch (view.getId()) {
			case R.id.iv_modlu_1:
				venue.mould_src = Utils.getMouldSrc(R.drawable.moudle_a);
				iv_modlu.setImageResource(R.drawable.moudle_a);
				break;
			case R.id.iv_modlu_2:
				venue.mould_src = Utils.getMouldSrc(R.drawable.moudle_b);
				iv_modlu.setImageResource(R.drawable.moudle_b);
				break;
			case R.id.iv_modlu_3:
				venue.mould_src = Utils.getMouldSrc(R.drawable.moudle_c);
				iv_modlu.setImageResource(R.drawable.moudle_c);
				break;
			case R.id.iv_modlu_4:
				venue.mould_src = Utils.getMouldSrc(R.drawable.moudle_d);
				iv_modlu.setImageResource(R.drawable.moudle_d);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((resultCode == RESULT_OK)&&(requestCode==REQUEST_CODE_A)) {
			showProgressDialog();
			// venue is non-null here, because the only screens started with REQUEST_CODE_A are
			// opened after a venue null check.
			venuePersenter.getByVenueIDFriend(venue.id, new VenueView.IGetVenuePerson() {
				@Override
				public void loadSuccess(List<DieFrend> list) {
					LogUtil.e("getVenue = 3");
					dismissProgressDialog();
					showDie(list);
				}
				@Override
				public void error(String error) {
					LogUtil.e("getVenue = -1");
					dismissProgressDialog();
				}
			}) ;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void showDie(List<DieFrend> list){
		// Visibility is applied again from mode_type on every list load, including reloads after
		// an add or edit.
		if ("1".equals(venue.mode_type)) {
			bt_die_1.setVisibility(View.VISIBLE);
			bt_die_2.setVisibility(View.VISIBLE);
		}else{
			bt_die_2.setVisibility(View.GONE);
		}
		// A null or empty list keeps the old records and labels. Lists of one or two set the
		// labels; a longer list fills mDieFrends but sets no label.
		if ((list!=null)&&(!list.isEmpty())) {
			mDieFrends.clear();
			mDieFrends.addAll(list) ;
			int size = list.size();
			if (1 == size) {
				bt_die_1.setText(list.get(0).name);
			}else if(2 == size){
				bt_die_1.setText(list.get(0).name);
				bt_die_2.setText(list.get(1).name);
			}
		}
	}
	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	@Override
	protected void onDestroy() {
		// Calls the presenter's cancle before teardown, since callbacks touch this activity's
		// views.
		venuePersenter.cancle();
		super.onDestroy();
	}
}
