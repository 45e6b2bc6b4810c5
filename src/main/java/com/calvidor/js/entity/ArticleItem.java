package com.calvidor.js.entity;

/**
 * 实体
 */
public class ArticleItem {
    public int darwable;
    public int money;
    public String name;
    public int type;

    public ArticleItem(int img, int title, int type) {
        this.darwable = img;
        this.money = title;
        this.type = type;
    }
}
