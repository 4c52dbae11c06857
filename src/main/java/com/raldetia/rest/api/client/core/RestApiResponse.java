package com.raldetia.rest.api.client.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Status, content type, headers of interest and the whole body of a response.
 */
public class RestApiResponse {

    private final int statusCode;
    private final String contentType;
    private final String contentDisposition;
    private final byte[] body;

    public RestApiResponse(int statusCode, String contentType, String contentDisposition, byte[] body) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.contentDisposition = contentDisposition;
        this.body = body == null ? new byte[0] : body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Never null: "" when the server sent no Content-Type.
     */
    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public byte[] getBytes() {
        return body;
    }

    public String getString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JSONObject getJSONObject() {
        try {
            return new JSONObject(getString());
        } catch (JSONException e) {
            throw new IllegalStateException("response is not a JSON object", e);
        }
    }

    public JSONArray getJSONArray() {
        try {
            return new JSONArray(getString());
        } catch (JSONException e) {
            throw new IllegalStateException("response is not a JSON array", e);
        }
    }

    /**
     * The body as a file named by the Content-Disposition filename; null for an empty body.
     */
    public FileEntity getFileEntity() {
        if (body.length == 0) {
            return null;
        }
        return new FileEntity(fileName(), body);
    }

    private String fileName() {
        if (contentDisposition != null) {
            for (String part : contentDisposition.split(";")) {
                String p = part.trim();
                if (p.startsWith("filename=")) {
                    String name = p.substring("filename=".length()).trim();
                    if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                        name = name.substring(1, name.length() - 1);
                    }
                    return name;
                }
            }
        }
        return "file";
    }
}
