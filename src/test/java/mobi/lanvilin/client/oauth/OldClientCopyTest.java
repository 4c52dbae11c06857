/*
 * Runs the registration, billing and preview clients against a SyncServerStub, started fresh
 * before each test and stopped after it. The first test registers an account, signs in with its
 * credentials through BillingAPI, and checks the unpaid state before and after the server marks
 * the account as paid. The second expects a preview of a missing document to surface as an
 * HttpException with code 404.
 */
package mobi.lanvilin.client.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvilin.stubs.server.SyncServerStub;
import com.raldetia.rest.api.client.http.HttpException;

import mobi.lanvilin.client.oauth.registration.RegistrationClient;
import mobi.lanvilin.sync.billingsdk.BillingAPI;
import mobi.lanvilin.sync.client.PreviewClient;
import mobi.lanvilin.sync.oauth.OAuthCredentials;
import mobi.lanvilin.sync.oauth.registration.ClientType;
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.GlobalContext;

/**
 * Job 153: the older client copy (registration, OAuthClient) and the preview client.
 */
@RunWith(RobolectricTestRunner.class)
public class OldClientCopyTest {

    private SyncServerStub server;

    @Before
    public void setUp() throws Exception {
        server = SyncServerStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oauthClientSignsInAndBillingStaysUnpaid() throws Exception {
        // Registration comes first, so the credentials built next name an account the server
        // already knows.
        new RegistrationClient(server.url()).registration(ClientType.LANVILIN,
                new UserRegistrationInfo("bob@example.org", "pw", "en"));
        OAuthCredentials credentials = OAuthCredentials.builder().url(server.url())
                .username("bob@example.org").password("pw").build();
        BillingAPI billing = new BillingAPI(server.url(), credentials);

        // An unpaid account has no active features and is offered one package.
        assertEquals(0, billing.getActiveFeatures().length());
        assertEquals(1, billing.getAvailablePackages().length());
        try {
            // The server does not know this code, so the call must throw; fail marks the test
            // broken if it returns.
            billing.activateCode("1234-5678");
            fail("licence key accepted");
        } catch (HttpException e) {
            assertEquals(404, e.getErrorCode());
        }
        // Marking the account paid on the server must change what the same BillingAPI instance
        // reports, without signing in again.
        server.setPaid("bob@example.org", true);
        assertTrue(billing.getActiveFeatures().length() > 0);
    }

    @Test
    public void missingDocumentPreviewIsAnHttpError() throws Exception {
        try {
            // The preview client takes the service path appended to the server URL.
            new PreviewClient(server.url() + "/RESTService").document("docsync://TASK/none");
            fail("preview of a missing document");
        } catch (HttpException e) {
            assertEquals(404, e.getErrorCode());
        }
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        // From Java, Koin's global context is reached through its INSTANCE field.
        GlobalContext.INSTANCE.stopKoin();
    }
}
