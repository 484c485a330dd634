package com.zenlenix.network.java;

/**
 * The envelope of the Java services: a success flag, a message code and text, and the model.
 */
public class BaseResponse<M> {
    public boolean success;
    public String msgCode;
    public String msgInfo;
    public M model;

    public boolean isSuccess() {
        return success;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public M getModel() {
        return model;
    }
}
