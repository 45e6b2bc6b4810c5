/*
 * Sets the stored count for one treasure record. The id and size are kept as strings, sent as two
 * form fields, and the reply is typed as ResultResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新寶藏盒傢宅家寶数量
 *
 */
public class UpdateTreasureRequest extends BaseRequest<ResultResponseBean> {

    private String id;
    /**
     * A string, so the caller formats the number; for example, a count of 3 is passed as "3".
     */
    private String size;

    public UpdateTreasureRequest(String id, String size) {
        this.id = id;
        this.size = size;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as given, so null ends up as a null map value.
        params.put("id", id);
        params.put("size", size);
        return params;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/").append("DieFriend/updateTreasureKinship?");
        return url.toString();
    }


    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
