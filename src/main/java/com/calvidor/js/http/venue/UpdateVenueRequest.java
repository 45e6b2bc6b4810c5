/*
 * Updates an existing venue. The id, inscriptions and mould source given to the constructor are
 * sent to Venue/update as form parameters, and the reply is parsed as a ResultResponseBean.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class UpdateVenueRequest extends BaseRequest<ResultResponseBean> {
    private String mouldSrc;
    private String inscriptions;
    private String venueID;

    /**
     * The constructor takes venueID, then mouldSrc, then inscriptions, an order that differs from
     * the map keys below. Swapping the two string arguments would send each value under the
     * other's key.
     */
    public UpdateVenueRequest(String venueID, String mouldSrc, String inscriptions) {
        this.venueID = venueID;
        this.mouldSrc = mouldSrc;
        this.inscriptions = inscriptions;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", venueID);
        map.put("inscriptions", inscriptions);
        map.put("mould_src", mouldSrc);
        return map;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/update?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
