/*
 * Parameterless request for Venue/newVenueList. Its reply is parsed as a VenueListResponseBean,
 * the same type GetUserVenueRequest uses.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;

public class NewVenueListRequest extends BaseRequest<VenueListResponseBean> {

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/newVenueList");
        return url.toString();
    }

    @Override
    public Class<VenueListResponseBean> getResponseClass() {
        return VenueListResponseBean.class;
    }

}
