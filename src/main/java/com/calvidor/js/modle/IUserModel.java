package com.calvidor.js.modle;

import com.calvidor.js.entity.UserEntity;

/**
 * 用户
 */
public interface IUserModel {

	/**
	 * 是否已经登录
	 */
	boolean isLogin();

	/**
	 * 登录
	 * 
	 * @param phone
	 * @param password
	 */
	void login(String phone, String password);

	/**
	 * 注册
	 * 
	 * @param entity
	 */
	void addUser(UserEntity entity);

	/**
	 * 更新余额
	 * 
	 * @param isAdd
	 *            是否是购买 true 添加 false 消费
	 * @param money
	 */
	void updateMoney(boolean isAdd, int money);

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param password
	 * @param newPassword
	 */
	void updatePassword(String userId, String password, String newPassword);
}
