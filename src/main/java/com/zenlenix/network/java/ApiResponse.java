/*
 * Response envelope whose BaseResponse payload is an ApiModel wrapping the data type.
 */
package com.zenlenix.network.java;

public class ApiResponse<T> extends BaseResponse<ApiModel<T>> {

}
