/*
 * Deletes one daily entry. The entry id travels only in the query string as id, and the reply is
 * typed as ResultResponseBean.
 */
package com.calvidor.js.http.daily;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

/**
 * 删除日记
 *
 */
public class DelDailyRequest extends BaseRequest<ResultResponseBean> {
    private String daily_id;

    public DelDailyRequest(String daily_id) {
        this.daily_id = daily_id;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The id is appended as is, so it must already be safe in a URL; a null id becomes the
        // text null.
        url.append("http://api.example//Divine.php/").append("Daily/delDaily?id=").append(daily_id);
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
