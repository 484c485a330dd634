/*
 * Carries a single url string and nothing else.
 */
package com.kw13.app.model.response;

public class GetFollowShare {

    public String url;
}
