/*
 * Runs the venue operations: listing new venues; creating, reading, updating and deleting one;
 * listing the current user's venues and the people linked to a venue; and posting floral or
 * article gifts. Each public method checks the network, builds a request and passes it to
 * LoadingThreadPool with this object as the listener. onLoadingComplete then picks the matching
 * Callback method by request type. The current user id comes from the shared-preference key "id",
 * the same key UserModel uses for login state.
 */
package com.calvidor.js.modle;

import android.text.TextUtils;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.LogUtil;
import com.library.framework.util.NetWorkHelperUtil;
import com.library.framework.util.SharedPreferencesUtils;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.daily.AddDailyRequest;
import com.calvidor.js.http.die.GetVenueIDRequest;
import com.calvidor.js.http.die.UpdateTreasureRequest;
import com.calvidor.js.http.venue.AddArticleRequest;
import com.calvidor.js.http.venue.AddFloralRequest;
import com.calvidor.js.http.venue.AddVenueRequest;
import com.calvidor.js.http.venue.DelVenueRequest;
import com.calvidor.js.http.venue.GetUserVenueRequest;
import com.calvidor.js.http.venue.GetVenueRequest;
import com.calvidor.js.http.venue.NewVenueListRequest;
import com.calvidor.js.http.venue.UpdateVenueRequest;

import java.util.List;

/**
 * 活动,场景,花钱,提交成功等接口的实现
 */
public class VenueModel extends ARequestListener implements IVenueModel {

	/**
	 * Must be non-null: the network check and every response path call it with no null check.
	 */
	private Callback mCallback;

	public VenueModel(Callback callback) {
		mCallback = callback;
	}
	
	
	/**
	 * addArticleFloral sends several requests, so each of them reaches this method on its own;
	 * UpdateTreasureRequest is matched only so that its success triggers no callback.
	 */
	@Override
	public void onLoadingComplete(RequestParam param) {
		if (param.isRequestOK()) {
			if (param instanceof NewVenueListRequest) {
				NewVenueListRequest request = (NewVenueListRequest) param;
				mCallback.getNewSuccess(request.getResponse().Data);
			} else if (param instanceof AddVenueRequest) {
				AddVenueRequest request = (AddVenueRequest) param;
				mCallback.addVenueSuccess(request.getResponse().Data);				
			} else if (param instanceof GetVenueRequest) {
				LogUtil.e("getVenue = 11111");
				GetVenueRequest request = (GetVenueRequest) param;
				mCallback.getVenueSuccess(request.getResponse().Data);
			} else if (param instanceof UpdateVenueRequest) {
				mCallback.updateVenueSuccess();				
			} else if (param instanceof AddArticleRequest) {
				mCallback.addArticleFloralSusscee(1);		//赠送文章		
			} else if (param instanceof AddFloralRequest) {				
				mCallback.addArticleFloralSusscee(0); //赠送花钱		
			} else if (param instanceof GetUserVenueRequest) {
				GetUserVenueRequest request = (GetUserVenueRequest) param;
				mCallback.getUserListSuccess(request.getResponse().Data);
			} else if (param instanceof GetVenueIDRequest) {
				GetVenueIDRequest request = (GetVenueIDRequest) param;
				mCallback.getByVenueIDSuccess(request.getResponse().Data);
			} else if (param instanceof DelVenueRequest) {
				mCallback.delVenueSuccess();
			} else if (param instanceof UpdateTreasureRequest) {
				//不需要回调
			}
		}else{
			// Any request that is not OK reports through here, including the treasure and daily
			// ones; a successful AddDailyRequest matches no branch and gives no callback.
			mCallback.error(param.getResponseMsg());	
		}
	}

	@Override
	public void onLoadingFailed(RequestParam param, FailResponse failResponse) {
		// Transport failure passes an empty string, unlike the text sent by isNextRun or the
		// server message above.
		mCallback.error("");
	}


	/**
	 * 读取最新的人生场景列表
	 */
	@Override
	public void getNewList() {
		if(isNextRun()){
			LoadingThreadPool.execute(this, new NewVenueListRequest(), true);
		}
	}

	/**
	 * 添加新的人生场景
	 * 
	 * @param venue
	 */
	@Override
	public void addVenue(Venue venue) {
		if(isNextRun()){
			// Overwrites any user_id the caller set with the stored login id; if it is empty, the
			// error is reported and no request is sent.
			venue.user_id = SharedPreferencesUtils.getInstance().getString("id", "");
			if (TextUtils.isEmpty(venue.user_id)){
				mCallback.error("未登陆,请先登陆!");
			}else{
				LoadingThreadPool.execute(this, new AddVenueRequest(venue), true);
			}
		}
	}
	
	/**
	 * 获取单独个人场景
	 * 
	 * @param venueID
	 */
	@Override
	public void getVenue(String venueID) {
		if(isNextRun()){
			LoadingThreadPool.execute(this, new GetVenueRequest(venueID), true);
		}
	}

