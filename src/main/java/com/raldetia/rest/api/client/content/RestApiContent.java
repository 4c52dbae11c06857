package com.raldetia.rest.api.client.content;

/**
 * A request body and its content type.
 */
public interface RestApiContent {

    String getContentType();

    byte[] getContent();
}
