/*
 * Fetches the daily entries of one venue. The venue id from the constructor is put into the query
 * string, and the reply is typed as DailyListResponseBean.
 */
package com.calvidor.js.http.daily;

import com.library.framework.net.http.BaseRequest;

/**
 * 展馆日记
 *
 */
public class VenueDailyListRequest extends BaseRequest<DailyListResponseBean> {

    /**
     * Set once in the constructor and read only by getURL.
     */
    String venue_id;

    public VenueDailyListRequest(String venue_id) {
        this.venue_id = venue_id;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // For example, venue id 12 gives a URL ending in venueDailyList?venue_id=12; the id is not
        // encoded.
        url.append("http://api.example//Divine.php/").append("Daily/venueDailyList?venue_id=").append(venue_id);
        return url.toString();
    }

    @Override
    public Class<DailyListResponseBean> getResponseClass() {
        return DailyListResponseBean.class;
    }
}
