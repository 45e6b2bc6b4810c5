/*
 * Plain record of a version entry with id, name, version and code strings.
 */
package com.calvidor.js.entity;

public class Version {
    public String id;
    public String name;
    public String version;
    public String code;
}
