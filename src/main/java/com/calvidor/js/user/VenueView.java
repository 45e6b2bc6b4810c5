/*
 * Groups listener interfaces for venue operations. Each one extends IView and adds a single
 * success method: adding offerings, loading, updating or adding a venue, or loading its DieFrend
 * list.
 */
package com.calvidor.js.user;

import com.calvidor.js.IView;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.entity.Venue;

import java.util.List;

public final class VenueView {

	/**
	 * addArticle 与addFlower
	 */
	public interface IaddArticleFloral extends IView {
		void addSuccess();
	}

	public interface IGetVenue extends IView {
		void getDataSuccess(Venue _data);
	}

	public interface IUpdateVenue extends IView {

		void updateSuccess();
	}

	public interface IAddVenue extends IView {

		void addSuccess(String venue_id);
	}

	public interface IGetVenuePerson extends IView {

		void loadSuccess(List<DieFrend> data);
	}
}
