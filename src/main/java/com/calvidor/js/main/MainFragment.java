/*
 * Home tab. It shows today's Gregorian and lunar dates with the day's lists of things to do and to
 * avoid, plus three self-advancing views: a recommendation pager, the newest daily entries and the
 * newest created venues. init builds the adapters, registers mainView with the shared
 * MainPersenter and fires three loads. Each success callback fills its adapter and starts a
 * repeating Handler message that keeps paging or scrolling. onDestroyView cancels the presenter
 * and removes those messages, so the loops stop along with the view.
 */
package com.calvidor.js.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calvidor.js.R;
import com.calvidor.js.entity.CommBean;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.main.adapter.CommAdapter;
import com.calvidor.js.main.adapter.DailyAdapter;
import com.calvidor.js.main.adapter.NewVenueAdapter;
import com.calvidor.js.presenter.MainPersenter;
import com.calvidor.js.user.VenueActivity;
import com.calvidor.js.util.CalenderUtil;
import com.calvidor.js.util.DateTime;
import com.calvidor.js.util.LunarCalendar;
import com.calvidor.js.venue.CreateVenueActivity;

import java.util.Calendar;
import java.util.List;

public class MainFragment extends Fragment {

	/**
	 * Handler message codes, one per auto-advancing view; each is re-posted by its own handler
	 * case to form a loop.
	 */
	public static final int COMM_CHANGE = 0x10;
	public static final int NEW_CHANGE = 0x11;
	public static final int CREATE_CHANGE = 0x12;

