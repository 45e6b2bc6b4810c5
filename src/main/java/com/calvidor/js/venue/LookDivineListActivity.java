/*
 * Shows the user's deceased records in a three-column grid. onCreate injects the views, builds the
 * progress dialog, model and adapter, shows the dialog and requests the list. The callback closes
 * the dialog and hands the data to the adapter. Tapping a cell opens EditDieActivity for that
 * record.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.library.framework.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calvidor.js.R;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.util.CancelProgressDialog;

import java.util.List;

/**
 * 逝者
 */
@ContentView(R.layout.look_venue_activity)
public class LookDivineListActivity extends BaseActivity{
	@ViewInject(R.id.gv)
	private GridView gridView ;
	@ViewInject(R.id.tvtitle)
	private TextView tvtitle ;
	private LookDivineAdapter adapter ;
	private FriendModel friendModel ;
	private CancelProgressDialog cancelProgressDialog ;
	public static void startUI(Context context){
		Intent intent = new Intent(context,LookDivineListActivity.class);
		context.startActivity(intent);
	}
	private FriendModel.ACallback callback = new FriendModel.ACallback() {
		@Override
		public void getUserListSuccess(List<DieFrend> data) {
			cancelProgressDialog.dismiss();
			adapter.addList(data);
		}
		@Override
		public void error(String error) {
			cancelProgressDialog.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the @ContentView layout and fills gridView and tvtitle before they are used below.
		ViewUtils.inject(this);
		tvtitle.setText("已故亲友");
		cancelProgressDialog = new CancelProgressDialog(this);
		friendModel = new FriendModel(callback);
		adapter = new LookDivineAdapter(this);
		gridView.setAdapter(adapter);
		// The dialog is shown before the request, because both callback paths dismiss it.
		cancelProgressDialog.show();
		friendModel.getUserList();
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes request code 0, so EditDieActivity's RESULT_OK comes back with that code.
				EditDieActivity.startUI(LookDivineListActivity.this, adapter.getItem(position).id, 0);
			}
		});
	}
	@OnClick(R.id.ivBack)
	private void back(View v){
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
