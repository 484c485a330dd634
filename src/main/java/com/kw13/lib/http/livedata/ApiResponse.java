package com.kw13.lib.http.livedata;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of a call made through LiveDataCallAdapter: the body of a successful response, or
 * the error text of a failed one (its error body, or the exception's message).
 */
public class ApiResponse<T> implements BodyHolder<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }
            errorMessage = message;
            body = null;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public T getBody() {
        return body;
    }
}
