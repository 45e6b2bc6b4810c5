/*
 * Shows the memorial home screen as four horizontal lists (friends, today, recommended, famous),
 * each with its own DaoAdapter. After the layout is inflated and its fields injected, init
 * attaches the adapters, shows a progress dialog and hands daoView to a DaoPresenter before
 * requesting all four lists. The IDaoView callbacks either fill a list or hide its section, and
 * each one counts one finished request. The dialog closes after four callbacks, errors included.
 * Tapping any item opens VenueActivity with that entry's venue_id.
 */
package com.calvidor.js.dao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.library.framework.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calvidor.js.HorizontalListView;
import com.calvidor.js.R;
import com.calvidor.js.dao.adapter.DaoAdapter;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.presenter.DaoPresenter;
import com.calvidor.js.user.VenueActivity;
import com.calvidor.js.util.CancelProgressDialog;

import java.util.List;

/**
 * 祭奠首页面
 */
public class DaoNianFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Filled by ViewUtils.inject in onCreateView, so these views stay null until the layout has
     * been inflated.
     */
    @ViewInject(R.id.gy_friend)
    private HorizontalListView gyFriend;
    @ViewInject(R.id.gy_today)
    private HorizontalListView gyToday;
    @ViewInject(R.id.gy_comm)
    private HorizontalListView gyComm;
    @ViewInject(R.id.gy_ming)
    private HorizontalListView gyMing;

    /**
     * Wrapping layouts whose visibility the callbacks toggle, so a null or empty list hides its
     * whole section.
     */
    @ViewInject(R.id.lyUser)
    private View lyUser;
    @ViewInject(R.id.lyToday)
    private View lyToday;
    @ViewInject(R.id.lyComm)
    private View lyComm;
    @ViewInject(R.id.lyFamous)
    private View lyFamous;

    private DaoAdapter mDaoFriendAdapter;
    private DaoAdapter mDaoTodayAdapter;
    private DaoAdapter mDaoCommAdapter;
    private DaoAdapter mDaoMingAdapter;

    private CancelProgressDialog cancelProgressDialog;
    /**
     * Number of callbacks received since init; four means every request issued in init has
     * answered.
     */
    private int loadedCount = 0;
    private DaoPresenter daoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_diaonian, container, false);
        // Must run before onViewCreated, because find and init read the injected fields.
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * One listener serves all four lists; onItemClick tells them apart by the adapter of the list
     * that was clicked.
     */
    private void find() {
        gyFriend.setOnItemClickListener(this);
        gyToday.setOnItemClickListener(this);
        gyComm.setOnItemClickListener(this);
        gyMing.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        find();

        init();
    }

    private void init() {
        mDaoFriendAdapter = new DaoAdapter(getActivity());
        mDaoTodayAdapter = new DaoAdapter(getActivity());
        mDaoCommAdapter = new DaoAdapter(getActivity());
        mDaoMingAdapter = new DaoAdapter(getActivity());

        cancelProgressDialog = new CancelProgressDialog(getActivity());

        // All four lists get the same divider width from resources.
        gyFriend.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.hlv_width));
        gyToday.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.hlv_width));
        gyComm.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.hlv_width));
        gyMing.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.hlv_width));

        gyFriend.setAdapter(mDaoFriendAdapter);
        gyToday.setAdapter(mDaoTodayAdapter);
        gyComm.setAdapter(mDaoCommAdapter);
        gyMing.setAdapter(mDaoMingAdapter);

        // Reset so a recreated view counts its own four responses from zero.
        this.loadedCount = 0;
        // Shown before any request is made, so the dismiss that follows the fourth callback always
        // comes after the show.
        cancelProgressDialog.show();
        daoPresenter = new DaoPresenter(daoView);
        daoPresenter.friend();
        daoPresenter.recommend();
        daoPresenter.famous();
        daoPresenter.today();
    }

    /**
     * Called once by every callback. For example, the third call leaves the dialog open at 3, and
     * the fourth reaches 4 and dismisses it. Using >= means any later call also just dismisses it
     * again.
     */
    private void dissDialog() {
        loadedCount++;
        if (loadedCount >= 4) {
            cancelProgressDialog.dismiss();
        }
    }

    private IDaoView daoView = new IDaoView() {
        @Override
        public void friend(List<DieFrend> friends) {
            // A null or empty result only hides the section and leaves the adapter's previous rows
            // untouched.
            if (null == friends || friends.isEmpty()) {
                lyUser.setVisibility(View.GONE);
            } else {
                lyUser.setVisibility(View.VISIBLE);
                mDaoFriendAdapter.updateData(friends);
            }
            dissDialog();
        }

        @Override
        public void today(List<DieFrend> todays) {
            if (null == todays || todays.isEmpty()) {
                lyToday.setVisibility(View.GONE);
            } else {
                lyToday.setVisibility(View.VISIBLE);
                mDaoTodayAdapter.updateData(todays);
            }

            dissDialog();
        }

        @Override
        public void recommend(List<DieFrend> recommend) {
            if (null == recommend || recommend.isEmpty()) {
                lyComm.setVisibility(View.GONE);
            } else {
                mDaoCommAdapter.updateData(recommend);
                lyComm.setVisibility(View.VISIBLE);
            }

            dissDialog();
        }

        @Override
        public void famous(List<DieFrend> famous) {
            if (null == famous || famous.isEmpty()) {
                lyFamous.setVisibility(View.GONE);
            } else {
                mDaoMingAdapter.updateData(famous);
                lyFamous.setVisibility(View.VISIBLE);
            }
            dissDialog();
        }

        // An error still counts toward the four, so a failed request does not leave the dialog
        // open.
        @Override
        public void error(String msg) {
            showToast(msg);
            dissDialog();
        }
    };

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so the dialog does not outlive the fragment's
        // views.
        cancelProgressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter is the DaoAdapter set in init, and position indexes that adapter's
        // current list.
        DaoAdapter adapter = (DaoAdapter) parent.getAdapter();
        DieFrend entity = adapter.getItem(position);
        VenueActivity.startUI(getActivity(), entity.venue_id);
    }
}
