/*
 * Common envelope for JSON responses: status code, messages, type, error details, flags and the
 * generic data payload, mapped by Gson through SerializedName keys.
 */
package com.zenlenix.network;

import com.zenlenix.utils.lang.CheckUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 定义Json头部基本的格式,自定义的BaseBean需要
 * 集成此类型,或者持有此类型
 *
 */
public class JsonDataResponse<T> {
    //自定义返回的状态码
    @SerializedName("status_code")
    public
    int statusCode;

    //返回后的提示信息
    @SerializedName("msg")
    public
    String msg;

    //部分返回单独加的提示信息
    @SerializedName("message")
    public
    String message;

    /**
     * getType returns an empty string when this field is not available.
     */
    @SerializedName("type")
    public
    String type;

    @SerializedName("err_data")
    public
    List<ErrorData> err_data;

    //部分返回 额外的报错信息
    @SerializedName("error")
    public String error;

    @SerializedName("is_register")
    public boolean isRegister;

    /**
     * isSuccess returns this flag alone; statusCode is not consulted.
     */
    @SerializedName("success")
    public
    boolean success;

    //返回数据
    @SerializedName("data")
    public
    T data;

    public T getData() {
        return data;
    }

    //返回消息
    public String getErroMsg() {
        // msg wins when available; otherwise message is returned even if it is null.
        return CheckUtils.isAvailable(msg) ? msg : message;
    }

    //返回type
    public String getType() {
        return CheckUtils.isAvailable(type) ? type : "";
    }

    //是否获取成功
    public boolean isSuccess() {
        return success;
    }
}
