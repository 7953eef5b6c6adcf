/*
 * Formats one throwable as class name, colon and message; for example, an IllegalStateException
 * caused by NumberFormatException("x") gives "java.lang.NumberFormatException: x".
 */
package com.norrovex.adbase.util;

/**
 * Text of an exception for the log.
 */
public class MsgUtils {

    public static String getError(Throwable e) {
        if (e == null) {
            return "null";
        }
        // Reflection wraps the real failure; its cause says what went wrong.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        return cause.getClass().getName() + ": " + cause.getMessage();
    }
}
