/*
 * Fetches the newest daily entries from a fixed endpoint and types the reply as
 * DailyListResponseBean, whose Data holds the list.
 */
package com.calvidor.js.http.daily;

import com.library.framework.net.http.BaseRequest;

/**
 * 最新日记
 *
 */
public class NewDailyListRequest extends BaseRequest<DailyListResponseBean> {
    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // No query string is added, so every instance sends the same request.
        url.append("http://api.example//Divine.php/").append("Daily/newDailyList");
        return url.toString();
    }

    @Override
    public Class<DailyListResponseBean> getResponseClass() {
        return DailyListResponseBean.class;
    }
}
