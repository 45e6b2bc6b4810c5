/*
 * Forwards venue operations to a VenueModel and routes each result to the view passed with the
 * latest call. Every public request method stores that view and clears the cancel flag, and most
 * then call the model. The shared callback checks isCallback() and delivers a result only if the
 * current view implements the VenueView sub-interface for that result. Errors go to any attached
 * view through IView.error.
 */
package com.calvidor.js.presenter;

import com.library.framework.util.LogUtil;
import com.calvidor.js.IView;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.modle.IVenueModel;
import com.calvidor.js.modle.VenueModel;
import com.calvidor.js.user.VenueView;

import java.util.List;

public class VenuePersenter {
	/**
	 * Holds one view at a time, so a new request changes which view receives results still to
	 * come.
	 */
	private IView mIView;

	private boolean isCancle = false;

	private VenueModel.ACallback callback = new VenueModel.ACallback() {

		@Override
		public void addVenueSuccess(String venueID) {
			// The instanceof check both picks the receiver and guards the cast; a view that lacks
			// the interface receives nothing.
			if (isCallback() && mIView instanceof VenueView.IAddVenue) {
				((VenueView.IAddVenue) mIView).addSuccess(venueID);
			}
		}

		@Override
		public void getVenueSuccess(Venue venue) {
			LogUtil.e("getVenue = 22222");
			if (isCallback() && mIView instanceof VenueView.IGetVenue) {
				LogUtil.e("getVenue = #333333");
				((VenueView.IGetVenue) mIView).getDataSuccess(venue);
			}
		}


		@Override
		public void updateVenueSuccess() {
			if (isCallback() && mIView instanceof VenueView.IUpdateVenue) {
				((VenueView.IUpdateVenue) mIView).updateSuccess();
			}
		}

		@Override
		public void addArticleFloralSusscee(int type) {
			// The type argument is not passed on; the view's addSuccess takes no arguments.
			if (isCallback() && mIView instanceof VenueView.IaddArticleFloral) {
				((VenueView.IaddArticleFloral) mIView).addSuccess();
			}
		}

		@Override
		public void getByVenueIDSuccess(List<DieFrend> dieFriends) {
			if (isCallback() && mIView instanceof VenueView.IGetVenuePerson) {
				((VenueView.IGetVenuePerson) mIView).loadSuccess(dieFriends);
			}
		}

		@Override
		public void error(String msg) {
			if (isCallback()) {
				mIView.error(msg);
			}
		}

	};

	private IVenueModel iVenueModel = new VenueModel(callback);

	public void cancle() {
		isCancle = true;
	}


	public void addVenue(Venue object, IView iView) {
		mIView = iView;
		isCancle = false;
		iVenueModel.addVenue(object);
	}

	public void getVenue(String venue_id, IView iView) {
		mIView = iView;
		isCancle = false;
		iVenueModel.getVenue(venue_id);
	}

	public void updateVenue(Venue object, IView iView) {
		mIView = iView;
		isCancle = false;
		iVenueModel.updateVenue(object);
	}


	public void addArticle(String venueID, String article, String friendID, String size, IView iView) {
		mIView = iView;
		isCancle = false;
	}


	public void addFloral(String venueID, String floral, String friendID, String size, IView iView) {
		mIView = iView;
		isCancle = false;
	}

	public void getByVenueIDFriend(String venueId, IView iView) {
		mIView = iView;
		isCancle = false;
		iVenueModel.getByVenueIDFriend(venueId);
	}

	/**
	 * True while a view is attached and cancle() has not been called since the last request.
	 */
	private boolean isCallback() {
		return mIView != null && !isCancle;
	}

}
