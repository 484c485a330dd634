/*
 * Holder pairing two integer log ids with a herbs string.
 */
package com.kw13.lib.model;

public class GetQRHerbs {
    public int action_log_id;
    public int ocr_log_id;
    public String herbs;
}
