/*
 * Login request: sends phone and password as form fields to the login path, parses the answer as a
 * UserResponseBean and hands its Data to UserModel.save.
 */
package com.calvidor.js.http.user;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.modle.UserModel;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<UserResponseBean> {
    private String phone;
    private String password;

    public LoginRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return map;
    }

    @Override
    public boolean store() {
        // Needs the response to be parsed first, since it reads getResponse().Data.
        UserModel.save(getResponse().Data);
        return true;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("User/login");
        return url.toString();
    }

    @Override
    public Class<UserResponseBean> getResponseClass() {
        return UserResponseBean.class;
    }

}
