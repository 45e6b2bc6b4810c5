/*
 * Shared response shape: ResponseBean's fields plus a Data string.
 */
package com.calvidor.js.http;

import com.library.framework.net.http.ResponseBean;

/**
 * 统一返回
 */
public class ResultResponseBean extends ResponseBean {
    public String Data;
}
