/*
 * Creates a venue from a Venue built by the caller. getParams copies its user_id, name, type,
 * mode_type and the three source fields into form parameters for Venue/addVenue, and the reply is
 * parsed as a ResultResponseBean.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.entity.Venue;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class AddVenueRequest extends BaseRequest<ResultResponseBean> {
    private Venue venue;

    public AddVenueRequest(Venue venue) {
        this.venue = venue;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", venue.user_id);
        map.put("name", venue.name);
        // type is the only field converted with String.valueOf, so it is not a String on Venue.
        // Every other value is put as it is and may be null, which HashMap accepts.
        map.put("type", String.valueOf(venue.type));
        map.put("mode_type", venue.mode_type);
        map.put("mould_src", venue.mould_src);
        map.put("articles_src", venue.articles_src);
        map.put("florals_src", venue.florals_src);
        return map;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/addVenue?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
