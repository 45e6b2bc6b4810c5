/*
 * Runs the daily-log network requests and reports their results through a Callback. Each public
 * method first checks connectivity and reports an error instead of sending when offline. Otherwise
 * it hands a request object to LoadingThreadPool with this model as the listener.
 * onLoadingComplete later identifies the finished call by its request class and forwards its Data
 * to the matching callback method.
 */
package com.calvidor.js.modle;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.NetWorkHelperUtil;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.daily.AddDailyRequest;
import com.calvidor.js.http.daily.DelDailyRequest;
import com.calvidor.js.http.daily.NewDailyListRequest;
import com.calvidor.js.http.daily.VenueDailyListRequest;

import java.util.List;

public class DailyModel extends ARequestListener implements IDailyModel {

    private Callback mCallback;

    /**
     * Receivers get one method per operation plus error, which covers offline, server-rejected and
     * failed requests alike.
     */
    public interface Callback {
        void getNewListSuccess(List<DailyEntity> data);

        void getVenueListSuccess(List<DailyEntity> data);

        void addDailySuccess();

        void delDailySuccess();

        void error(String msg);
    }

    /**
     * ACallback leaves error abstract and stubs the rest, so a subclass only overrides the results
     * it cares about.
     */
    public static abstract  class ACallback implements Callback{

        @Override
        public void getNewListSuccess(List<DailyEntity> data) {

        }

        @Override
        public void getVenueListSuccess(List<DailyEntity> data) {

        }

        @Override
        public void addDailySuccess() {

        }

        @Override
        public void delDailySuccess() {

        }

    }


    public DailyModel() {

    }

    public DailyModel(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onLoadingComplete(RequestParam param) {

        // A response that arrives but is not OK goes to error with the server's message. Only OK
        // responses are dispatched by type, and an unmatched request type gets no callback.
        if (param.isRequestOK()) {

            if (param instanceof NewDailyListRequest) {
                NewDailyListRequest request = (NewDailyListRequest) param;
                mCallback.getNewListSuccess(request.getResponse().Data);
            } else if (param instanceof VenueDailyListRequest) {
                VenueDailyListRequest request = (VenueDailyListRequest) param;
                mCallback.getVenueListSuccess(request.getResponse().Data);
            } else if (param instanceof AddDailyRequest) {
                mCallback.addDailySuccess();
            } else if (param instanceof DelDailyRequest) {
                mCallback.delDailySuccess();
            }

        } else {
            mCallback.error(param.getResponseMsg());
        }

    }

    @Override
    public void onLoadingFailed(RequestParam param, FailResponse failResponse) {
        // Transport failures carry no message, so error receives an empty string.
        mCallback.error("");
    }

    @Override
    public void getNewList() {
        if (isNextRun())
            LoadingThreadPool.execute(this, new NewDailyListRequest(), true);
    }

    @Override
    public void getVenueList(String venue_id) {
        if (isNextRun())
            LoadingThreadPool.execute(this, new VenueDailyListRequest(venue_id), true);
    }

    @Override
    public void addDaily(DailyEntity entity) {
        if (isNextRun())
            LoadingThreadPool.execute(this, new AddDailyRequest(entity), true);
    }

    @Override
    public void delDaily(String id) {
        if (isNextRun())
            LoadingThreadPool.execute(this, new DelDailyRequest(id), true);
    }

    /**
     * 判断是否能进行网络请求
     */
    private boolean isNextRun() {

        boolean isNextRun = NetWorkHelperUtil.isNetworkAvailable();

        if (!isNextRun)
            mCallback.error("网络不可以用!");

        return isNextRun;
    }

}
