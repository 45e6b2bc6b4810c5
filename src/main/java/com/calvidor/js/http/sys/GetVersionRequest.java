/*
 * Requests System/getVersions with the code given at construction sent as a query parameter, and
 * parses the reply as a VersionResponseBean.
 */
package com.calvidor.js.http.sys;

import com.library.framework.net.http.BaseRequest;

public class GetVersionRequest extends BaseRequest<VersionResponseBean> {
    private String code;

    public GetVersionRequest(String code) {
        this.code = code;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        // code is appended exactly as given, so it must already be URL-safe; a null code yields
        // the text code=null.
        url.append("System/getVersions?code=").append(code);
        return url.toString();
    }


    @Override
    public Class<VersionResponseBean> getResponseClass() {
        return VersionResponseBean.class;
    }

}
