package com.zenlenix.app;

/**
 * A failure inside a SafeFragment callback, rethrown with the name of the callback it came from.
 */
public class FragmentException extends RuntimeException {

    public FragmentException(String method, Throwable cause) {
        super("Fragment failed in " + method, cause);
    }
}
