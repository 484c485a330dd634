/*
 * Holds string constants shared by the chat views, grouped by kind; EventType holds event names.
 */
package com.kw13.app.view.vh.chat;

/**
 * 聊天区域的常量
 */

public class ChatConstants {

    public static class EventType{
        /**
         * 患者主动删除某条消息的通知
         */
        public static final String DELETE_PATIENT_MESSAGE = "delete_patient_message";
    }
}
