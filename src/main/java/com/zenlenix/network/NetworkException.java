/*
 * Unchecked exception carrying a network failure message together with the exception that caused
 * it.
 */
package com.zenlenix.network;

public class NetworkException extends RuntimeException {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
