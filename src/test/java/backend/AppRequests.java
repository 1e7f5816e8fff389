/*
 * Test helper with two steps. answeredBy points the app's endpoints at the test server and counts
 * RxJava IO workers. awaitHandled drives the main looper until that count stays at zero. Call
 * answeredBy before the code under test sends anything, and awaitHandled before the test ends.
 */
package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltavel.component.antifraud.core.AntiConstants;
import com.zaltavel.component.report.UniversalReport;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * The app's requests under way in a test. Each request of the app runs on a worker of RxJava's IO
 * scheduler, which lives from the request's send until its answer has been handled and handed to
 * its callback. A test that ends while one is still under way leaves it running into Robolectric's
 * reset, where a preference write of its handling can wait forever, holding the account's lock that
 * the next test needs.
 */
public final class AppRequests {

    /**
     * Concurrent because workers are added and removed on the app's threads while the test thread
     * polls the set.
     */
    private static final Set<Scheduler.Worker> UNDER_WAY = ConcurrentHashMap.newKeySet();

    private AppRequests() {
    }

    /**
     * Has the test's server answer the app's anti-fraud and report requests as well (elsewhere they go
     * to an address that nothing answers, and retry for 16 s), and counts the requests that the app
     * sends from now on.
     */
    public static void answeredBy(MockWebServer server) {
        String url = server.url("/").toString();
        // the host alone: the start's other anti-fraud options stay
        AntiConstants.BASE_URL = url;
        UniversalReport.setBaseUrl(url);
        // Drops workers left by an earlier test so they don't hold up this test's wait.
        UNDER_WAY.clear();
        // The hook wraps every IO scheduler the app asks for; setting it again replaces the
        // earlier hook.
        RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                Worker counted = new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return worker.schedule(action);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                        return worker.schedule(action, delayTime, unit);
                    }

                    @Override
                    public void unsubscribe() {
                        // Removed before delegating, so the worker stops counting as soon as its
                        // request is finished.
                        UNDER_WAY.remove(this);
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
                // Counted from creation, so a request counts before its first action runs.
                UNDER_WAY.add(counted);
                return counted;
            }
        });
    }

    /**
     * Runs the main thread until every counted request has been answered and handled, and none
     * follows for 100 ms (the app hands some requests to a thread pool first).
     */
    public static void awaitHandled() throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, stopping early after 10 quiet rounds in a row.
        // If the set empties at round 5 and stays empty, quiet reaches 10 at round 14.
        for (int i = 0, quiet = 0; i < 1000 && quiet < 10; i++) {
            Thread.sleep(10);
            // Runs the queued main-thread tasks, where answers reach callbacks that may start new
            // requests and reset quiet to 0.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = UNDER_WAY.isEmpty() ? quiet + 1 : 0;
        }
        assertTrue(UNDER_WAY.size() + " requests under way", UNDER_WAY.isEmpty());
    }
}
