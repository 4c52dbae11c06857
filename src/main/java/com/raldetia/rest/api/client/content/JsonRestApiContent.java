/*
 * Wraps JSON objects, arrays or raw JSON text as REST content with the application/json type. The
 * text is encoded by getBytes() with no charset, so it uses the platform default charset, and the
 * inherited create builds the result.
 */
package com.raldetia.rest.api.client.content;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used by sending json data.
 */
public class JsonRestApiContent extends DefaultRestApiContent {

    private static final String CONTENT_TYPE = "application/json";

    public static RestApiContent create(JSONObject json) {
        return create(CONTENT_TYPE, json.toString().getBytes());
    }

    public static RestApiContent create(JSONArray json) {
        return create(CONTENT_TYPE, json.toString().getBytes());
    }

    public static RestApiContent create(String jsonString) {
        return create(CONTENT_TYPE, jsonString.getBytes());
    }

}
