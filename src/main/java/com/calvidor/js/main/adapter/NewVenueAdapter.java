/*
 * Backs an endlessly scrolling list of newly created venues, each shown as a two-coloured name
 * line and a friendly creation time. As in DailyAdapter, getCount reports Integer.MAX_VALUE
 * whenever any venue is loaded and getItem wraps positions by modulo, so rows repeat. updateData
 * appends or replaces venues, and getSelectPosition yields an index that climbs by one per call.
 */
package com.calvidor.js.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.js.R;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.util.CalenderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新展馆 adapter
 */
public class NewVenueAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<Venue> list = new ArrayList<Venue>();
	private int mSelectPosition = 0;

	public NewVenueAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void updateData(List<Venue> data, boolean isAdd) {

		if (!isAdd) {
			list.clear();
		}

		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Successive calls return 1, 2, 3 and so on while data exists, because the limit is
	 * Integer.MAX_VALUE - 4; with an empty list 0 < -4 is false, so it returns 0.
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
	public Venue getItem(int position) {
		// With 3 venues, position 7 reads index 1, so no position ever goes out of range.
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
			convertView = inflater.inflate(R.layout.main_new_item, parent, false);
			hondleView = new HondleView();
			hondleView.iv = (ImageView) convertView.findViewById(R.id.iv_item);
			hondleView.tvName = (TextView) convertView.findViewById(R.id.tv_name_item);
			hondleView.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item);
			convertView.setTag(hondleView);
		} else {
			hondleView = (HondleView) convertView.getTag();
		}

		Venue v = getItem(position);

		hondleView.tvName.setText(getSpannableString(v.name + "纪念馆", v.name));

		hondleView.tvTime.setText(CalenderUtil.friendly_time(v.create_time));

		return convertView;
	}
	
	 /**
	  * Colours the first title.length() characters darkcyan and the rest coral, so source must
	  * begin with title. For example, with name "AB" the span 0..2 covers the name and 2..end
	  * covers the suffix.
	  */
	 private SpannableString getSpannableString(String source, String title) {
	        SpannableString spannableString = new SpannableString(source);
	        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.darkcyan)), 0,
	                title.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.coral)),
	                title.length(), source.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
	        return spannableString;
	    }

	static class HondleView {
		ImageView iv;
		TextView tvName;
		TextView tvTime;
	}
}
