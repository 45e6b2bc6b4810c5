/*
 * Base server addresses. Request paths and file ids are appended directly to them.
 */
package com.calvidor.js.http;

public interface API {
	public static final String URL = "http://server.example//Divine.php/";
	public static final String FILE_DOWN_URL = "http://server.example//Divine.php/File/download?id=";
}
