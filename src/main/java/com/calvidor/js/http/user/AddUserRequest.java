/*
 * Registers a user. getParams sends phone, user_name and password from the held UserEntity to
 * User/addUser. Once the reply arrives, store writes the returned id back into that same entity
 * object and saves it through UserModel. Because the entity is shared with the caller,
 * getUserEntity shows the updated id afterwards.
 */
package com.calvidor.js.http.user;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.entity.UserEntity;
import com.calvidor.js.http.ResultResponseBean;
import com.calvidor.js.modle.UserModel;

import java.util.HashMap;
import java.util.Map;

public class AddUserRequest extends BaseRequest<ResultResponseBean> {
    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public AddUserRequest(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", userEntity.phone);
        map.put("user_name", userEntity.user_name);
        map.put("password", userEntity.password);
        return map;
    }


    @Override
    public boolean store() {
        // This reads the parsed response, so store only makes sense after a reply has arrived; the
        // server's Data value becomes the entity id.
        userEntity.id = getResponse().Data;
        // The saved entity always gets menony "200", whatever value it held before.
        userEntity.menony = "200";
        UserModel.save(userEntity);
        return true;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("User/addUser?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
