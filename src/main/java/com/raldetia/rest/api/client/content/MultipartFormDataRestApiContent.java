package com.raldetia.rest.api.client.content;

import com.raldetia.rest.api.client.core.FileEntity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body built from named text and file parts.
 */
public class MultipartFormDataRestApiContent implements RestApiContent {

    private static final String CRLF = "\r\n";

    private final String boundary = "----raldetia" + UUID.randomUUID().toString().replace("-", "");
    private final List<Part> parts = new ArrayList<>();

    protected MultipartFormDataRestApiContent() {
    }

    public static MultipartFormDataRestApiContent create() {
        return new MultipartFormDataRestApiContent();
    }

    public MultipartFormDataRestApiContent addTextPart(String name, String value) {
        parts.add(new Part(name, null, "text/plain; charset=UTF-8", value.getBytes(StandardCharsets.UTF_8)));
        return this;
    }

    public MultipartFormDataRestApiContent addFilePart(String name, String contentType, FileEntity file) {
        parts.add(new Part(name, file.getName(), contentType, file.getData()));
        return this;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Part part : parts) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.fileName != null) {
                head.append("; filename=\"").append(part.fileName).append('"');
            }
            head.append(CRLF).append("Content-Type: ").append(part.contentType).append(CRLF).append(CRLF);
            write(out, head.toString());
            out.write(part.data, 0, part.data.length);
            write(out, CRLF);
        }
        write(out, "--" + boundary + "--" + CRLF);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
