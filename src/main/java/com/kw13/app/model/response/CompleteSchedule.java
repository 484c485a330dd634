/*
 * Response body for completing an appointment, holding its id and a fee string.
 */
package com.kw13.app.model.response;

/**
 * 完成约诊响应实体
 */
public class CompleteSchedule {
    /**
     * 当前约诊id
     */
    public int schedule;
    public String fees_chat;//获得的微聊费用
}
