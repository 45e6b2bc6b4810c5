/*
 * Process-wide presenter for the main screen that loads three lists (new venues, new daily entries
 * and recommended items) and caches each one. A getter hands the cached list straight to the
 * IMainView when it is non-empty; otherwise it asks the matching model. That model's callback
 * refills the cache and then notifies the view unless cancle() was called after the request. All
 * three flows share the view attached with setCallback and the single cancel flag. isLogin
 * delegates to a UserModel.
 */
package com.calvidor.js.presenter;

import com.calvidor.js.entity.CommBean;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.main.IMainView;
import com.calvidor.js.modle.DailyModel;
import com.calvidor.js.modle.IDailyModel;
import com.calvidor.js.modle.ISystemModel;
import com.calvidor.js.modle.IUserModel;
import com.calvidor.js.modle.IVenueModel;
import com.calvidor.js.modle.SystemModel;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.modle.VenueModel;

import java.util.ArrayList;
import java.util.List;

public class MainPersenter {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
     * one instance.
     */
    static MainPersenter mainPersenter;

    private IMainView mIMainView;

    private boolean isCancle = false;

    private MainPersenter() {

    }

    public static synchronized MainPersenter getInstance() {
        if (mainPersenter == null) {
            mainPersenter = new MainPersenter();
        }

        return mainPersenter;
    }

    /**
     * Sets the view that receives every result; the singleton keeps it until another call replaces
     * it.
     */
    public void setCallback(IMainView mIMainView) {
        this.mIMainView = mIMainView;
    }


    private List<Venue> mNewVenues = new ArrayList<>();
    private List<DailyEntity> mDailyEntities = new ArrayList<>();
    private List<CommBean> mCommBeans = new ArrayList<>();

    /**
     * Caches the list before notifying, so later getReCommedList calls skip the model even if the
     * view was cancelled or absent when the data arrived.
     */
    private SystemModel.ACallback systemModelCallback = new SystemModel.ACallback() {
        @Override
        public void getRecommedListSuccess(List<CommBean> commBeans) {
            if (mCommBeans != null) {
                // clear followed by addAll replaces the cache instead of appending to it.
                mCommBeans.clear();
                mCommBeans.addAll(commBeans);
            }
            if (mIMainView != null && !isCancle) {
                mIMainView.loadCommDataSuccess(commBeans);
            }
        }

        @Override
        public void error(String msg) {
            if (mIMainView != null && !isCancle) {
                mIMainView.error(msg);
            }
        }
    };


    private VenueModel.ACallback venueModelCallback = new VenueModel.ACallback() {
        @Override
        public void getNewSuccess(List<Venue> venues) {
            if (mNewVenues != null) {
                mNewVenues.clear();
                mNewVenues.addAll(venues);
            }

            if (mIMainView != null && !isCancle) {
                mIMainView.loadNewVenueSuccess(venues);
            }
        }

        @Override
        public void error(String msg) {
            if (mIMainView != null && !isCancle) {
                mIMainView.error(msg);
            }
        }
    };


    private DailyModel.ACallback dailyModelCallback = new DailyModel.ACallback() {

        @Override
        public void getNewListSuccess(List<DailyEntity> mListDaily) {
            if (mDailyEntities != null) {
                mDailyEntities.clear();
                mDailyEntities.addAll(mListDaily);
            }

            if (mIMainView != null && !isCancle) {
                mIMainView.loadDailySuccess(mListDaily);
            }
        }

        @Override
        public void error(String msg) {
            if (mIMainView != null && !isCancle) {
                mIMainView.error(msg);
            }
        }


    };


    private UserModel.ACallback userCallback = new UserModel.ACallback() {

        @Override
        public void error(String msg) {

        }
    };
    /**
     * These fields come after the callback fields, so each model gets an initialized callback;
     * placed above them, each would receive null.
     */
    private IVenueModel iVenueModel = new VenueModel(venueModelCallback);
    private IDailyModel mIDailyModel = new DailyModel(dailyModelCallback);
    private ISystemModel commModel = new SystemModel(systemModelCallback);
    private IUserModel userModel = new UserModel(userCallback);

    public void getNewDaily() {
        isCancle = false;
        // Example: the first call finds the cache empty and queries the model; after a successful
        // load, a second call returns the cached list without a request.
        if (mDailyEntities.isEmpty()) {
            mIDailyModel.getNewList();
        } else {
            mIMainView.loadDailySuccess(mDailyEntities);
        }

    }

    public void getNewVenueList() {
        isCancle = false;
        if (mNewVenues.isEmpty()) {
            iVenueModel.getNewList();
        } else {
            mIMainView.loadNewVenueSuccess(mNewVenues);
        }

    }


    public void getReCommedList() {
        isCancle = false;

        if (mCommBeans.isEmpty()) {
            commModel.getRecommedList();
        } else {
            mIMainView.loadCommDataSuccess(mCommBeans);

        }

    }

    /**
     * Only sets the flag the callbacks check; the next getter call clears it again.
     */
    public void cancle() {
        isCancle = true;
    }


    public boolean isLogin(){
        return userModel.isLogin();
    }
}
