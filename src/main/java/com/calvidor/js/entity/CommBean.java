/*
 * Serializable holder for a file's path, type, URL and path-type strings.
 */
package com.calvidor.js.entity;

import java.io.Serializable;

public class CommBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	public String path;
	public String type;
	public String url;
	public String pathType;
}
