/*
 * Holds an item's drawable resource id, price and type. The constructor does not set name, so it
 * stays null until assigned.
 */
package com.calvidor.js.entity;

/**
 * 实体
 */
public class ArticleItem {
    public int darwable;
    public int money;
    public String name;
    public int type;

    public ArticleItem(int drawable, int money, int type) {
        this.darwable = drawable;
        this.money = money;
        this.type = type;
    }
}
