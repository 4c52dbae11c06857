/*
 * Exercises the sync client's HTTP and JSON layers end to end. One test registers an account on a
 * SyncServerStub, signs in through OAuthCredentials, and checks the token listener, a refresh and
 * a refused password. The other two map a FieldMapLayersSync to JSON and back, build diffs against
 * an earlier JSON, and reject a value of the wrong type. The server is stopped in a finally block,
 * so it is released even when an assertion throws.
 */
package com.raldetia.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvilin.stubs.server.SyncServerStub;
import com.raldetia.json.exception.JsonException;
import com.raldetia.rest.api.client.http.HttpException;

import java.util.Arrays;

import mobi.lanvilin.sync.data.FieldMapLayersSync;
import mobi.lanvilin.sync.data.LayerLegendSync;
import mobi.lanvilin.sync.oauth.OAuthCredentials;
import mobi.lanvilin.sync.oauth.OAuthTokenEvent;
import mobi.lanvilin.sync.oauth.OAuthTokenListener;
import mobi.lanvilin.sync.oauth.UserInfo;
import mobi.lanvilin.sync.oauth.registration.ClientType;
import mobi.lanvilin.sync.oauth.registration.RegistrationClient;
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Job 149: JSON mapping by the annotations and HTTP calls of the REST framework.
 */
public class RestJsonFrameworkTest {

    @Test
    public void registeredAccountSignsInAndWrongPasswordIsRefused() throws Exception {
        SyncServerStub server = SyncServerStub.start();
        try {
            UserRegistrationInfo info = new UserRegistrationInfo("ann@example.org", "secret", "en");
            info.setFirstName("Ann");
            // Registration runs first so that the account named by the credentials below already
            // exists when authorize() is called.
            new RegistrationClient(server.url()).registration(ClientType.LANVILIN, info);

            // A one-element array lets the anonymous listener store the UserInfo it receives. The
            // assertions read it right after authorize() returns, so the listener has to have been
            // called by then.
            final UserInfo[] signedIn = new UserInfo[1];
            OAuthCredentials credentials = OAuthCredentials.builder().clientId("c").clientSecret("s")
                    .redirectUri("r").url(server.url()).username("ann@example.org").password("secret").build();
            credentials.addListener(new OAuthTokenListener() {
                @Override public void authorize(OAuthTokenEvent event, UserInfo userInfo) { signedIn[0] = userInfo; }
                @Override public void refreshToken(OAuthTokenEvent event) { }
            });
            credentials.authorize();
            assertNotNull(credentials.getAccessToken());
            assertEquals("Ann", signedIn[0].getFirstName());
            // The expected login "ann" is the local part of the registered email address.
            assertEquals("ann", signedIn[0].getLogin());
            String first = credentials.getAccessToken();
            credentials.refresh();
            // Comparing with the saved copy proves that refresh() replaced the access token
            // instead of keeping the old one.
            assertFalse(first.equals(credentials.getAccessToken()));

            // Same account, different password: authorize() has to throw rather than return.
            OAuthCredentials wrong = OAuthCredentials.builder().url(server.url())
                    .username("ann@example.org").password("guess").build();
            try {
                wrong.authorize();
                fail("wrong password accepted");
            } catch (HttpException e) {
                // The refusal surfaces as an HttpException that carries the HTTP status, here 401.
                assertEquals(401, e.getErrorCode());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void annotatedFieldsMapBothWaysAndDiffHoldsOnlyChanges() throws Exception {
        FieldMapLayersSync layer = new FieldMapLayersSync();
        layer.setSyncUri("docsync://MAP_LAYER/1");
        layer.setOrgUri("docsync://ORG/1");
        layer.setFieldUri("docsync://ORGANIZATION_FIELD/9");
        layer.setName("Yield 2024");
        layer.setLayerLegend(Arrays.asList(new LayerLegendSync("", "docsync://MAP_LAYER/1", "#ff0000", "high")));
        layer.setVectorLayer(new JSONArray().put(1).put(2));

        // toJSON writes the annotated JSON names: orgUri becomes "org" and fieldUri becomes
        // "field", while syncUri and imported are left out of the object.
        JSONObject json = layer.toJSON();
        assertEquals("docsync://ORG/1", json.getString("org"));
        assertEquals("docsync://ORGANIZATION_FIELD/9", json.getString("field"));
        assertFalse(json.has("syncUri"));
        assertFalse(json.has("imported"));
        assertEquals("#ff0000", json.getJSONArray("layerLegend").getJSONObject(0).getString("color"));

        FieldMapLayersSync copy = new FieldMapLayersSync();
        // updateFromJson reverses the mapping, rebuilding the legend list and the vectorLayer
        // array from the nested JSON.
        copy.updateFromJson(json);
        assertEquals(layer.getName(), copy.getName());
        assertEquals("high", copy.getLayerLegend().get(0).getDescription());
        assertEquals(2, copy.getVectorLayer().getInt(1));

        copy.setName("Yield 2025");
        copy.setBbox(null);
        // The diff keeps only changed keys. The name differs, and bbox is null here and absent
        // from json, so exactly one key remains.
        JSONObject diff = copy.diffJson(json, true);
        assertEquals(1, diff.length());
        assertEquals("Yield 2025", diff.getString("name"));

        layer.setBbox("0,0,1,1");
        JSONObject removed = copy.diffJson(layer.toJSON(), true);
        // With true, a key that the other JSON has but this object holds as null is written as
        // JSON null. With false, that key is left out.
        assertTrue(removed.isNull("bbox"));
        assertFalse(copy.diffJson(layer.toJSON(), false).has("bbox"));
    }

    @Test(expected = JsonException.class)
    public void wrongValueTypeIsAJsonException() throws Exception {
        // The string "yes" is not accepted for isShowOnMap, so settingFromJson throws
        // JsonException instead of coercing it.
        new FieldMapLayersSync().settingFromJson(new JSONObject().put("isShowOnMap", "yes"));
    }
}
