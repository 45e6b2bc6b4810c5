/*
 * Sends edits to an existing DieFrend record. The constructor keeps the entity, and getParams
 * sends its id with the user id and the editable fields. The reply is typed as ResultResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class UpdateDieFriendRequest extends BaseRequest<ResultResponseBean> {
    
    private DieFrend dieFrend;

    public UpdateDieFriendRequest(DieFrend dieFrend) {
        this.dieFrend = dieFrend;
    }

    @Override
    public Map<String, String> getParams() {
        // venue_id and type are not sent, so this request cannot move a record to another venue or
        // change its kind; id must be set, or the map holds null under id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", dieFrend.user_id);
        params.put("id", dieFrend.id);
        params.put("photo", dieFrend.photo);
        params.put("name", dieFrend.name);
        params.put("birth", dieFrend.birth);
        params.put("die", dieFrend.die);
        params.put("about", dieFrend.about);
        return params;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The trailing question mark adds no values; everything is in the parameter map.
        url.append("http://api.example//Divine.php/").append("DieFriend/updateDieFriend?");
        return url.toString();
    }


    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
