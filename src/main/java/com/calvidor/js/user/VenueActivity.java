/*
 * Shows one venue: its image and inscription, its DieFrend entries with their kinship, wealth and
 * upkeep totals, the offered flowers and tributes, and a message list. Loading is chained. The
 * DieFrend list for the VENUE_ID extra comes first, and its first entry's venue_id is then used to
 * fetch the Venue itself. Messages load in parallel through DailyModel. Making an offering or
 * posting a message shows cancelProgressDialog, calls a model, and relies on the callbacks to
 * dismiss it through diss. Background music follows the shared MUSIC_ON_OFF preference and is
 * released in onDestroy.
 */
package com.calvidor.js.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.library.framework.base.BaseActivity;
import com.library.framework.util.SharedPreferencesUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidor.js.DivineApp;
import com.calvidor.js.HorizontalListView;
import com.calvidor.js.R;
import com.calvidor.js.entity.ArticleItem;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.modle.DailyModel;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.modle.VenueModel;
import com.calvidor.js.util.CancelProgressDialog;
import com.calvidor.js.util.MusicUtil;
import com.calvidor.js.util.Utils;
import com.calvidor.js.venue.ArticleDialog;
import com.calvidor.js.venue.ArtileFlowerAdapter;
import com.calvidor.js.venue.DivineAdapter;
import com.calvidor.js.venue.DivineListDialog;
import com.calvidor.js.venue.EditDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_memorial)
public class VenueActivity extends BaseActivity {
	public static final String VENUE_ID = "venue_id";

	@ViewInject(R.id.iv)
	private ImageView iv;

	@ViewInject(R.id.iv_f1)
	private ImageView iv_f1;

	@ViewInject(R.id.iv_f2)
	private ImageView iv_f2;

	@ViewInject(R.id.tv_wealth)
	private TextView tv_wealth;

	@ViewInject(R.id.tv_repair)
	private TextView tv_repair;

	@ViewInject(R.id.tv_love)
	private TextView tv_love;

	@ViewInject(R.id.tv_name_1)
	private TextView tv_name_1;

	@ViewInject(R.id.tv_name_2)
	private TextView tv_name_2;

	@ViewInject(R.id.tvMZ)
	private TextView tvMZ;

	@ViewInject(R.id.cbMusic)
	private CheckBox cbMusic;

	@ViewInject(R.id.hlv_hua)
	private HorizontalListView hlv_hua;

	@ViewInject(R.id.hlv_gp)
	private HorizontalListView hlv_gp;

	@ViewInject(R.id.lvLiuYan)
	private ListView lvLiuYan;

	/**
	 * Null until getVenueSuccess; the offering and message handlers return early while it is null.
	 */
	private Venue mVenue;
	private VenueModel venueModel;
	private DailyModel dailyModel;
	private UserModel userModel;
	/**
	 * Set by getByVenueIDSuccess. addFlower needs it non-empty, because every offering is sent for
	 * all of its entries.
	 */
	private List<DieFrend> dieFrends;
	private ArticleItem mArticleItem;// 当前选中的贡品或鲜花
	private ArtileFlowerAdapter artileAdapter;// 文章
	private ArtileFlowerAdapter flowerAdapter;// 花
	private DivineAdapter adapter;
	private CancelProgressDialog cancelProgressDialog;
	/**
	 * Created only when music is switched on, so every use checks it for null.
	 */
	private MusicUtil musicUtil;

