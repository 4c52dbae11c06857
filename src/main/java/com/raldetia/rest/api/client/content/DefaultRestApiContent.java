package com.raldetia.rest.api.client.content;

public class DefaultRestApiContent implements RestApiContent {

    private String contentType;
    private byte[] content;

    protected DefaultRestApiContent() {
    }

    protected DefaultRestApiContent(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RestApiContent create(String contentType, byte[] content) {
        return new DefaultRestApiContent(contentType, content);
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public byte[] getContent() {
        return content;
    }
}
