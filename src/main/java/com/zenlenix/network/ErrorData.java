/*
 * Error entry deserialized into JsonDataResponse.err_data; fields match JSON keys by name, and the
 * static strings hold type constants.
 */
package com.zenlenix.network;

/**
 * 请求回调错误内容
 */
public class ErrorData {
    public static String ERROR_TYPE_SILVERBEAN = "SilverBean";
    public static String ERROR_TYPE_GOODS = "Goods";

    public static String GOOD_ERROR_STORAGE = "Storage";
    public static String GOOD_ERROR_NOT_ENOUGHT_STOCK = "NotEnoughStock";
    public String type;
    public int type_id;
    public String state;
    public String state_text;
    public String value;
}
