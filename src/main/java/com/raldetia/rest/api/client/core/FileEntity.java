package com.raldetia.rest.api.client.core;

/**
 * A named file body, sent as a multipart part or received as a download.
 */
public class FileEntity {

    private final String name;
    private final byte[] data;

    public FileEntity(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
