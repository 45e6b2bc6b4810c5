/*
 * Adapter that feeds one horizontal list of DieFrend rows. Each call to updateData replaces the
 * whole list and redraws it. getView reuses row views through a cached holder, fills in name and
 * dates from format strings, and loads the photo from the download URL or shows a placeholder.
 */
package com.calvidor.js.dao.adapter;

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
import com.calvidor.js.http.API;

import java.util.ArrayList;
import java.util.List;

/**
 * 祭奠首页面Adapter
 */
public class DaoAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. Entries are copied in, so later changes to the caller's list do not
     * affect the rows.
     */
    private List<DieFrend> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public DaoAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears and refills the list rather than appending. The argument must not be null, which the
     * fragment's callbacks ensure before calling.
     */
    public void updateData(List<DieFrend> entities) {
        list.clear();
        list.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DieFrend getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag on first inflate, so recycled rows skip the
        // findViewById lookups.
        HondleView hondleView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dao_item, parent, false);
            hondleView = new HondleView();

            hondleView.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
            hondleView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hondleView.tvBirth = (TextView) convertView.findViewById(R.id.tv_birth);
            hondleView.tvDie = (TextView) convertView.findViewById(R.id.tv_die);

            convertView.setTag(hondleView);
        } else {
            hondleView = (HondleView) convertView.getTag();
        }
        DieFrend entity = list.get(position);
        hondleView.tvName.setText(entity.name);
        // The birth and die strings are inserted unchanged into the resource format strings.
        hondleView.tvBirth.setText(String.format(mContext.getString(R.string.brith_date), entity.birth));
        hondleView.tvDie.setText(String.format(mContext.getString(R.string.die_date), entity.die));

        // An empty or null photo id shows a fixed placeholder. Because the image is always set, a
        // recycled row never keeps the previous entry's picture.
        if (TextUtils.isEmpty(entity.photo)) {
            hondleView.iv.setImageResource(R.drawable.munion_bottombar_user);
        } else {
            // The photo id is appended directly to FILE_DOWN_URL as the download id parameter.
            ImageLoader.getInstance().displayImage(API.FILE_DOWN_URL + entity.photo, hondleView.iv, DivineApp.getOptionPerson());
        }
        return convertView;
    }

    static class HondleView {
        ImageView iv;
        TextView tvName;
        TextView tvBirth;
        TextView tvDie;
    }
}
