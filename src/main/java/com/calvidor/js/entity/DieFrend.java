/*
 * Record of a deceased person shown in the home-screen lists. venue_id selects the venue that
 * VenueActivity opens, and photo is appended to FILE_DOWN_URL.
 */
package com.calvidor.js.entity;

/**
 * 逝世实体
 */
public class DieFrend {
    public String id;
    public String user_id;
    public String venue_id;
    public String name; //逝者姓名
    public String photo;//逝者照片
    public String sex;//性别
    public String kinship;//与备注人关系
    public String birth;//出生年月
    public String die;//逝世时间
    public String place;//安葬地点
    public String volk;//民族
    public String type;//类型
    public String about;//简述
    public String treasure;//珍藏
    public String create_time;//时间
}
