/*
 * Fetches the DieFrend records that belong to one user. The user id goes into the query string of
 * userList, and the reply is typed as DieFriendListResponseBean.
 */
package com.calvidor.js.http.die;

import com.library.framework.net.http.BaseRequest;

/**
 * 自己的荐友
 */
public class UserFriendListRequest extends BaseRequest<DieFriendListResponseBean> {
    private String userID;

    public UserFriendListRequest(String userID) {
        this.userID = userID;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        // For example, user id 42 gives a URL ending in userList?user_id=42; the id is appended
        // unencoded.
        url.append("http://api.example//Divine.php/").append("DieFriend/userList?user_id=").append(userID);
        return url.toString();
    }

    @Override
    public Class<DieFriendListResponseBean> getResponseClass() {
        return DieFriendListResponseBean.class;
    }
}
