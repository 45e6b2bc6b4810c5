/*
 * A cancelable dialog that loads the list for one venue id and shows it in a ListView through
 * DivineAdapter. The constructor builds the model around the callback. onCreate binds the views
 * and adapter, shows the progress view and starts the request. The callback fills the adapter on
 * success and hides the progress view on success or error.
 */
package com.calvidor.js.venue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calvidor.js.R;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.modle.DailyModel;

import java.util.List;

public class DivineListDialog extends Dialog{
	private ListView listView ;
	private DivineAdapter adapter ;
	private View pBLoad ;
	private String venue_id ;
	/**
	 * The callback reads adapter and pBLoad, which are assigned only in onCreate, so it must not
	 * fire before then.
	 */
	private DailyModel.ACallback callback = new DailyModel.ACallback(){
		@Override
		public void getVenueListSuccess(List<DailyEntity> data) {
			adapter.addAll(data);
			pBLoad.setVisibility(View.GONE);
		}
		@Override
		public void error(String error) {
			pBLoad.setVisibility(View.GONE);
		}
	};
	private DailyModel dailyModel ;
	public DivineListDialog( Context context ,String venue_id ) {
		super(context,R.style.dialog_style);
		this.venue_id = venue_id ;
		dailyModel = new DailyModel(callback);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.divine_dialog);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		listView = (ListView) findViewById(R.id.gv);
		pBLoad = findViewById(R.id.pBLoad);
		adapter = new DivineAdapter(getContext());
		listView.setAdapter(adapter);
		pBLoad.setVisibility(View.VISIBLE);
		// This runs only after the adapter and progress view above exist, because the callback
		// uses both.
		dailyModel.getVenueList(venue_id);
		findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
