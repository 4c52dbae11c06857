package mobi.lanvilin.sync.client;

import com.raldetia.json.JsonDTO;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;

/**
 * A file to attach to a document. Its description is POSTed to start-write-session; the content
 * itself goes up in parts.
 */
public class DocumentAttachment extends JsonDTO {

    private String name;
    @JsonParam(name = "doc_uri")
    private String documentUri;
    @JsonIgnore
    private byte[] content;
    private String type;
    private String uri;

    public DocumentAttachment(String name, String documentUri, byte[] content, String type, String uri) {
        this.name = name;
        this.documentUri = documentUri;
        this.content = content;
        this.type = type;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getDocumentUri() {
        return documentUri;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
