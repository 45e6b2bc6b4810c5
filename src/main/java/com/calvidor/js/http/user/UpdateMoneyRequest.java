/*
 * Sends a balance change for one user to User/updateMoney as form parameters and parses the reply
 * as a ResultResponseBean. The change is given by the user id, a direction flag and an amount.
 */
package com.calvidor.js.http.user;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class UpdateMoneyRequest extends BaseRequest<ResultResponseBean> {
    private boolean isAdd;
    private int money;
    private String userId;

    public UpdateMoneyRequest(String user_id, boolean isAdd, int money) {
        this.userId = user_id;
        this.isAdd = isAdd;
        this.money = money;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        // The direction travels in type, not in the sign of money: for example, isAdd false with
        // money 30 sends type "-1" and money "30".
        map.put("type",isAdd?"1":"-1");
        map.put("money", "" + money);
        return map;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("User/updateMoney");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
