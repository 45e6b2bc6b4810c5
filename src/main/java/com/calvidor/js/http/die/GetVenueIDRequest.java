/*
 * Fetches the DieFrend records of one venue. The venue id goes into the query string of
 * getByVenueID, and the reply is typed as DieFriendListResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;

/**
 * 当前展馆
 *
 */
public class GetVenueIDRequest extends BaseRequest<DieFriendListResponseBean> {
    private String venueId;

    public GetVenueIDRequest(String venueId) {
        this.venueId = venueId;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The query key is venue_id, matching the key AddDieFriendRequest uses when it creates
        // records.
        url.append("http://api.example//Divine.php/").append("DieFriend/getByVenueID?venue_id=").append(venueId);
        return url.toString();
    }

    @Override
    public Class<DieFriendListResponseBean> getResponseClass() {
        return DieFriendListResponseBean.class;
    }
}
