/*
 * Wraps raw bytes as REST content typed application/octet-stream.
 */
package com.raldetia.rest.api.client.content;

public class OctetStreamRestApiContent extends DefaultRestApiContent {

    public static RestApiContent create(byte[] content) {
        return create("application/octet-stream", content);
    }

}
