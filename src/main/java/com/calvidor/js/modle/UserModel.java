/*
 * Handles the current user's account: registration, password change, login and the coin balance.
 * Each request method first checks the network, then builds a request and hands it to
 * LoadingThreadPool with this object as the listener. Results come back through onLoadingComplete
 * or onLoadingFailed, which pick the Callback method by the request's concrete type. Login state
 * and the balance are read from the shared-preference keys "id" and "menony". Guests, who have no
 * stored id, use the static tmepMoney counter instead, which every instance shares.
 */
package com.calvidor.js.modle;

import android.text.TextUtils;

import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.LogUtil;
import com.library.framework.util.NetWorkHelperUtil;
import com.library.framework.util.SharedPreferencesUtils;
import com.calvidor.js.entity.UserEntity;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.user.AddUserRequest;
import com.calvidor.js.http.user.LoginRequest;
import com.calvidor.js.http.user.UpdateMoneyRequest;
import com.calvidor.js.http.user.UpdatePasswordRequest;
import com.calvidor.js.util.Utils;

/**
 * 个人中心接口的实现
 */
public class UserModel extends ARequestListener implements IUserModel {

	/**
	 * Null when the no-arg constructor is used, so every callback site checks it first; such an
	 * instance is only good for reading local state.
	 */
	private Callback mCallback;
	
	/**
	 * Guest coin balance. It is static, so all UserModel instances see the same value; it starts
	 * at 50 and only updateMoney changes it, and only while nobody is logged in.
	 */
	public static int tmepMoney = 50;
	
	public UserModel(){
		
	}
	public UserModel(Callback callback) {
		mCallback = callback;
	}
	
	/**
	 * A request the server marks not OK goes to error with the server's message; a successful one
	 * is routed by its concrete request type.
	 */
	@Override
	public void onLoadingComplete(RequestParam param) {
		if (mCallback != null){
			if (param.isRequestOK()) {
				if (param instanceof AddUserRequest){ 		//注册成功
					mCallback.addUserSuccess();
				}else if (param instanceof UpdatePasswordRequest){ 		//修改密码成功
					mCallback.updatePasswordSuccess();
				}else if (param instanceof LoginRequest){  //登陆成功
					LoginRequest request = (LoginRequest) param;
					mCallback.loginSuccess(request.getResponse().Data);
				}else if (param instanceof UpdateMoneyRequest){ 	  //通知服务 更新金币成功
					UpdateMoneyRequest request = (UpdateMoneyRequest) param;
					String money =  request.getResponse().Data;
					LogUtil.d("DivineService", " 通知服务更新 isRequestOK Money = "+ money);
					mCallback.updateMoneySuccess(money);
					// Stores the server's new balance so getMoney and isMoney read it later;
					// because this sits inside the mCallback null check, it is stored only when a
					// callback is set.
					SharedPreferencesUtils.getInstance().putString("menony",money,true);
				}
			}else{
				mCallback.error(param.getResponseMsg());
			}
		}
	}

	/**
	 * Transport failure: the FailResponse detail is dropped and only a fixed message is reported.
	 */
	@Override
	public void onLoadingFailed(RequestParam param, FailResponse failResponse) {
		if (mCallback != null){
			mCallback.error("请求失败!");
		}
	}
	
	/**
	 * 检查网络是否可用
	 * 
	 * @return true 可用,false 不可用
	 */
	private boolean isNextRun() {
		// Every request method is gated on this; when offline it reports the error itself, so
		// callers only need to skip the request.
		boolean isNextRun = NetWorkHelperUtil.isNetworkAvailable();
		if (!isNextRun && mCallback != null){
			mCallback.error("网络不可以用!");
		}
		return isNextRun;
	}
	
	/**
	 * 注册功能
	 */
	@Override
	public void addUser(UserEntity entity) {
		if (isNextRun()){
			AddUserRequest request = new AddUserRequest(entity);
			LoadingThreadPool.execute(this, request, true);
		}
	}
	
	/**
	 * 修改密码
	 */
	@Override
	public void updatePassword(String userId, String password, String newPassword) {
		if (isNextRun()){
			UpdatePasswordRequest request = new UpdatePasswordRequest(userId, password, newPassword);
			LoadingThreadPool.execute(this, request, true);
		}
	}

	/**
	 * 登陆请求发送
	 */
	@Override
	public void login(String phone, String password) {
		if (isNextRun()){
			LoginRequest request = new LoginRequest(phone, password);
			LoadingThreadPool.execute(this, request, true);
		}
	}
	
