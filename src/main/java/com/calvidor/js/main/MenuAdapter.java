/*
 * Grid menu adapter for the main activity's tab bar. It holds a fixed list of three MenuTabs built
 * from string and drawable resources and remembers one selected index. getView uses that index to
 * choose the on or off icon, text color and background for each cell. select() changes the index
 * and redraws the grid.
 */
package com.calvidor.js.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.js.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	/**
	 * The order of tabs must match the position cases in MainActivity's click listener: 0 main, 1
	 * the die title tab, 2 user.
	 */
	List<MenuTab> menuTabs;

	LayoutInflater mInflater;
	
	Context context;

	public MenuAdapter(Context context) {
		menuTabs = new ArrayList<MenuTab>();

		this.context = context;
		mInflater = LayoutInflater.from(context);

		menuTabs.add(new MenuTab(context.getString(R.string.main_title),
				R.drawable.ic_tab_more_on_night,
				R.drawable.ic_tab_more_off_night));

		menuTabs.add(new MenuTab(context.getString(R.string.die_title),
				R.drawable.ic_tab_essay_on_night,
				R.drawable.ic_tab_essay_off_night));

		menuTabs.add(new MenuTab(context.getString(R.string.user_title),
				R.drawable.ic_tab_my_on_night,
				R.drawable.ic_tab_my_off_night));

	}
	
	/**
	 * Index of the highlighted cell; 0 by default, matching the first tab that MainActivity shows
	 * on start.
	 */
	private int mSelect = 0;

	public void select(int p) {
		this.mSelect = p;
		// Notifying the grid makes it call getView again, so the old and new cells swap styles.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menuTabs.size();
	}

	@Override
	public Object getItem(int position) {
		return menuTabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HondleView hondleView;

		// A recycled cell keeps its holder in the tag, which avoids a findViewById on every bind.
		if (convertView == null) {

			hondleView = new HondleView();

			convertView = mInflater.inflate(R.layout.menu_tab_item, parent,
					false);

			hondleView.iv = (ImageView) convertView.findViewById(R.id.iv_cion);
			hondleView.tv = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(hondleView);
		} else {
			hondleView = (HondleView) convertView.getTag();
		}

		// Every branch resets the icon, color and background, so a recycled cell never keeps the
		// styling of another position.
		if (mSelect == position) {
			hondleView.iv.setImageResource(menuTabs.get(position).onsrc);
			hondleView.tv.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.title));
		} else {
			hondleView.iv.setImageResource(menuTabs.get(position).offsrc);
			hondleView.tv.setTextColor(context.getResources().getColor(R.color.darkgray));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.tran));
		}
		hondleView.tv.setText(menuTabs.get(position).name);

		return convertView;
	}

	/**
	 * Caches a cell's icon and label views, stored as the cell's tag.
	 */
	static class HondleView {
		ImageView iv;
		TextView tv;
	}
}
