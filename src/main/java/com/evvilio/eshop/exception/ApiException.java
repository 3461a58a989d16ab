/*
 * A checked exception that carries a server response's code, status, message and raw data payload,
 * all set at construction.
 */
package com.evvilio.eshop.exception;

public class ApiException extends Exception{

    private int code;
    private String message;
    private int status;
    private Object data;

    public ApiException(String message,int code,int status,Object data) {
        super(message);
        this.code=code;
        this.message=message;
        this.status = status;
        this.data = data;
    }
    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored field, which holds the same text passed to super.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
