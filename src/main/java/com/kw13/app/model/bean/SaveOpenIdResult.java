/*
 * Holds a success flag and a message returned together; it has no behavior.
 */
package com.kw13.app.model.bean;

public class SaveOpenIdResult {
    public boolean is_success; // 是否成功
    public String msg; // 消息提示
}
