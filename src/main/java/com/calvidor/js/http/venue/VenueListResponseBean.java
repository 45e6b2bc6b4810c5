/*
 * Response type shared by GetUserVenueRequest and NewVenueListRequest; Data holds the returned
 * Venue objects.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.Venue;

import java.util.List;

public class VenueListResponseBean extends ResponseBean {
    public List<Venue> Data;
}
