/*
 * Posts a new daily entry. The constructor keeps a DailyEntity, getParams copies four of its
 * fields into a form map under the server's key names, and getURL returns the fixed addDaily
 * endpoint. getResponseClass returns ResultResponseBean, matching the type parameter, so the reply
 * type and the declared type agree.
 */
package com.calvidor.js.http.daily;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布日记
 *
 */
public class AddDailyRequest extends BaseRequest<ResultResponseBean> {

    /**
     * Kept by reference, so getParams reads the entity's fields as they are when it is called, not
     * as they were at construction.
     */
    private DailyEntity dailyEntity;

    public AddDailyRequest(DailyEntity dailyEntity) {
        this.dailyEntity = dailyEntity;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on every call; a null field is stored as a null value, since
        // HashMap accepts it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("venue_id", dailyEntity.venue_id);
        params.put("venue_name", dailyEntity.venue_name);
        params.put("user_name", dailyEntity.user_name);
        params.put("content", dailyEntity.content);
        return params;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The URL ends in a bare question mark and carries no values; all data travels in the
        // getParams map.
        url.append("http://api.example//Divine.php/").append("Daily/addDaily?");
        return url.toString();
    }


    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
