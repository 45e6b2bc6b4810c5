/*
 * Callback contract through which the presenter hands loaded recommendation, new-venue and daily
 * lists back to the main screen.
 */
package com.calvidor.js.main;

import com.calvidor.js.IView;
import com.calvidor.js.entity.CommBean;
import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.Venue;

import java.util.List;

public interface IMainView  extends IView{

	void loadCommDataSuccess(List<CommBean> result);

	void loadNewVenueSuccess(List<Venue> result);

	void loadDailySuccess(List<DailyEntity> result);

}
