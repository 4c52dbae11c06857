package com.raldetia.json.exception;

/**
 * A value could not be mapped between a JsonDTO field and its JSON form.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
