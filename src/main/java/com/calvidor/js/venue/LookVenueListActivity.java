/*
 * Screen that loads the user's venues through VenueModel into a three-column grid, showing a
 * progress dialog while each request runs. Tapping a cell opens EditVenueActivity for that venue's
 * id. A long press toggles the adapter's edit mode to reveal delete controls. A delete shows the
 * dialog and asks the model to remove the venue, and a successful delete reloads the full list.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.library.framework.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calvidor.js.R;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.modle.VenueModel;
import com.calvidor.js.util.CancelProgressDialog;

import java.util.List;

@ContentView(R.layout.look_venue_activity)
public class LookVenueListActivity extends BaseActivity {
	
	@ViewInject(R.id.gv)
	private GridView gridView;
	
	private VenueModel venueModel;
	private LookVenueAdapter adapter;
	@ViewInject(R.id.tvtitle)
	private TextView tvtitle;
	private 	CancelProgressDialog cancelProgressDialog;
	
	
	public static  void startUI(Context context){
		Intent intent = new Intent(context,LookVenueListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tvtitle.setText("纪念馆");
		cancelProgressDialog = new CancelProgressDialog(this);
		// The callback field is assigned during construction, before onCreate runs, so it is
		// non-null here.
		venueModel = new VenueModel(callback);
		adapter = new LookVenueAdapter(this,new LookVenueAdapter.Callback() {
			
			@Override
			public void delVenue(Venue venue) {
				// The dialog is dismissed later by either delVenueSuccess or error.
				cancelProgressDialog.show();
				venueModel.delVenue(venue.id);
			}
		});
		gridView.setAdapter(adapter);
		cancelProgressDialog.show();
		// The result comes back through getUserListSuccess or error, and both dismiss the dialog.
		venueModel.getUserList();
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EditVenueActivity.startUI(LookVenueListActivity.this, adapter.getItem(position).id);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.editChange();
				// Returning true consumes the long press, so the normal item click does not also
				// open the editor.
				return true;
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
	private VenueModel.ACallback  callback = new VenueModel.ACallback() {
		
		@Override
		public void getUserListSuccess(List<Venue> data) {
			cancelProgressDialog.dismiss();
			adapter.addList(data);
		}
		@Override
		public void error(String error) {
			// The grid keeps whatever contents it already had.
			cancelProgressDialog.dismiss();
		}
		@Override
		public void delVenueSuccess() {
			cancelProgressDialog.dismiss();
			Toast.makeText(LookVenueListActivity.this, "删除成功!",Toast.LENGTH_SHORT).show();
			// The full list is fetched again, and addList replaces the adapter contents so the
			// deleted venue no longer appears.
			venueModel.getUserList();
		}
	};

}
