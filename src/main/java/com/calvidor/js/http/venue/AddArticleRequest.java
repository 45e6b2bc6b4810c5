/*
 * Adds an article to an existing venue. The venue id and article text given at construction are
 * sent to Venue/addArticle as id and article, and the reply is parsed as a ResultResponseBean.
 */
package com.calvidor.js.http.venue;

import com.library.framework.net.http.BaseRequest;
import com.calvidor.js.http.ResultResponseBean;

import java.util.HashMap;
import java.util.Map;

public class AddArticleRequest extends BaseRequest<ResultResponseBean> {
    private String venueID;
    private String article;

    public AddArticleRequest(String venueID,String article) {
        this.venueID = venueID;
        this.article = article;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // As in the other venue requests, the venue id goes under the plain key id.
        map.put("id", venueID);
        map.put("article", article);
        return map;
    }

    @Override
    public String getURL() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example//Divine.php/");
        url.append("Venue/addArticle?");
        return url.toString();
    }

    @Override
    public Class<ResultResponseBean> getResponseClass() {
        return ResultResponseBean.class;
    }

}
