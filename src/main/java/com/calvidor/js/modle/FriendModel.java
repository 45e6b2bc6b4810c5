/*
 * Runs the network requests for departed relatives and friends and reports the results through a
 * Callback. The requests cover create, fetch, update, memorial tribute, delete and several list
 * queries. Every public method checks connectivity through isNextRun, which reports an error when
 * offline, then queues a request on LoadingThreadPool with this model as the listener.
 * onLoadingComplete identifies the finished request by its class and forwards its Data to the
 * matching callback. getUserList also needs a stored user id and answers with an empty list when
 * none is saved.
 */
package com.calvidor.js.modle;

import android.text.TextUtils;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.NetWorkHelperUtil;
import com.library.framework.util.SharedPreferencesUtils;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.die.AddDieFriendRequest;
import com.calvidor.js.http.die.DelDieFriendRequest;
import com.calvidor.js.http.die.FamousRequest;
import com.calvidor.js.http.die.GetDieFriendRequest;
import com.calvidor.js.http.die.RecommendRequest;
import com.calvidor.js.http.die.TodayListRequest;
import com.calvidor.js.http.die.UpdateDieFriendRequest;
import com.calvidor.js.http.die.UpdateTreasureRequest;
import com.calvidor.js.http.die.UserFriendListRequest;

import java.util.ArrayList;
import java.util.List;

public class FriendModel extends ARequestListener implements IFriendModel {

	private Callback mCallback;

	/**
	 * There is one result method per request type, plus error for offline, rejected and failed
	 * requests.
	 */
	public interface Callback {
		void getUserListSuccess(List<DieFrend> data);

		void todayListSuccess(List<DieFrend> data);

		void getRecommedListSuccess(List<DieFrend> data);

		void goodListSuccess(List<DieFrend> data);

		void addDieFriendSuccess(String id);

		void getDieFriend(DieFrend friend);

		void updateDieFriendSuccess();

		void updateTreasureKinshipSuccess();

		void delDieFriendSuccess();

		void error(String msg);
	}

	/**
	 * Stubs every result method except error, so subclasses must handle errors and override only
	 * the results they need.
	 */
	public static abstract class ACallback implements Callback {
		@Override
		public void getUserListSuccess(List<DieFrend> data) {
		}

		@Override
		public void todayListSuccess(List<DieFrend> data) {
		}

		@Override
		public void getRecommedListSuccess(List<DieFrend> data) {
		}

		@Override
		public void goodListSuccess(List<DieFrend> data) {
		}

		@Override
		public void addDieFriendSuccess(String id) {
		}

		@Override
		public void getDieFriend(DieFrend friend) {
		}

		@Override
		public void updateDieFriendSuccess() {
		}

		@Override
		public void updateTreasureKinshipSuccess() {
		}

		@Override
		public void delDieFriendSuccess() {
		}
	}

	public FriendModel(Callback mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void onLoadingComplete(RequestParam param) {
		// Non-OK responses go to error with the server's message. OK responses are dispatched by
		// request class, and a class without a branch gets no callback.
		if (param.isRequestOK()) {
			if (param instanceof UserFriendListRequest) {

				UserFriendListRequest request = (UserFriendListRequest) param;
				mCallback.getUserListSuccess(request.getResponse().Data);

			} else if (param instanceof TodayListRequest) {

				TodayListRequest request = (TodayListRequest) param;
				mCallback.todayListSuccess(request.getResponse().Data);

			} else if (param instanceof RecommendRequest) {
				RecommendRequest request = (RecommendRequest) param;
				mCallback.getRecommedListSuccess(request.getResponse().Data);
			} else if (param instanceof FamousRequest) {
				FamousRequest request = (FamousRequest) param;
				mCallback.goodListSuccess(request.getResponse().Data);
			} else if (param instanceof AddDieFriendRequest) {

				AddDieFriendRequest request = (AddDieFriendRequest) param;
				// The add request's Data is passed on as the id argument of addDieFriendSuccess.
				mCallback.addDieFriendSuccess(request.getResponse().Data);
			} else if (param instanceof GetDieFriendRequest) {

				GetDieFriendRequest request = (GetDieFriendRequest) param;
				mCallback.getDieFriend(request.getResponse().Data);

			} else if (param instanceof UpdateDieFriendRequest) {

				// Update, tribute and delete report success without reading the response body.
				mCallback.updateDieFriendSuccess();

			} else if (param instanceof UpdateTreasureRequest) {

				mCallback.updateTreasureKinshipSuccess();

			} else if (param instanceof DelDieFriendRequest) {
				mCallback.delDieFriendSuccess();
			}
		} else {
			mCallback.error(param.getResponseMsg());
		}
	}

	@Override
	public void onLoadingFailed(RequestParam param, FailResponse failRresponse) {
		// Transport failures carry no message, so error receives an empty string.
		mCallback.error("");
	}

	@Override
	public void addDieFriend(DieFrend friend) {
		if (isNextRun()) {
			// Every request in this model passes false as the pool flag, whereas DailyModel and
			// SystemModel pass true.
			LoadingThreadPool.execute(this, new AddDieFriendRequest(friend), false);
		}
	}

	@Override
	public void getDieFriend(String id) {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new GetDieFriendRequest(id), false);
		}

	}

	@Override
	public void updateDieFriend(DieFrend friend) {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new UpdateDieFriendRequest(friend), false);
		}
	}

	@Override
	public void updateTreasureKinship(String id, String size) {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new UpdateTreasureRequest(id, size), false);
		}

	}

	@Override
	public void delDieFriend(String id) {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new DelDieFriendRequest(id), false);
		}

	}

	@Override
	public void getUserList() {
		if (isNextRun()) {

			// The logged-in user's id is read from shared preferences under the key "id"; an empty
			// result is treated as not logged in.
			String user_id = SharedPreferencesUtils.getInstance().getString("id", "");

			if (TextUtils.isEmpty(user_id)) {// 未登录直接返回
				// The empty list is delivered synchronously, before this method returns, and no
				// request is queued.
				mCallback.getUserListSuccess(new ArrayList<DieFrend>());
				return;
			}

			LoadingThreadPool.execute(this, new UserFriendListRequest(user_id), false);
		}
	}

	@Override
	public void todayList() {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new TodayListRequest(), false);
		}
	}

	@Override
	public void getRecommedList() {
		if (isNextRun()) {
			LoadingThreadPool.execute(this, new RecommendRequest(), false);
		}
	}

	@Override
	public void goodList(String type) {
		if (isNextRun()) {
			// type is forwarded unchanged to the famous-person query.
			LoadingThreadPool.execute(this, new FamousRequest(type), false);
		}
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
