/*
 * Holds one MessageBean in its public msg field, null until assigned.
 */
package com.kw13.lib.model;

public class GetMessage {
    public MessageBean msg;
}
