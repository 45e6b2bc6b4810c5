/*
 * Adapter that shows deceased records as cells with a photo, a name and birth and death dates.
 * addList replaces the whole backing list and refreshes the view. getView reuses recycled cells
 * through a holder stored in the view tag. editChange flips an edit flag, refreshes the view and
 * returns the new value.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidor.js.DivineApp;
import com.calvidor.js.R;
import com.calvidor.js.entity.DieFrend;

import java.util.ArrayList;
import java.util.List;

public class LookDivineAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater ;
	/**
	 * The adapter keeps its own list: addList copies elements in, so later changes to the caller's
	 * list don't show here.
	 */
	private List<DieFrend> list = new ArrayList<DieFrend>();
	private boolean isEdit = false ;
	public LookDivineAdapter (Context context){
		this.mContext = context;
		inflater = LayoutInflater.from(context) ;
	}
	public boolean editChange() {
		// Returns the new state; e.g. the first call after construction returns true.
		this.isEdit = !isEdit ;
		notifyDataSetChanged();
		return isEdit ;
	}

	public void addList(List<DieFrend> data){
		list.clear();
		// A null data throws here, after the list has already been cleared.
		list.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public DieFrend getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across addList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HondleView hondleView  = null;
		// A new cell is inflated only when there is no recycled view; a recycled one already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dao_item, parent, false);
			hondleView = new HondleView();
			hondleView.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
			hondleView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			hondleView.tvBirth = (TextView) convertView.findViewById(R.id.tv_birth);
			hondleView.tvDie = (TextView) convertView.findViewById(R.id.tv_die);
			convertView.setTag(hondleView);
		}else{
			hondleView = (HondleView)convertView.getTag();
		}
		final DieFrend dieFrend = list.get(position);
		hondleView.tvName.setText(dieFrend.name);
		// Each date is put into its string resource with String.format.
		hondleView.tvBirth.setText(String.format(mContext.getString(R.string.brith_date), dieFrend.birth));
		hondleView.tvDie.setText(String.format(mContext.getString(R.string.die_date), dieFrend.die));
		// An empty or null photo id shows the default drawable and makes no network request.
		if (TextUtils.isEmpty(dieFrend.photo)) {
			hondleView.iv.setImageResource(R.drawable.munion_bottombar_user);
		}else{
			ImageLoader.getInstance().displayImage("http://files.example//Divine.php/File/download?id=" + dieFrend.photo, hondleView.iv,DivineApp.getOptionPerson());
		}
		return convertView;
	}
	/**
	 * Caches a cell's child views so that binding does not repeat findViewById.
	 */
	static class HondleView{
		ImageView iv ;
		TextView tvName ;
		TextView tvBirth ;
		TextView tvDie ;
	}
}
