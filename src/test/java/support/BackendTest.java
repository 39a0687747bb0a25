/*
 * Base for the Robolectric tests. Before each test it starts a StatusBackend, points
 * MyApplication.BASE_URL at it, resets AppConfig.interstitialCount, clears FileProvider's root
 * cache and grants the storage permissions. After each test it stops the backend. waitUntil and
 * idle are how tests let queued main-looper work and background responses move on.
 */
package support;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StatusBackend;
import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the stubs/ backend on this machine, with the shared tap counter reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected StatusBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StatusBackend.start(0);
        MyApplication.BASE_URL = backend.baseUrl();
        // Reset so each test's interstitial pattern starts from zero.
        AppConfig.interstitialCount = 0;
        // FileProvider keeps its roots in a static cache, which would still name the storage
        // folders of an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The storage permissions MainActivity asks for at start, as a user grants them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Moves the main looper on in 16 ms steps, letting Volley's threads answer, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 1000 steps of 16 ms, which is 16 seconds of looper time, before the final
        // assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(16);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // The short real sleep gives background threads wall-clock time to post their results.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
