/*
 * Plain holder of client, version number, system and scene values.
 */
package com.kw13.lib.http.update;

public class CurrentVersionInfo {
    public String client;
    public int version;
    public String system;
    public String scene;
}
