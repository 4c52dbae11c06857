package mobi.lanvilin.device.autosteer;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.CAPISocketParams;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import org.koin.core.context.GlobalContext;

/**
 * Error path of the engage rule: engaging on a pass token the ECU does not hold is rejected with
 * INVALID_TOKEN, which reaches the steering listener's reject stream.
 */
@RunWith(RobolectricTestRunner.class)
public class AutosteerEngageRejectTest {

    private final Autosteer autosteer = new Autosteer();

    @After
    public void tearDown() {
        autosteer.stop();
    }

    @Test
    public void engageOnUnknownPassIsRejectedWithInvalidToken() {
        SourceLogger logger = new SourceLogger("test", null);
        SteeringListener steeringListener = new SteeringListener(logger);
        autosteer.setBasicListener(new BasicListener(logger));
        autosteer.setSteeringListener(steeringListener);
        autosteer.initialize(new CAPISocketParams("127.0.0.1"));
        autosteer.start();
        int pass = autosteer.setABLine(new ABLine(50.0, 30.0, 50.001, 30.0));

        EngageSteerReject reject = steeringListener.getSteerReject()
                .doOnSubscribe(d -> autosteer.startSteering(pass + 1))
                .timeout(5, TimeUnit.SECONDS)
                .blockingFirst();

        assertEquals(EngageSteerReject.INVALID_TOKEN, reject);
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
