/*
 * Wraps a string as text/plain content, encoded with the platform default charset.
 */
package com.raldetia.rest.api.client.content;

public class TextApiContent extends DefaultRestApiContent {

    public static RestApiContent create(String text) {
        return create("text/plain", text.getBytes());
    }

}
