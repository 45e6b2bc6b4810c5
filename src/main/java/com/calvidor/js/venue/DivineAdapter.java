/*
 * List adapter for DailyEntity rows that shows each entry's content, author name and a relative
 * time from CalenderUtil. The data sits in an internal list that addAll replaces in full. Each row
 * keeps a holder in its tag, so its views are looked up only when the row is first inflated.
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
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.util.CalenderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 祈福
 * 
 */
public class DivineAdapter extends BaseAdapter {

	private List<DailyEntity> dailyEntities = new ArrayList<DailyEntity>();
	private LayoutInflater inflater;

	public DivineAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list appear
	 * only after the next addAll; passing null throws.
	 */
	public void addAll(List<DailyEntity> dailyEntities) {
		this.dailyEntities.clear();
		this.dailyEntities.addAll(dailyEntities);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dailyEntities.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HondleView hondleView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.divine_item, parent, false);

			hondleView = new HondleView();
			hondleView.iv = (ImageView) convertView
					.findViewById(R.id.iv_item);
			hondleView.tvContent = (TextView) convertView
					.findViewById(R.id.tv_name_item);
			hondleView.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			hondleView.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_item);

			convertView.setTag(hondleView);
		} else {
			hondleView = (HondleView) convertView.getTag();
		}
		DailyEntity entity = getItem(position);
		hondleView.tvContent.setText(entity.content);
		hondleView.tvName.setText(entity.user_name);
		hondleView.tvTime.setText(CalenderUtil.friendly_time(entity.create_time));
		return convertView;
	}

	@Override
	public DailyEntity getItem(int position) {
		return dailyEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder kept in each row's tag so getView can rebind a recycled row without searching its
	 * views again.
	 */
	class HondleView {
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		ImageView iv;
	}
}
