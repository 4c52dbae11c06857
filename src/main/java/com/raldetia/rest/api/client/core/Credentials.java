package com.raldetia.rest.api.client.core;

/**
 * Gives the Authorization header value for each request; null sends none.
 */
public interface Credentials {

    String getAuthorization();
}
