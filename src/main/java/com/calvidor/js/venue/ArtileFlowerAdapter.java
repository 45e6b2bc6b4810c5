/*
 * Grid adapter that shows a venue's items from a comma-separated code string. Each code goes
 * through the Utils lookup chosen by type, flowers for 0 and tributes otherwise. A code with no
 * built-in drawable is fetched from the server, with the code used as the file id.
 */
package com.calvidor.js.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidor.js.DivineApp;
import com.calvidor.js.R;
import com.calvidor.js.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 供花适配器
 * 
 */
public class ArtileFlowerAdapter extends BaseAdapter {

	private int type;
	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;

	public ArtileFlowerAdapter(Context context, int type) {
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the whole list: with type 0, "2,3,abc" gives three cells, two built-in flowers and
	 * one loaded for id abc. An empty src still yields one cell with an empty code.
	 */
	public void update(String src) {// src：1,1,2,5,4,2
		list.clear();
		String[] data = src.split(",");
		list.addAll(Arrays.asList(data));

		notifyDataSetChanged();
	}

	public void add(String src){
		list.add(src);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.article_flower_item, parent,
					false);

			imageView = (ImageView) convertView.findViewById(R.id.iv);
			
			// The tag holds the ImageView itself, since the row needs no other view.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		int drawable;
		if(type==0){
			drawable = Utils.getFlowerDrawable(getItem(position));
		}else{
			drawable = Utils.getArticleDrawable(getItem(position));
		}
		// 非内置图片时从服务器加载
		if(-1==drawable){
			ImageLoader.getInstance().displayImage("http://files.example//Divine.php/File/download?id="
							+ getItem(position), imageView, DivineApp.getOptionPic());
		}else{
			imageView.setImageResource(drawable);
		}
		return convertView;
	}
}
