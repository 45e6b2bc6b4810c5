/*
 * Response type for ComRequest; its Data field holds the returned list of CommBean items.
 */
package com.calvidor.js.http.sys;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.CommBean;

import java.util.List;

public class ComListResponseBean extends ResponseBean {
    public List<CommBean> Data;
}
