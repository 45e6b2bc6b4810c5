/*
 * Adds a floral entry to an existing venue. The venue id and floral value given at construction
 * are sent to Venue/addFloral as id and floral, and the reply is parsed as a ResultResponseBean.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class AddFloralRequest extends BaseRequest<ResultResponseBean> {
    private String venueID;
    private String floral;

    public AddFloralRequest(String venueID,String floral) {
        this.venueID = venueID;
        this.floral = floral;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // As in the other venue requests, the venue id goes under the plain key id.
        map.put("id", venueID);
        map.put("floral", floral);
        return map;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/addFloral?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
