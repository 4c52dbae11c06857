package mobi.lanvilin.device.protocol;

/**
 * Tells whether a received response answers the given request.
 */
public interface ResponseMatcher<Request, Response> {

    boolean matches(Request request, Response response);
}
