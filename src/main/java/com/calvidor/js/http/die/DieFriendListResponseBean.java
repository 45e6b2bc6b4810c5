/*
 * Shared reply holder for every DieFrend list request in this package, with Data carrying the
 * items.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.DieFrend;

import java.util.List;

/**
 * 推荐，名人| 今日必读
 *
 */
public class DieFriendListResponseBean extends ResponseBean {
    public List<DieFrend> Data;
}
