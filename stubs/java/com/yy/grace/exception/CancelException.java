package com.yy.grace.exception;

import java.io.IOException;

/** Stand-in for the HTTP client's cancel error (outside code, not served): a cancelled call fails with it. */
public class CancelException extends IOException {
    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
