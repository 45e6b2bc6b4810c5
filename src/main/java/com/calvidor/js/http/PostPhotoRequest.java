/*
 * Request that uploads a local file to the server's upload endpoint. The framework reads its
 * parameters, URL and response class, and the reply is parsed into a ResultResponseBean.
 */
package com.calvidor.js.http;

import com.library.framework.net.http.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class PostPhotoRequest extends BaseRequest<ResultResponseBean> {
    public static final String URL = "ComFile/upload?";

    public String mPath;

    public PostPhotoRequest(String path) {
        this.mPath = path;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<String, String>();
        // The local path is sent under the key "file".
        param.put("file", mPath);
        return param;
    }

    @Override
    public String getURL() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(API.URL);
        // Built from API.URL plus the upload path, with isThumb fixed to 0.
        buffer.append("File/upload?isThumb=0");
        return buffer.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }
}
