package com.alvorix.lanvilin.objects.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the objects kept as the JSON they came in (or go out) as; subclasses read and write
 * their fields straight in responseObj.
 */
public class ResponseObject {

    protected JSONObject responseObj;

    public ResponseObject() {
        responseObj = new JSONObject();
    }

    public ResponseObject(String response) throws JSONException {
        responseObj = new JSONObject(response);
    }

    public ResponseObject(JSONObject responseObj) {
        this.responseObj = responseObj != null ? responseObj : new JSONObject();
    }

    public JSONObject getResponseObject() {
        return responseObj;
    }

    @Override
    public String toString() {
        return responseObj.toString();
    }
}
