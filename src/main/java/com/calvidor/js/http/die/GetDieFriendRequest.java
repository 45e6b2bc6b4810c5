/*
 * Fetches one DieFrend record by id. The constructor argument is stored as dieID, and the reply is
 * typed as DieFriendResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;

/**
 * 获取往生荐友以及易碎品
 *
 */
public class GetDieFriendRequest extends BaseRequest<DieFriendResponseBean> {
    private String dieID;

    public GetDieFriendRequest(String dieFrendID) {
        this.dieID = dieFrendID;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // Only the id is sent; the same id string used for deletion identifies the record here.
        url.append("http://api.example//Divine.php/").append("DieFriend/getDieFriend?id=").append(dieID);
        return url.toString();
    }

    @Override
    public Class<DieFriendResponseBean> getResponseClass() {
        return DieFriendResponseBean.class;
    }
}