	@ViewInject(R.id.rg_comm)
	private RadioGroup radioGroup;
	@ViewInject(R.id.lv_create)
	private ListView lvCreate;
	@ViewInject(R.id.lv_new)
	private ListView lvNew;
	@ViewInject(R.id.vp_comm)
	private ViewPager vpComm;

	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_date_n)
	private TextView tv_date_n;
	@ViewInject(R.id.tv_good)
	private TextView tv_good;
	@ViewInject(R.id.tv_bad)
	private TextView tv_bad;
	@ViewInject(R.id.tv_time_title)
	private TextView tv_time_title;
	/**
	 * Backs lvNew, despite the neutral name; the lvNew click handler and the NEW_CHANGE case both
	 * read it.
	 */
	private DailyAdapter adapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_main, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick(R.id.btn_create)
	private void onCreateOnClick(View view) {
		
		// Creating a venue needs a logged-in user; otherwise only a toast is shown.
		if (mainPersenter.isLogin()) {
			CreateVenueActivity.startUI(getActivity());
		}else{
			Toast.makeText(getActivity(), "请登陆", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListener();
		init();
	}

	private void setListener() {
		vpComm.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Pager positions beyond 4 have no radio button and fall back to radio0.
				int id = R.id.radio0;
				switch (position) {
				case 0:
					id = R.id.radio0;
					break;
				case 1:
					id = R.id.radio1;
					break;
				case 2:
					id = R.id.radio2;
					break;
				case 3:
					id = R.id.radio3;
					break;
				case 4:
					id = R.id.radio4;
					break;
				default:
					break;
				}
				radioGroup.check(id);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		lvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows of lvNew map to DailyEntity items, opened by their venue_id.
				VenueActivity.startUI(getActivity(),adapter.getItem(position).venue_id);
			}
		});
		
		lvCreate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Rows of lvCreate come from mNewVenueAdapter and are opened by the venue's id.
				VenueActivity.startUI(getActivity(),mNewVenueAdapter.getItem(position).id);
			}
		});
	}

	

	private MainPersenter mainPersenter;

	private void init() {
		adapter = new DailyAdapter(getActivity());
		mCommAdapter = new CommAdapter(getChildFragmentManager());
		mNewVenueAdapter = new NewVenueAdapter(getActivity());
		// The callback is set before the three requests so that their results reach this
		// fragment's mainView.
		mainPersenter = MainPersenter.getInstance();
		mainPersenter.setCallback(mainView);
		mainPersenter.getNewDaily();
		mainPersenter.getReCommedList();
		mainPersenter.getNewVenueList();

		Calendar c = Calendar.getInstance();

		// Calendar.MONTH is zero-based, hence the +1 (January gives 0 + 1 = 1).
		tv_time_title
				.setText(String.format(getString(R.string.today), c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE), CalenderUtil.dayOfWeek(getActivity(), c)));
		tv_date.setText(c.get(Calendar.DATE)+"");
		LunarCalendar calendar = new LunarCalendar(c);
		tv_date_n.setText(calendar.yearMonthDay());

		// Pixel offset from the top used when the two lists auto-scroll to their selected row.
		moveHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.main_item_height);

		DateTime dt = new DateTime();
		dt.getIntstant(calendar);
		tv_good.setText("宜:"+dt.cando);
		tv_bad.setText("忌:"+dt.canotdo);
	}

	private CommAdapter mCommAdapter;
	private NewVenueAdapter mNewVenueAdapter;

	/**
	 * Receives the presenter's results; each method checks that its adapter and view still exist
	 * before touching them.
	 */
	private IMainView mainView = new IMainView() {

		@Override
		public void error(String error) {
		}

		@Override
		public void loadCommDataSuccess(List<CommBean> result) {

			if (mCommAdapter != null) {

				// An empty or null result leaves the pager unset, and no banner loop starts.
				if (vpComm != null && result != null && !result.isEmpty()) {
					mCommAdapter.add(result);

					// With the limit equal to the page count, every banner page stays alive
					// instead of being recreated on each rotation.
					vpComm.setOffscreenPageLimit(result.size());

					vpComm.setAdapter(mCommAdapter);
					// The first advance comes after 4800 - 2000 = 2800 ms; COMM_CHANGE then
					// re-posts itself every 5000 ms.
					handler.sendEmptyMessageDelayed(COMM_CHANGE, 4800 - 2000);
				}
			}
		}

		@Override
		public void loadNewVenueSuccess(List<Venue> result) {
			if (mNewVenueAdapter != null && lvCreate != null) {
				mNewVenueAdapter.updateData(result, false);
				lvCreate.setAdapter(mNewVenueAdapter);
				
				// Removing any pending message first keeps a repeated callback from running two
				// scroll loops at once.
				handler.removeMessages(CREATE_CHANGE);
				
				handler.sendEmptyMessageDelayed(CREATE_CHANGE, 2000);
			}
		}

		@Override
		public void loadDailySuccess(List<DailyEntity> result) {
			if (adapter != null && lvNew != null) {
				adapter.updateData(result, false);
				lvNew.setAdapter(adapter);
				handler.removeMessages(NEW_CHANGE);
				handler.sendEmptyMessageDelayed(NEW_CHANGE, 2000);
			}
		}
	};

	private int moveHeight = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			int i = 0, count = 0;
			switch (msg.what) {
			case COMM_CHANGE:

				// advance the banner, wrapping back to the first page
				i = vpComm.getCurrentItem();
				i += 1;
				count = mCommAdapter.getCount();
				if (i >= count) {
					i = 0;
				}
				vpComm.setCurrentItem(i);
				sendEmptyMessageDelayed(COMM_CHANGE, 5000);
				break;

			case NEW_CHANGE:

				if (adapter != null) {
					// Scrolls so the row reported by the adapter sits moveHeight pixels below the
					// top of the list, then repeats every 2000 ms.
					i = adapter.getSelectPosition();
					lvNew.smoothScrollToPositionFromTop(i, moveHeight);
					sendEmptyMessageDelayed(NEW_CHANGE, 2000);
				}

				break;
			case CREATE_CHANGE:
				if (adapter != null) {
					i = mNewVenueAdapter.getSelectPosition();
					lvCreate.smoothScrollToPositionFromTop(i, moveHeight);
					sendEmptyMessageDelayed(CREATE_CHANGE, 2000);
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onDestroyView() {
		// Stopping the presenter and the three loops here keeps late results and queued messages
		// from reaching views that no longer exist.
		mainPersenter.cancle();
		handler.removeMessages(NEW_CHANGE);
		handler.removeMessages(CREATE_CHANGE);
		handler.removeMessages(COMM_CHANGE);
		mainView = null;
		handler = null;
		super.onDestroyView();
	}
}
