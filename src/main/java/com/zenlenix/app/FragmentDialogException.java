package com.zenlenix.app;

/**
 * A failure inside a SafeDialogFragment callback, rethrown with the name of the callback it came
 * from.
 */
public class FragmentDialogException extends RuntimeException {

    public FragmentDialogException(String method, Throwable cause) {
        super("DialogFragment failed in " + method, cause);
    }
}
