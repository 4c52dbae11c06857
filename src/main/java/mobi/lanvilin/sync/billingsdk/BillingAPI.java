/*
 * Wraps the billing controller of the REST service behind OAuth. It lists purchasable packages and
 * active features, activates license codes and trials, and registers Google Play in-app purchases.
 * Each method builds one RestApiMethod and runs it through the inherited execute. The
 * JSON-returning calls ask for an application/json response and return the body parsed as a
 * JSONArray. Both constructors pass the fixed controller name, and one of them also takes an
 * explicit base URL.
 */
package mobi.lanvilin.sync.billingsdk;

import com.raldetia.rest.api.client.content.JsonRestApiContent;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.billingsdk.SdkRuntimeException;
import mobi.lanvilin.client.oauth.OAuthClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingAPI extends OAuthClient {

    public static final String APPLICATION_JSON_CONTENT_TYPE = "application/json";
    private static final String CONTROLLER_NAME = "billing";
    private static final String VER_PARAM = "ver";
    /**
     * Sent as the ver query parameter on the packages request, so the server answers in the format
     * for package version 2.
     */
    private static final Integer PACKAGE_VERSION = 2;

    public BillingAPI(OAuthCredentials credential) throws IOException, HttpException {
        super(CONTROLLER_NAME, credential);
    }

    public BillingAPI(String baseUrl, OAuthCredentials credential) throws IOException, HttpException {
        super(baseUrl, CONTROLLER_NAME, credential);
    }

    public JSONArray getAvailablePackages() throws IOException, HttpException {
        RestApiMethod apiMethod = new RestApiMethod("packages", RestApiMethod.Type.GET);
        apiMethod.putParam(VER_PARAM, PACKAGE_VERSION);
        return execute(apiMethod, APPLICATION_JSON_CONTENT_TYPE).getJSONArray();
    }

    public JSONArray getActiveFeatures() throws IOException, HttpException {
        RestApiMethod apiMethod = new RestApiMethod("features/active", RestApiMethod.Type.GET);
        // Takes no parameters; the set of active features comes from the server, based on the
        // caller's credentials.
        return execute(apiMethod, APPLICATION_JSON_CONTENT_TYPE).getJSONArray();
    }

    public void activateCode(String activationCode) throws IOException, HttpException {
        RestApiMethod apiMethod = new RestApiMethod("license-key/activate/" + activationCode, RestApiMethod.Type.GET);
        // The response body is ignored; any failure surfaces as an IOException or HttpException
        // from execute.
        execute(apiMethod);
    }

    public String activateGooglePlayInAppPurchase(String appPackage, String productId, String purchaseToken)
            throws IOException, HttpException {
        JSONObject data = new JSONObject();
        try {
            data.put("packageName", appPackage);
            data.put("productId", productId);
            data.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new SdkRuntimeException(e);
        }
        RestApiMethod apiMethod = new RestApiMethod("googleplay/activate/inapp", RestApiMethod.Type.POST);
        apiMethod.setContent(JsonRestApiContent.create(data));
        // The body is JSON, but it is sent without asking for a response content type, and the
        // reply is returned as raw text.
        return execute(apiMethod).getString();
    }

    public void activateTrial(String packageCode) throws IOException, HttpException{
        RestApiMethod apiMethod = new RestApiMethod("trial/activate/"+packageCode, RestApiMethod.Type.GET);
        execute(apiMethod);
    }
}
