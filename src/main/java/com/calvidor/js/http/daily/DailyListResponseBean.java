/*
 * Holds the reply to the daily list requests, with Data carrying the DailyEntity items.
 */
package com.calvidor.js.http.daily;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.DailyEntity;

import java.util.List;

public class DailyListResponseBean extends ResponseBean {
    public List<DailyEntity> Data;
}
