/*
 * Deletes one DieFrend record by id. The id goes only into the query string, and the reply is
 * typed as ResultResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

/**
 * 删除往生荐友以及易碎品
 *
 */
public class DelDieFriendRequest extends BaseRequest<ResultResponseBean> {
    private String dieFrendID;

    public DelDieFriendRequest(String dieFrendID) {
        this.dieFrendID = dieFrendID;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The id is appended unencoded; an id of 7 gives a URL ending in delDieFriend?id=7, and
        // null gives id=null.
        url.append("http://api.example//Divine.php/").append("DieFriend/delDieFriend?id=").append(dieFrendID);
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
