/*
 * Backs an endlessly scrolling list of daily log entries. Once any data exists, getCount reports
 * Integer.MAX_VALUE and getItem maps every position back onto the stored list by modulo, so rows
 * repeat in a cycle. updateData appends or replaces entries, and getSelectPosition supplies an
 * index that advances on each call.
 */
package com.calvidor.js.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvidor.js.R;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.util.CalenderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志适配器
 */
public class DailyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DailyEntity> list = new ArrayList<DailyEntity>();
	private int mSelectPosition = 0;

	public DailyAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isAdd true the new entries are appended after the existing ones; with false they
	 * replace them.
	 */
	public void updateData(List<DailyEntity> data, boolean isAdd) {

		if (!isAdd) {
			list.clear();
		}

		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Advances the stored index by one and returns it, wrapping to 0 once it reaches getCount() -
	 * 4. Because getCount is Integer.MAX_VALUE whenever data exists, successive calls return 1, 2,
	 * 3 and so on. With no data the check 0 < -4 fails, so it returns 0.
	 */
	public int getSelectPosition() {
		if (mSelectPosition < getCount() - 4) {
			mSelectPosition++;
			return mSelectPosition;
		} else {
			mSelectPosition = 0;
			return mSelectPosition;
		}
	}

	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public DailyEntity getItem(int position) {
		// Modulo keeps the huge positions in range: with 3 entries, position 7 reads index 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HondleView hondleView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_daily_item, parent, false);
			hondleView = new HondleView();
			hondleView.tvName = (TextView) convertView.findViewById(R.id.tv_name_item);
			hondleView.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item);
			convertView.setTag(hondleView);
		} else {
			hondleView = (HondleView) convertView.getTag();
		}

		DailyEntity entity = getItem(position);

		hondleView.tvName.setText(entity.user_name + "为" + entity.venue_name + "纪念馆献了" + entity.content);
		hondleView.tvTime.setText(CalenderUtil.friendly_time(entity.create_time));

		return convertView;
	}

	static class HondleView {
		TextView tvName;
		TextView tvTime;
	}
}
