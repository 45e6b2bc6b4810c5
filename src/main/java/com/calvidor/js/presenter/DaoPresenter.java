/*
 * Relays friend lists from a FriendModel to an IDaoView. Each public request method asks the model
 * for one list, and the model answers through the shared callback. That callback forwards the list
 * to the matching view method only while a view is attached and the cancel flag is clear. The
 * model is built in an instance initializer, which runs after the callback field is set and before
 * either constructor body.
 */
package com.calvidor.js.presenter;

import com.calvidor.js.dao.IDaoView;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.modle.IFriendModel;

import java.util.List;

public class DaoPresenter {
	/**
	 * With this constructor mDaoView stays null, so every result from the callback is discarded.
	 */
	public DaoPresenter() {

	}

	public DaoPresenter(IDaoView daoView) {
		this.mDaoView = daoView;
	}

	private IDaoView mDaoView;

	private IFriendModel mIDaoModel;

	/**
	 * Set by cancle() and cleared by each request method except today(); while it is true, results
	 * and errors coming from the model are dropped.
	 */
	private boolean isCancle = false;

	private FriendModel.ACallback callback = new FriendModel.ACallback() {
		@Override
		public void getUserListSuccess(List<DieFrend> dieFrends) {
			if (mDaoView != null && !isCancle) {
				mDaoView.friend(dieFrends);
			}
		}

		@Override
		public void todayListSuccess(List<DieFrend> dieFrends) {
			if (mDaoView != null && !isCancle) {
				mDaoView.today(dieFrends);
			}
		}

		@Override
		public void getRecommedListSuccess(List<DieFrend> dieFrends) {
			if (mDaoView != null && !isCancle) {
				mDaoView.recommend(dieFrends);
			}
		}

		@Override
		public void goodListSuccess(List<DieFrend> dieFrends) {
			if (mDaoView != null && !isCancle) {
				mDaoView.famous(dieFrends);
			}
		}

		@Override
		public void error(String msg) {
			if (mDaoView != null && !isCancle) {
				mDaoView.error(msg);
			}
		}
	};

	{
		// The initializer comes after the callback field, so the model receives an initialized
		// callback and not null.
		mIDaoModel = new FriendModel(callback);
	}


	public void friend() {
		isCancle = false;
		mIDaoModel.getUserList();
	}

	public void today() {
		mIDaoModel.todayList();
	}


	public void recommend() {
		isCancle = false;
		mIDaoModel.getRecommedList();
	}

	public void famous() {
		isCancle = false;
		mIDaoModel.goodList("1");
	}


	public void cancle() {
		isCancle = true;
	}
}
