/*
 * Response wrapper whose Data holds a single UserEntity.
 */
package com.calvidor.js.http.user;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.UserEntity;

public class UserResponseBean extends ResponseBean {
    public UserEntity Data;
}
