/*
 * Wraps one org.json JSONObject behind chainable put overloads that swallow JSONException. A
 * failed put leaves the object without that key, and the chain continues.
 */
package com.alvorix.lanvilin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObjectBuilder using to build JSONObject with minimal effort.
 */
public class JSONObjectBuilder {

    /**
     * build returns this same instance rather than a copy, so puts made after build still change
     * the returned object.
     */
    private JSONObject jsonObject = new JSONObject();

    public JSONObjectBuilder put(String name, boolean value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    /**
     * JSONObject rejects NaN and infinite doubles with JSONException, which is ignored here, so
     * such a value is silently dropped.
     */
    public JSONObjectBuilder put(String name, double value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public JSONObjectBuilder put(String name, int value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public JSONObjectBuilder put(String name, long value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public JSONObjectBuilder put(String name, Object value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public Object remove(String name) {
        return jsonObject.remove(name);
    }

    public JSONObject build() {
        return jsonObject;
    }
}
