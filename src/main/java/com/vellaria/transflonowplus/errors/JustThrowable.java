package com.vellaria.transflonowplus.errors;

/**
 * An app error with its code, an optional message and the HTTP code that caused it.
 * Codes: -1 internal, 401 unauthorized, 1050 malformed answer, 1500 communication failure,
 * 1700 no photo, 2000 no network, 5000 the server's own error text.
 */
public class JustThrowable extends Exception {

    private final int errorCode;
    private final int httpCode;

    public JustThrowable(int errorCode) {
        this(errorCode, null, 0);
    }

    public JustThrowable(int errorCode, int httpCode) {
        this(errorCode, null, httpCode);
    }

    public JustThrowable(int errorCode, String message) {
        this(errorCode, message, 0);
    }

    public JustThrowable(int errorCode, String message, int httpCode) {
        super(message != null ? message : describe(errorCode));
        this.errorCode = errorCode;
        this.httpCode = httpCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    private static String describe(int errorCode) {
        switch (errorCode) {
            case 401:
                return "You are not authorized. Please log in again.";
            case 1050:
                return "The server sent an answer that can't be read.";
            case 1500:
                return "Can't reach the server. Please try again.";
            case 1700:
                return "The photo could not be taken. Please try again.";
            case 2000:
                return "No network connection.";
            default:
                return "Something went wrong (" + errorCode + ").";
        }
    }
}
