/*
 * Fetches the DieFrend list filtered by a type string. The type is placed in the query string of
 * the goodList endpoint, and the reply is typed as DieFriendListResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;

/**
 * 名人 按类型
 *
 */
public class FamousRequest extends BaseRequest<DieFriendListResponseBean> {

    private String type;

    public FamousRequest(String type) {
        this.type = type;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // The type goes in as given, so the caller must pass a value the server accepts and that
        // is safe in a URL.
        url.append("http://api.example//Divine.php/").append("DieFriend/goodList?type=").append(type);
        return url.toString();
    }

    @Override
    public Class<DieFriendListResponseBean> getResponseClass() {
        return DieFriendListResponseBean.class;
    }
}
