/*
 * A plain data holder: one VersionInfo with public fields for the version number, alert level,
 * update URL, comment and timestamps.
 */
package com.kw13.lib.utils.download;

public class LatestVersionResponse {
  public VersionInfo version_info;

  public static class VersionInfo {
    public int alert_level;
    public String client;
    public String comment;
    public String created_at;
    public Object deleted_at;
    public int id;
    public String system;
    public String update_url;
    public String updated_at;
    public int version;
  }
}
