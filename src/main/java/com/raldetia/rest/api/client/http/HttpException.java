package com.raldetia.rest.api.client.http;

/**
 * The server answered with an error status; the message is the response body.
 */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
