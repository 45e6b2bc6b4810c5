/*
 * Deletes one venue by id, sent in the query string of Venue/delVenue, and parses the reply as a
 * ResultResponseBean. No getParams override exists here, so the id travels only in the URL.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

public class DelVenueRequest extends BaseRequest<ResultResponseBean> {
    private String venueID;

    public DelVenueRequest(String venueID) {
        this.venueID = venueID;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/delVenue?id=");
        // The id is appended as given, so a null id yields id=null.
        url.append(venueID);
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
