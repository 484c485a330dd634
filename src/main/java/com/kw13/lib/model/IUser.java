/*
 * Contract for a user profile: ids, display fields, a helper flag and a settable live auth token.
 */
package com.kw13.lib.model;

public interface IUser {

    String getId();

    String getName();

    String getDoctorId();

    String getAvatar();

    String getSex();

    String getAge();

    boolean isDoctorHelper();

    String getRecommend();

    String getLiveAuthToken();

    void setLiveAuthToken(String token);


}
