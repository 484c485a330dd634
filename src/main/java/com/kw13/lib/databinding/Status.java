/*
 * Three load states that each carry an int type tag; every check compares identity with one
 * constant.
 */
package com.kw13.lib.databinding;

/**
 * 描述：数据的加载状态，可附带一个类型标记
 */
public enum Status {
    LOADING,
    SUCCESS,
    ERROR;

    public int type;

    public static boolean isError(Status status) {
        return status == ERROR;
    }

    public static boolean isSuccess(Status status) {
        return status == SUCCESS;
    }

    public static boolean isLoading(Status status) {
        return status == LOADING;
    }

    public int getType() {
        return type;
    }

    /**
     * Mutates the constant itself and returns it, so Status.ERROR.setType(2) changes the type
     * every holder of ERROR sees.
     */
    public Status setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isError() {
        return this == ERROR;
    }

    public boolean isLoading() {
        return this == LOADING;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
