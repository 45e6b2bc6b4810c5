/*
 * Displays Venue records as grid cells showing a name, creation time, type label, mode label and a
 * mould image, plus a delete control that is visible only in edit mode. Callers replace the whole
 * data set with addList and flip edit mode with editChange, and both redraw every visible cell. A
 * delete click only passes its Venue to the Callback given at construction, which does the actual
 * removal.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.js.R;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LookVenueAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Venue> list = new ArrayList<Venue>();
	/**
	 * One flag for the whole adapter, so edit mode shows or hides the delete control on every cell
	 * at once.
	 */
	private boolean isEdit = false;
	private Callback callback;
	
	public LookVenueAdapter(Context context,Callback callback) {
		this.callback = callback;
		inflater  = LayoutInflater.from(context);
	}
	/**
	 * Returns the new state after the flip, so the first call returns true.
	 */
	public boolean editChange(){
		isEdit = !isEdit;
		notifyDataSetChanged();
		return isEdit;
	}
	
	/**
	 * Replaces the current contents instead of appending, so a reload after a deletion shows
	 * exactly the fetched list.
	 */
	public void addList(List<Venue> data){
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
	}
	
	public	interface Callback{
		public void delVenue(Venue venue);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Venue getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HondleView  hondleView = null;
		// Holder pattern: the layout is inflated and its children looked up once per new view, and
		// recycled views reuse the cached holder from their tag.
		if(null==convertView){
			convertView = inflater.inflate(R.layout.look_venue_item, parent,
					false);
			hondleView = new HondleView();
			hondleView.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
			hondleView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			hondleView.tv_create = (TextView) convertView.findViewById(R.id.tv_create);
			hondleView.tvType = (TextView) convertView.findViewById(R.id.tvType);
			hondleView.tv_mode_type = (TextView) convertView.findViewById(R.id.tv_mode_type);
			hondleView.tvDel = convertView.findViewById(R.id.tvDel);
			convertView.setTag(hondleView);
		}else{
			hondleView = (HondleView) convertView.getTag();
		}
		final Venue venue = list.get(position);
		hondleView.tvDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The listener is set again on every bind because a recycled view may now show a different
		// position, and each listener captures the venue for this position.
		hondleView.tvDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.delVenue(venue);
			}
		});
		hondleView.tvName.setText(venue.name);
		hondleView.tv_create.setText("创建:"+venue.create_time);
		String content = "事件";
		// Any type other than "0" or "1", including null, keeps the default label.
		if("0".equals(venue.type)){
			content="私人";
		}else if("1".equals(venue.type)){
			content="名人";
		}
			
		hondleView.tvType.setText("类型:"+content);
		// Any mode_type other than "0" or "1", including null, keeps this default label.
		String mode = "多人墓 ";
		if("0".equals(venue.mode_type)){
			mode="单人墓";
		}else if("1".equals(venue.mode_type)){
			mode="双人墓";
		}
			
		hondleView.tv_mode_type.setText("模式:"+mode);
		// Fall back to the default mould image when none matches
		int val = Utils.getMouldSrcDrawable(venue.mould_src);
		if(-1!=val){
			hondleView.iv.setImageResource(val);
		}else{
			hondleView.iv.setImageResource(R.drawable.moudle_a);
		}
		return convertView;
	}
	/**
	 * Cached child views for one cell, stored as the view's tag.
	 */
	static class HondleView{
		ImageView iv;
		TextView  tvName;
		TextView  tv_create;
		TextView  tvType;
		TextView  tv_mode_type;
		View  tvDel;
	}

}
