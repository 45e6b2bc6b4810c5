/*
 * Response type for GetVersionRequest; Data holds a single Version.
 */
package com.calvidor.js.http.sys;

import com.library.framework.net.http.ResponseBean;
import com.calvidor.js.entity.Version;

public class VersionResponseBean extends ResponseBean {
    public Version Data;
}