	/**
	 * 更新新的人生场景
	 */
	@Override
	public void updateVenue(Venue venue) {
		if(isNextRun()){
			// Only id, mould_src and inscriptions are sent, and the last argument is false where
			// every other call here passes true.
			LoadingThreadPool.execute(this, new UpdateVenueRequest(venue.id,venue.mould_src,
					venue.inscriptions), false);
		}
	}


	/**
	 * 添加文章或花钱			ps 0:花钱  1.文章
	 */
	@Override
	public void addArticleFloral(int type,String venueID, String floral, String friendID,String size,String content,String venueName) {
		if(isNextRun()){
			// Type 0 sends a floral request and any other value sends an article request, with
			// floral passed as the second argument either way.
			if (type == 0){
				LoadingThreadPool.execute(this, new AddFloralRequest(venueID, floral), true);
			}else{
				LoadingThreadPool.execute(this, new AddArticleRequest(venueID, floral), true);
			}
			//更新对应好友的信息
			LoadingThreadPool.execute(this, new UpdateTreasureRequest(friendID, size), true);
			// A UserModel without a callback, used here only to read login state and the name from
			// preferences.
			UserModel userModel = new UserModel();
			DailyEntity entity = new DailyEntity();
			entity.content = content;
			// Guests get "游客" followed by Math.round(Math.random() * 8888), a number from 0 to
			// 8888; for example, a random value of 0.5 gives 4444.
			entity.user_name = userModel.isLogin() ? userModel.getName()
					: "游客" + Math.round(Math.random() * 8888);
			entity.venue_id = venueID;
			entity.venue_name = venueName;
			
			// The treasure update, the gift request and this daily entry are sent as separate
			// requests, and each completes through onLoadingComplete on its own.
			LoadingThreadPool.execute(this,new AddDailyRequest(entity), true);

			
		}
	}
	
	@Override
	public void getUserList() {
		if(isNextRun()){
			// Unlike addVenue there is no login check, so with no stored id an empty string is
			// sent.
			String userID = SharedPreferencesUtils.getInstance().getString("id", "");
			LoadingThreadPool.execute(this,new GetUserVenueRequest(userID), true);
		}		
	}
	
	/**
	 * 检查网络是否可用
	 * @return true 可用,false 不可用
	 */
	private boolean isNextRun(){
		// Same check as in UserModel, but mCallback is called with no null check.
		boolean isNextRun = NetWorkHelperUtil.isNetworkAvailable();
		if (!isNextRun){
			mCallback.error("网络不可以用!");
		}
		return isNextRun;
	}
	
	/**
	 * 通过场景id获取人的列表
	 */
	@Override
	public void getByVenueIDFriend(String venueID){
		if(isNextRun()){
			LoadingThreadPool.execute(this,new GetVenueIDRequest(venueID), true);
		}
	}
	
	@Override
	public void delVenue(String venueID){
		if(isNextRun()){
			LoadingThreadPool.execute(this,new DelVenueRequest(venueID), true);
		}
	}

	/**
	 * Each success method matches exactly one request type in onLoadingComplete.
	 */
	public interface Callback {

		/**
		 * 当从加载最新人生场景的的时候回调
		 */
		void getNewSuccess(List<Venue> entList);
		
		/**
		 * 当添加人生场景的的时候回调
		 */
		void addVenueSuccess(String venueId);
		
		/**
		 * 当获取人生场景的时候回调
		 */
		void getVenueSuccess(Venue venue);
		
		/**
		 * 当更新人生场景的的时候回调
		 */
		void updateVenueSuccess();
		
		/**
		 * 0.扔花钱　1.发表文章
		 */
		void addArticleFloralSusscee(int type);
		
		/**
		 * 获取当前用户的人生场景列表
		 */
		void getUserListSuccess(List<Venue> data);
		
		/**
		 * 通过场景id获取人的列表
		 */
		void getByVenueIDSuccess(List<DieFrend> data);
		
		/**
		 * 错误信息,回调
		 */
		void error(String info);
		
		/**
		 * 删除人生场景成功
		 */
		void delVenueSuccess();
		
	}

	
	/**
	 * Empty defaults so callers override only what they need; error stays abstract, so every
	 * subclass must handle failures.
	 */
	public static abstract class ACallback implements Callback{

		@Override
		public void getNewSuccess(List<Venue> entList) {

		}

		@Override
		public void addVenueSuccess(String venueId) {
			
		}

		@Override
		public void getVenueSuccess(Venue venue) {
			
		}

		@Override
		public void updateVenueSuccess() {
			
		}
		
		@Override
		public void addArticleFloralSusscee(int type) {
			
		}

		@Override
		public void getUserListSuccess(List<Venue> data) {
		}

		
		@Override
		public void getByVenueIDSuccess(List<DieFrend> data) {
		}

		@Override
		public void delVenueSuccess() {
		}
	}
	
}
