package com.zenlenix.network.java;

/**
 * The model inside an ApiResponse: its own success flag, the data, and the messages explaining a
 * failure.
 */
public class ApiModel<T> {
    public boolean success;
    public T data;
    public ExtraMsg[] extraMsg;

    public static class ExtraMsg {
        public String key;
        public String msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public ExtraMsg[] getExtraMsg() {
        return extraMsg;
    }
}
