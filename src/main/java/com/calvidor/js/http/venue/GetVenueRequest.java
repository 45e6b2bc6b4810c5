/*
 * Fetches a single venue by putting its id in the query string of Venue/getVenue. The reply is
 * parsed as a VenueResponseBean, whose Data holds one Venue.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;

public class GetVenueRequest extends BaseRequest<VenueResponseBean> {
    private String venueID;

    public GetVenueRequest(String venueID) {
        this.venueID = venueID;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/getVenue?id=");
        url.append(venueID);
        return url.toString();
    }

    @Override
    public Class<VenueResponseBean> getResponseClass() {
        return VenueResponseBean.class;
    }

}
