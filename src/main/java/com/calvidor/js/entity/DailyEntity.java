/*
 * Plain record of one daily entry, linked to a venue by venue_id and venue_name.
 */
package com.calvidor.js.entity;

/**
 * 日常实体类
 */
public class DailyEntity {
    public String create_time;
    public String venue_id;
    public String venue_name;
    public String id;
    public String user_name;
    public String content;
}