	/**
	 * 是否登陆
	 */
	@Override
	public boolean isLogin(){
		// Logged in means a non-empty "id" is stored, as save writes it.
		String userId = SharedPreferencesUtils.getInstance().getString("id", "");
		return !TextUtils.isEmpty(userId);
	}
	
	/**
     * 获取当前登录的名字
     */
	public  String getName() {
    	return SharedPreferencesUtils.getInstance().getString("user_name", "");
    }
    
    /**
     * 获取当前登录的钱数
     */
    public int getMoney(){
    	// A logged-in user with a stored "120" gets 120, while an empty or non-numeric stored
    	// value leaves 0; guests get tmepMoney.
    	int temp = 0;
    	if (isLogin()){
    		 String menony = SharedPreferencesUtils.getInstance().getString("menony", "0");
    		 if (!TextUtils.isEmpty(menony) && Utils.isNumeric(menony)){
    			 temp = Integer.valueOf(menony);
    		 }
    	}else{
    		temp = tmepMoney;
    	}
    	return temp;
    }
    
    /**
     * 判断剩余金币是否足够
     */
    public boolean isMoney(int size){
    	// With size 30, a logged-in user storing "20" gets false and a guest with tmepMoney 50
    	// gets true; a non-numeric stored value stays false.
    	boolean isTemp = false;
    	if (isLogin()){
   		 	String menony = SharedPreferencesUtils.getInstance().getString("menony", "0");
   		 	if (!TextUtils.isEmpty(menony) && Utils.isNumeric(menony)){
   		 		if (Integer.valueOf(menony) >= size){
   		 			isTemp = true;
   		 		}else{
   		 			isTemp = false;
   		 		}
   		 	}
	   	}else{
	   		if (tmepMoney >= size){
	   			isTemp = true;
	   		}else{
	   			isTemp = false;
	   		}
	   	}
    	return isTemp;
    }
    /**
     * 更新金币数量,登陆用户通知服务器,游客本地保存
     */
    @Override
    public void updateMoney(boolean isAdd, int size){
    	// For a logged-in user the stored balance changes only when the server's reply reaches
    	// onLoadingComplete; a guest's change applies at once, for example 50 minus 20 gives 30.
    	if (isLogin()){ //通知服务器
    		LogUtil.d("DivineService", " 通知服务更新 Money = "+ 1);
    		if (isNextRun()){
    			// The "-1" default is only a fallback, since isLogin already required a non-empty
    			// id.
    			String userId = SharedPreferencesUtils.getInstance().getString("id", "-1");	
        		UpdateMoneyRequest request = new UpdateMoneyRequest(userId, isAdd, size);
				LoadingThreadPool.execute(this, request, true);
    		}
    	}else{ //本地保存
    		tmepMoney = isAdd ? tmepMoney + size : tmepMoney - size;
    	}
    }
    
    /**
     * 保存用户信息
     */
    public static void save(UserEntity value){
    	 // Writes the fields that isLogin, getName and getMoney read back, removes any stored
    	 // "password" entry, and finishes with a single commit.
    	 SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance();
    	 preferencesUtils.putString("id",value.id);
    	 preferencesUtils.putString("user_name",value.user_name);
    	 preferencesUtils.remove("password", false);
    	 preferencesUtils.putString("phone",value.phone);
    	 preferencesUtils.putString("menony",value.menony);
    	 preferencesUtils.commit();
    }
    
	/**
	 * Each method is reached only from onLoadingComplete, onLoadingFailed or the network check.
	 */
	public interface Callback {
		/**
		 * 添加成功
		 */
		void addUserSuccess();
		/**
		 * 修改密码成功
		 */
		void updatePasswordSuccess();
		/**
		 * 登陆成功
		 */
		void loginSuccess(UserEntity entity);
		/**
		 * 是否登陆
		 */
		boolean isLogin();
		/**
		 * 回调金币成功
		 */
		void updateMoneySuccess(String money);
		
		/**
		 * 错误信息,回调
		 */
		void error(String info);
	}
	
	
	/**
	 * No-op defaults let callers override only what they need, with isLogin returning false; error
	 * stays abstract, so every subclass must handle failures.
	 */
	public static abstract class ACallback implements Callback{


		@Override
		public void addUserSuccess() {
		}

		@Override
		public void updatePasswordSuccess() {
			
		}

		@Override
		public void loginSuccess(UserEntity entity) {
			
		}

		@Override
		public boolean isLogin() {
			return false;
		}

		@Override
		public void updateMoneySuccess(String money) {
			
		}
	}
}
