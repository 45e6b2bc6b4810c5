package com.calvidor.js.modle;

import com.calvidor.js.entity.Venue;

/**
 * 展馆 model 层接口
 */
public interface IVenueModel {

	/**
	 * 获取最新展馆列表
	 */
	void getNewList();

	/**
	 * 获取uid 获取用户创建的场馆信息(所有)
	 */
	void getUserList();

	/**
	 * 取自身或者授权的所有中的一个场馆信息，及其逝者列表
	 * 
	 * @param venueId
	 *            场馆ID
	 */
	void getByVenueIDFriend(String venueId);

	/**
	 * 添加文章或花钱			ps 0:花钱  1.文章
	 */
	void addArticleFloral(int type, String venueId, String floral, String friendId, String size,
			String content, String venueName);

	/**
	 * 删除展馆
	 * 
	 * @param id
	 *            id
	 */
	void delVenue(String id);

	/**
	 * 获取展馆信息 id 场馆ID
	 */
	void getVenue(String id);

	/**
	 * 添加展馆
	 * 
	 * @param venue
	 */
	void addVenue(Venue venue);

	/**
	 * 修改展馆
	 *
	 * @param venue
	 */
	void updateVenue(Venue venue);
}
