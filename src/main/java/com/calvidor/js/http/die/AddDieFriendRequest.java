/*
 * Posts a new DieFrend record for a user and venue. The constructor keeps the entity, and
 * getParams maps eight of its fields to server keys, including type, which sets the record's kind.
 * getURL gives the fixed addDieFriend endpoint, and the reply is typed as ResultResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加往生荐友以及易碎品
 *
 */
public class AddDieFriendRequest extends BaseRequest<ResultResponseBean> {

    /**
     * Read only when getParams runs, so changes made to the entity before sending are included.
     */
    private DieFrend dieFrend;

    public AddDieFriendRequest(DieFrend dieFrend) {
        this.dieFrend = dieFrend;
    }

    @Override
    public Map<String, String> getParams() {
        // The id field is not sent here, unlike UpdateDieFriendRequest, which sends id but drops
        // venue_id and type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", dieFrend.user_id);
        params.put("venue_id", dieFrend.venue_id);
        params.put("type", dieFrend.type);
        params.put("photo", dieFrend.photo);
        params.put("name", dieFrend.name);
        params.put("birth", dieFrend.birth);
        // The die field is sent under the key die, next to birth; both go as the strings held in
        // the entity.
        params.put("die", dieFrend.die);
        params.put("about", dieFrend.about);
        return params;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/").append("DieFriend/addDieFriend?");
        return url.toString();
    }


    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
