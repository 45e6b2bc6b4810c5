package com.calvidor.js.venue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.js.R;
import com.calvidor.js.entity.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog offering a fixed catalog in a grid: flowers when type is 0 and tributes otherwise, each
 * with a drawable and a price. The constructor chooses the list once, and the adapter and the
 * click handler share it. Tapping a cell passes that item to the caller's ICallback and closes the
 * dialog. The cancel icon, back or a touch outside only close it.
 */
public class ArticleDialog extends Dialog {

	private List<ArticleItem> articleItems;// 数据
	private int type;

	/**
	 * Receives the tapped item; it is the caller's only way to learn the choice.
	 */
	public interface ICallback {
		public void OnArticleItemClick(ArticleItem item);
	}

	private ICallback callback;

	private TextView tvTitle;
	private GridView gridView;

	public ArticleDialog(Context context, int type, ICallback callback) {
		super(context, R.style.dialog_style);
		// Any type other than 0 selects tributes, and the title uses the same test, so list and
		// title stay in step.
		if (type == 0) {
			articleItems = getFlower();
		} else {
			articleItems = getTribute();
		}
		this.type = type;
		this.callback = callback;
	}

	/**
	 * Flower entries all pass 0 as the third argument and tribute entries 1, matching the type
	 * that chose the list.
	 */
	private List<ArticleItem> getFlower() {
		List<ArticleItem> ArticleItems = new ArrayList<ArticleItem>();
		ArticleItems.add(new ArticleItem(R.drawable.qm_flower_002, 50, 0));
		ArticleItems.add(new ArticleItem(R.drawable.qm_flower_003, 60, 0));
		ArticleItems.add(new ArticleItem(R.drawable.qm_flower_004, 70, 0));
		ArticleItems.add(new ArticleItem(R.drawable.qm_flower_005, 100, 0));
		ArticleItems.add(new ArticleItem(R.drawable.qm_flower_006, 80, 0));
		return ArticleItems;
	}

	private List<ArticleItem> getTribute() {
		List<ArticleItem> ArticleItems = new ArrayList<ArticleItem>();
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_003, 200, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_004, 100, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_005, 50, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_006, 60, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_007, 50, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_008, 60, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_009, 70, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_010, 80, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_011, 50, 1));
		ArticleItems.add(new ArticleItem(R.drawable.qm_tribute_012, 50, 1));
		return ArticleItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_dialog);

		setCanceledOnTouchOutside(true);
		setCancelable(true);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		gridView = (GridView) findViewById(R.id.gv);
		gridView.setAdapter(new ArticleAdapter(getContext(), articleItems));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// callback must be non-null; it runs before dismiss, so the caller gets the item
				// while the dialog is still showing.
				callback.OnArticleItemClick(articleItems.get(position));
				dismiss();
			}
		});

		findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvTitle.setText(type == 0 ? "献花" : "贡品");
	}

	/**
	 * Reuses recycled rows: the first inflation stores a HondlerView with the image and price
	 * views in the row's tag, so later binds skip findViewById.
	 */
	class ArticleAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<ArticleItem> articleItems;// 数据

		public ArticleAdapter(Context context, List<ArticleItem> articleItems) {
			this.articleItems = articleItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return articleItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HondlerView hondlerView;
			if (convertView == null) {
				hondlerView = new HondlerView();
				convertView = inflater.inflate(R.layout.article_item, parent,
						false);

				hondlerView.iv = (ImageView) convertView
						.findViewById(R.id.iv);
				hondlerView.tv = (TextView) convertView
						.findViewById(R.id.tv);

				convertView.setTag(hondlerView);
			} else {
				hondlerView = (HondlerView) convertView.getTag();
			}
			hondlerView.iv.setImageResource(articleItems.get(position).darwable);
			// The item's money fills the %s in a fixed template, e.g. 50 is placed between the
			// fixed prefix and the trailing $.
			hondlerView.tv.setText(String.format("元宝%s$", articleItems.get(position).money));
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return articleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable ids, so the position is used.
			return position;
		}

		class HondlerView {
			ImageView iv;
			TextView tv;
		}
	}
}
