package com.raldetia.rest.api.client.core;

import com.raldetia.rest.api.client.content.RestApiContent;
import com.raldetia.rest.api.client.http.HttpHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call on a controller: the method path (may be empty), the HTTP verb, parameters, headers and
 * an optional body. Parameters go into the query string, except for POST and PUT without a body,
 * where they are sent form-encoded, unless forceQueryParams is set.
 */
public class RestApiMethod {

    public enum Type {
        GET, POST, PUT, DELETE
    }

    private final String name;
    private final Type type;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<HttpHeader> headers = new ArrayList<>();
    private RestApiContent content;
    private boolean forceQueryParams;
    private int timeout;

    public RestApiMethod(Type type) {
        this("", type);
    }

    public RestApiMethod(String name, Type type) {
        this.name = name == null ? "" : name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public void putParam(String name, Object value) {
        params.put(name, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addHeader(HttpHeader header) {
        headers.add(header);
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public void setContent(RestApiContent content) {
        this.content = content;
    }

    public RestApiContent getContent() {
        return content;
    }

    public void forceQueryParams(boolean force) {
        this.forceQueryParams = force;
    }

    /**
     * Connect and read timeout in milliseconds; 0 keeps the client default.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isQueryParams() {
        return forceQueryParams || content != null || type == Type.GET || type == Type.DELETE;
    }
}
