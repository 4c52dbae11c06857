/*
 * Immutable name and value pair of one HTTP header; both are final and set only by the
 * constructor.
 */
package com.raldetia.rest.api.client.http;

public class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
