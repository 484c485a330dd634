/*
 * Plain holder of system, action, id and version strings.
 */
package com.kw13.lib.http.update;

public class SubmitVersionInfo {
    public String system;
    public String action;
    public String id;
    public String version;
}
