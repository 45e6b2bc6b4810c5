/*
 * Serializable record of a memorial venue, so it can be passed whole between components. Scene,
 * flower and article data are kept as strings.
 */
package com.calvidor.js.entity;

import java.io.Serializable;

public class Venue implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String user_id;//用户id
	public String type;//逝去人类型
	public String mode_type;//场景类型
	public String mould_src;//场景模板
	public String name;
	public String florals_src;//花朵数据
	public String articles_src;
	public String inscriptions;
	public String create_time;
}
