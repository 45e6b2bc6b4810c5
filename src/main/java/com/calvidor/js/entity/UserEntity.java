/*
 * Plain user record with string fields.
 */
package com.calvidor.js.entity;

/**
 * 用户实体
 */
public class UserEntity {
    /**
     * Key names that match the field names below, for storing or reading a user's values by key.
     */
    public static final String ID = "id";
    public static final String NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";
    public static final String MENONY = "menony";

    public String id;
    public String user_name;
    public String password;
    public String phone;
    public String menony;
}
