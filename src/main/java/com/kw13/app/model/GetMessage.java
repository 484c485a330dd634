/*
 * Wraps a single MessageBean in the public field msg.
 */
package com.kw13.app.model;

public class GetMessage {

    public MessageBean msg;

}