	public static void startUI(Context context, String venueId) {
		Intent intent = new Intent(context, VenueActivity.class);
		intent.putExtra(VENUE_ID, venueId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		String id = getIntent().getStringExtra(VENUE_ID);
		cancelProgressDialog = new CancelProgressDialog(this);
		venueModel = new VenueModel(venueCallback);
		dailyModel = new DailyModel(dailyCallback);
		userModel = new UserModel(new UserModel.ACallback() {
			@Override
			public void error(String info) {
			}
		});
		// Dismissed through diss in three cases: after getVenueSuccess, in getByVenueIDSuccess
		// when the list comes back empty, or on a venue error.
		cancelProgressDialog.show();
		venueModel.getByVenueIDFriend(id);
		flowerAdapter = new ArtileFlowerAdapter(this, 0);
		artileAdapter = new ArtileFlowerAdapter(this, 1);
		hlv_gp.setAdapter(artileAdapter);
		hlv_hua.setAdapter(flowerAdapter);
		adapter = new DivineAdapter(this);
		lvLiuYan.setAdapter(adapter);
		dailyModel.getVenueList(id);
		
		boolean musicFlag = SharedPreferencesUtils.getInstance().getBoolean("MUSIC_ON_OFF", true);
		// MusicUtil is created before setChecked. If the checked-change handler then runs, it
		// finds an instance and only calls start.
		if (musicFlag) {
			musicUtil = new MusicUtil();
			musicUtil.play(this);
			cbMusic.setChecked(true);
		} else {
			cbMusic.setChecked(false);
		}
	}

	@OnClick(R.id.tvSelectFlower)
	public void tvSelectFlowerOnClick(View view) {
		addFlower(0);
	}

	@OnClick(R.id.tvSelectGp)
	public void tvSelectGpOnClick(View view) {
		addFlower(1);
	}

	@OnClick(R.id.tvSelectDao)
	public void tvSelectDaoOnClick(View view) {
		// Returns early when Utils.isFastMoveClick(600) is true or the venue has not loaded, since
		// the message needs its id and name.
		if (Utils.isFastMoveClick(600) || mVenue == null) {
			return;
		}
		new EditDialog(this, new EditDialog.ICallback() {

			@Override
			public void onOK(String content) {
				cancelProgressDialog.show();
				// A fresh UserModel is used only to read login state and name. Guests get a guest
				// label followed by Math.round(Math.random() * 8888), a number from 0 to 8888.
				UserModel userModel = new UserModel();
				DailyEntity entity = new DailyEntity();
				entity.content = content;
				entity.user_name = userModel.isLogin() ? userModel.getName() : "游客" + Math.round(Math.random() * 8888);
				entity.venue_id = mVenue.id;
				entity.venue_name = mVenue.name;
				dailyModel.addDaily(entity);
			}
		}).show();
	}

	@OnCompoundButtonCheckedChange(R.id.cbMusic)
	private void checkedChangeOnClick(CompoundButton buttonView, boolean isChecked) {
		SharedPreferencesUtils.getInstance().putBoolean("MUSIC_ON_OFF", isChecked, true);
		if (isChecked) {
			// Created lazily when music was off at start; a new instance gets play and then start.
			if (musicUtil == null) {
				musicUtil = new MusicUtil();
				musicUtil.play(this);
			}
			musicUtil.start();
		} else {
			if (musicUtil != null) {
				musicUtil.pause();
			}
		}
	}

	@OnClick(R.id.tvLiuyan)
	public void tvLiuyanOnClick(View view) {
		if (Utils.isFastMoveClick(600)) {
			return;
		}
		boolean isShow = lvLiuYan.isShown();
		lvLiuYan.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.tvDivine)
	private void divineOnClick(View view) {
		if (Utils.isFastMoveClick(600)) {
			return;
		}
		new DivineListDialog(this, getIntent().getStringExtra(VENUE_ID)).show();
	}

	private void addFlower(final int type) {
		if (Utils.isFastMoveClick(600)) {
			return;
		}
		// The dialog opens only once both the DieFrend list and the venue have loaded, because the
		// request needs both.
		if (dieFrends == null || dieFrends.isEmpty() || mVenue == null) {
			return;
		}
		new ArticleDialog(this, type, new ArticleDialog.ICallback() {

			@Override
			public void OnArticleItemClick(ArticleItem articleItem) {
				// The balance is checked against the item's price before any request is made. The
				// deduction happens only after the server confirms, in addArticleFloralSusscee, so
				// a failed request leaves the balance unchanged.
				if (userModel.isMoney(articleItem.money)) {
					cancelProgressDialog.show();
					// Kept so the success callback, which receives only the type, knows which item
					// to add and how much to deduct.
					mArticleItem = articleItem;
					StringBuffer sb = new StringBuffer();
					// Joins ids with commas: ids 7 and 9 give "7,9,", and the substring drops the
					// trailing comma to send "7,9". The list is non-empty here, so the buffer
					// always has a comma to remove.
					for (DieFrend dieFrend : dieFrends) {
						sb.append(dieFrend.id).append(",");
					}
					String darwable;
					if (type == 0) {
						darwable = Utils.getFlowers(articleItem.darwable);
					} else {
						darwable = Utils.getArticles(articleItem.darwable);
					}
					// These are the same two strings that getVenueListSuccess drops from the
					// message list.
					String remark = type == 0 ? "鲜花" : "上贡品";
					venueModel.addArticleFloral(type, mVenue.id, darwable,
							sb.substring(0, sb.length() - 1), String.valueOf(articleItem.money),
							remark, mVenue.name);
				} else {
					Toast.makeText(VenueActivity.this, "元宝不足请等待!", Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}

	/**
	 * 加载好友界面
	 */
	private void setFriend(List<DieFrend> data) {
		// Null or empty data changes nothing. Only one or two entries get a photo and name, and
		// with one the second slot is hidden.
		if (data != null && !data.isEmpty()) {

			if (data.size() == 1) {
				iv_f2.setVisibility(View.GONE);
				tv_name_2.setVisibility(View.GONE);
				DieFrend dieFrend = data.get(0);
				ImageLoader.getInstance().displayImage("http://divine-files.example//Divine.php/File/download?id=" + dieFrend.photo, iv_f1,
						DivineApp.getOptionPerson());
				tv_name_1.setText(dieFrend.name);
			} else if (data.size() == 2) {
				DieFrend dieFrend = data.get(0);
				ImageLoader.getInstance().displayImage("http://divine-files.example//Divine.php/File/download?id=" + dieFrend.photo, iv_f1,
						DivineApp.getOptionPerson());
				tv_name_1.setText(dieFrend.name);
				DieFrend two = data.get(1);
				ImageLoader.getInstance().displayImage("http://divine-files.example//Divine.php/File/download?id=" + two.photo, iv_f2, DivineApp.getOptionPerson());
				tv_name_2.setText(two.name);
			}
			// Each total starts at 100, and a non-numeric field keeps that default. One entry with
			// kinship "50" and treasure "20" gives 50, 20 and upkeep 70. Two entries (50, "x") and
			// (30, 20) give kinship 80, wealth 100 + 20 = 120 and upkeep 200. With more than two
			// entries neither branch runs, so all three show 100.
			int loveInt = 100;
			int wealthInt = 100;
			int repairInt = 100;
			// kinship是亲情值
			// treasure是财富值
			if (data.size() == 1) {
				if (Utils.isNumeric(data.get(0).kinship)) {
					loveInt = Integer.valueOf(data.get(0).kinship);
				}
				if (Utils.isNumeric(data.get(0).treasure)) {
					wealthInt = Integer.valueOf(data.get(0).treasure);
				}
				repairInt = loveInt + wealthInt;
			} else if (data.size() == 2) {
				if (Utils.isNumeric(data.get(0).kinship)) {
					loveInt = Integer.valueOf(data.get(0).kinship);
				}
				if (Utils.isNumeric(data.get(0).treasure)) {
					wealthInt = Integer.valueOf(data.get(0).treasure);
				}
				if (Utils.isNumeric(data.get(1).kinship)) {
					loveInt += Integer.valueOf(data.get(1).kinship);
				}
				if (Utils.isNumeric(data.get(1).treasure)) {
					wealthInt += Integer.valueOf(data.get(1).treasure);
				}
				repairInt = loveInt + wealthInt;
			}
			tv_love.setText("亲情:" + loveInt);
			tv_wealth.setText("财富:" + wealthInt);
			tv_repair.setText("修缮:" + repairInt);
		}
	}

	/**
	 * Called from the model callbacks that end a request shown with the progress dialog.
	 */
	private void diss() {
		cancelProgressDialog.dismiss();
	}

	private DailyModel.ACallback dailyCallback = new DailyModel.ACallback() {

		@Override
		public void getVenueListSuccess(List<DailyEntity> data) {
			if (data != null && !data.isEmpty()) {
				List<DailyEntity> tempList = new ArrayList<>();
				for (DailyEntity entity : data) {
					String content = entity.content;
					// Drops entries whose content is exactly one of the two offering remarks; the
					// list is hidden when nothing else remains.
					if (!"鲜花".equals(content) && !"上贡品".equals(content)) {
						tempList.add(entity);
					}
				}
				lvLiuYan.setVisibility(tempList.isEmpty() ? View.GONE : View.VISIBLE);
				adapter.addAll(tempList);
			}
		}

		@Override
		public void addDailySuccess() {
			diss();
			Toast.makeText(VenueActivity.this, "祭拜成功!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void error(String msg) {
			diss();
		}
	};
	private VenueModel.ACallback venueCallback = new VenueModel.ACallback() {

		@Override
		public void getVenueSuccess(Venue obj) {
			mVenue = obj;
			artileAdapter.update(obj.articles_src);
			flowerAdapter.update(obj.florals_src);
			int mouldSrcDrawable = Utils.getMouldSrcDrawable(obj.mould_src);
			if (mouldSrcDrawable != -1) {
				iv.setImageResource(mouldSrcDrawable);
			} else {
				iv.setImageResource(R.drawable.moudle_a);// 没有对应模板时使用默认图
			}
			if (TextUtils.isEmpty(obj.inscriptions)) {
				tvMZ.setVisibility(View.GONE);// 没有墓志铭就隐藏
			} else {
				tvMZ.setText("墓志铭:" + obj.inscriptions);
			}
			diss();
		}

		@Override
		public void getByVenueIDSuccess(List<DieFrend> objList) {
			// 获取亡灵
			dieFrends = objList;
			setFriend(objList);
			if (objList != null && !objList.isEmpty()) {
				// The Venue is fetched by the first entry's venue_id rather than the VENUE_ID
				// extra. When the list is empty the chain stops here and the dialog is dismissed.
				venueModel.getVenue(objList.get(0).venue_id);
			} else {
				diss();
			}
		}

		@Override
		public void addArticleFloralSusscee(int type) {
			diss();
			if (type == 0) {
				flowerAdapter.add(Utils.getFlowers(mArticleItem.darwable));
				Toast.makeText(VenueActivity.this, R.string.flowler_ok, Toast.LENGTH_SHORT).show();
			} else {
				artileAdapter.add(Utils.getArticles(mArticleItem.darwable));
				Toast.makeText(VenueActivity.this, R.string.gp_ok, Toast.LENGTH_SHORT).show();
			}
			userModel.updateMoney(false, mArticleItem.money);// 扣除元宝
		}

		@Override
		public void error(String msg) {
			diss();
		}
	};

	@Override
	protected void onDestroy() {
		if (musicUtil != null) {
			// musicUtil is null when music was never switched on, so release happens only for an
			// existing player.
			musicUtil.distory();
		}
		super.onDestroy();
	}
}
