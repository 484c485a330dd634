/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.kw13.app.exception;

public class SlicesConvertException extends Exception {
    public SlicesConvertException(String message) {
        super(message);
    }
}
