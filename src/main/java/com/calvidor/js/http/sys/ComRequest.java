/*
 * Parameterless request for the System/recommedList endpoint, whose reply is parsed as a
 * ComListResponseBean.
 */
package com.calvidor.js.http.sys;

import com.library.framework.net.http.BaseRequest;

public class ComRequest extends BaseRequest<ComListResponseBean> {

    @Override
    public String getURL() {
        // The URL has no variable parts, so every call builds the same string.
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("System/recommedList");
        return url.toString();
    }

    @Override
    public Class<ComListResponseBean> getResponseClass() {
        return ComListResponseBean.class;
    }

}
