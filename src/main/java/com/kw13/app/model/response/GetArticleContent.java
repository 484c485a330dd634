/*
 * Carries one content string and has no behaviour of its own.
 */
package com.kw13.app.model.response;

public class GetArticleContent {

    public String content;
}
