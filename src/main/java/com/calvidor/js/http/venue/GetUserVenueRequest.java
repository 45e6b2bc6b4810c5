/*
 * Fetches the venue list for one user by putting user_id in the query string of
 * Venue/getUserVenue. The reply is parsed as a VenueListResponseBean.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;

public class GetUserVenueRequest extends BaseRequest<VenueListResponseBean> {
    private String user_id;

    public GetUserVenueRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/getUserVenue?user_id=");
        // The id is appended without encoding, so user_id must already be URL-safe.
        url.append(user_id);
        return url.toString();
    }

    @Override
    public Class<VenueListResponseBean> getResponseClass() {
        return VenueListResponseBean.class;
    }

}
