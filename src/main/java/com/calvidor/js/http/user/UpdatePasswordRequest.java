/*
 * Changes a user's password. getParams sends the id, current password and new password to
 * User/updatePassword. Once a reply is received, store removes the saved password entry through
 * SharedPreferencesUtils and then commits that change.
 */
package com.calvidor.js.http.user;

import com.library.framework.net.http.BaseRequest;
import com.library.framework.util.SharedPreferencesUtils;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordRequest extends BaseRequest<ResultResponseBean> {
    private String password;
    private String newPassword;
    private String userId;

    public UpdatePasswordRequest(String user_id, String password, String newPassword) {
        this.userId = user_id;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("password", password);
        map.put("newPassword", newPassword);
        return map;
    }

    @Override
    public boolean store() {
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance();
        // Only the password key is removed; other saved preferences stay as they were, and the new
        // password is not stored here.
        preferencesUtils.remove("password", false);
        preferencesUtils.commit();
        // The return value is true no matter what the ResultResponseBean contains, because the
        // response is never read in store.
        return true;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("User/updatePassword?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
