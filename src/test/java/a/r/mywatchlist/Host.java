package a.r.mywatchlist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import tmdb.TmdbServer;

/**
 * The host's part in tests: the API stand-in, the manifest's permissions, analytics in dry run,
 * and the main looper turning while answers arrive.
 */
public final class Host {

    /** Every picture the app has asked Picasso for since prepare(). */
    public static final List<Request> PICTURES = new CopyOnWriteArrayList<>();

    private Host() {
    }

    public static Application prepare() throws Exception {
        TmdbServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(request -> {
                PICTURES.add(request);
                return request;
            }).build());
        } catch (IllegalStateException alreadyThere) {
            // Set by an earlier test in this JVM.
        }
        PICTURES.clear();
        return app;
    }

    /** Turns the main looper a frame at a time until the condition holds; fails after 10 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
