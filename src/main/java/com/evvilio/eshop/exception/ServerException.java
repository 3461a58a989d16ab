/*
 * An unchecked exception with an int code, which ErrorHandler copies into WrappedException.
 */
package com.evvilio.eshop.exception;

public class ServerException extends RuntimeException {
    private int code;

    public int getCode() {
        return code;
    }

}
