/*
 * Signals that a response's content type does not contain the one a caller expected, and quotes
 * both types in the message.
 */
package mobi.lanvilin.client.oauth;

import com.raldetia.rest.api.client.core.RestApiResponse;

public class IllegalContentTypeException extends RuntimeException {

    public IllegalContentTypeException(RestApiResponse response, String expectedContentType) {
        super("response content type is " + response.getContentType() +
                " but expected " + expectedContentType);
    }
}
