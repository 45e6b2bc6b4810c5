/*
 * Reply holder for a single DieFrend lookup, with Data carrying one record.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.DieFrend;

/**
 * 获取单个人信息
 *
 */
public class DieFriendResponseBean extends ResponseBean {
    public DieFrend Data;
}
