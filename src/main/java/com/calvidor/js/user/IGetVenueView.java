/*
 * View contract for listing venues: it supplies the user ID and receives the loaded venues.
 */
package com.calvidor.js.user;

import com.calvidor.js.IView;
import com.calvidor.js.entity.Venue;

import java.util.List;

public interface IGetVenueView extends IView {
	String getUserID();
	void GetVenueOk(List<Venue> objects);
}
