package com.calvidor.js.modle;

import com.calvidor.js.entity.DailyEntity;

/**
 * 日志 model 层接口
 */
public interface IDailyModel {

	/**
	 * 获取最新日志列表
	 */
	void getNewList();

	/**
	 * 根据展馆获取日志列表
	 */
	void getVenueList(String venue_id);

	/**
	 * 添加日志
	 */
	void addDaily(DailyEntity entity);

	/**
	 * 删除日志
	 */
	void delDaily(String id);
}
