/*
 * Callbacks through which the four home-screen lists, or an error message, reach the view.
 */
package com.calvidor.js.dao;

import com.calvidor.js.entity.DieFrend;

import java.util.List;

/**
 * DaoView
 */
public interface IDaoView {
    void friend(List<DieFrend> friends);

    void today(List<DieFrend> todays);

    void recommend(List<DieFrend> recommends);

    void famous(List<DieFrend> famous);

    void error(String msg);
}
