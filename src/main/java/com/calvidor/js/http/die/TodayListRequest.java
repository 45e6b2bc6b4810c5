/*
 * Fetches the DieFrend list marked for today from a fixed endpoint, with no parameters, and types
 * the reply as DieFriendListResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;

/**
 * 今日必读
 *
 */
public class TodayListRequest extends BaseRequest<DieFriendListResponseBean> {

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // Any date choice is left to the server, since nothing from the client goes into this URL.
        url.append("http://api.example//Divine.php/").append("DieFriend/todayList");
        return url.toString();
    }

    @Override
    public Class<DieFriendListResponseBean> getResponseClass() {
        return DieFriendListResponseBean.class;
    }
}
