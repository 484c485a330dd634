/*
 * Unchecked exception carrying a message and the underlying cause of a failed image load.
 */
package com.zenlenix.exception;

/**
 * image load fail
 */
public class ImageLoadException extends RuntimeException {
    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
