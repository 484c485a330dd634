/*
 * Unchecked exception for a failed response, carrying a status code and an optional server error
 * text that replaces the message in getMessage.
 */
package com.zenlenix.network;

/**
 *自定义请求异常返回exception
 */

public class ResponseCodeException extends RuntimeException {
    /**
     * Stays 0 unless a constructor sets it.
     */
    public int code = 0;
    public String error;
    public ResponseCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ResponseCodeException(int code, String message, String error){
        super(message);
        this.code = code;
        this.error = error;
    }

    @Override
    public String getMessage() {
        if(error!=null){
           return error;
        }else{
         return super.getMessage();
        }
    }
}
