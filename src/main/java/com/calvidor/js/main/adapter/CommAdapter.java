/*
 * Feeds a pager with one CommFragment per CommBean; getItem builds a new fragment for each
 * position and passes it that position's bean as its arguments.
 */
package com.calvidor.js.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvidor.js.entity.CommBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐
 */
public class CommAdapter extends FragmentStatePagerAdapter {

	private List<CommBean> mComm = new ArrayList<CommBean>();

	public CommAdapter(FragmentManager fm) {
		super(fm);
	}

	public void add(List<CommBean> comm) {
		// Clearing first makes add a full replacement rather than an append, so an empty input
		// leaves the pager with no pages.
		mComm.clear();
		mComm.addAll(comm);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new CommFragment();
		Bundle data = new Bundle();
		data.putSerializable(CommFragment.DATA, mComm.get(position));
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		return mComm.size();
	}
}
