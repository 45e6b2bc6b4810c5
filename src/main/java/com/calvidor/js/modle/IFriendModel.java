package com.calvidor.js.modle;

import com.calvidor.js.entity.DieFrend;

/**
 * 逝友
 */
public interface IFriendModel {

	/**
	 * 新增逝去亲人
	 * 
	 * @param entity
	 */
	void addDieFriend(DieFrend entity);

	/**
	 * 查询逝去亲人信息 根据id
	 * 
	 * @param id
	 */
	void getDieFriend(String id);

	/**
	 * 修改逝去亲人信息
	 * 
	 * @param entity
	 */
	void updateDieFriend(DieFrend entity);

	/**
	 * 追念、献花纪念接口
	 */
	void updateTreasureKinship(String id, String size);

	/**
	 * 删除逝去亲人信息
	 *
	 * @param id
	 */
	void delDieFriend(String id);

	/**
	 * 获某人去所有逝友列表
	 */
	void getUserList();

	/**
	 * 查询今日逝去亲人
	 */
	void todayList();

	/**
	 * 查询推荐逝去亲人
	 */
	void getRecommedList();

	/**
	 * 查询名人
	 */
	void goodList(String type);
}
