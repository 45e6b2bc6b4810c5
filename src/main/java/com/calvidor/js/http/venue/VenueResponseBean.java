/*
 * Response type for GetVenueRequest; Data holds the single Venue returned.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.Venue;

public class VenueResponseBean extends ResponseBean {
    public Venue Data;
}
