/*
 * Test helpers that share one API stub server across the run and reset it for each new Robolectric
 * Application. They sign in through the app's account manager, run one sync synchronously through
 * MSASyncAdapter and read its status from SyncManager, and poll while idling the main looper so
 * results delivered there arrive. app() calls server() first, so any helper that reaches the app
 * also makes sure the server is running and fresh. Server state is static, and the synchronized
 * methods guard it.
 */
package au.edu.drarinex.msa;

import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.sync.MSASyncAdapter;
import au.edu.drarinex.msa.sync.SyncManager;

/**
 * Shared by the tests: one API stand-in server for the whole run, on the port of the msa.api
 * setting that the build passes to the app,
 * sign-in through AccountSession, and a sync run the way Android runs a requested one, through the
 * app's sync adapter.
 */
public final class AppTestSupport {

    /**
     * Seeded credentials that the stub server accepts; tests use them for a successful sign-in.
     */
    public static final String STUDENT = "17000001";
    public static final String PASSWORD = "study1";

    private static ApiStubServer server;
    /**
     * The Application the server was last handed to. A different one means a new test has started,
     * which triggers reset.
     */
    private static android.app.Application serverApp;

    private AppTestSupport() {}

    /** The server; each test (a new Application) gets its state fresh from the seed. */
    public static synchronized ApiStubServer server() {
        try {
            if(server == null) {
                // The port comes from the msa.api system property, and URI.create throws
                // NullPointerException if that property is missing.
                server = ApiStubServer.start(java.net.URI.create(System.getProperty("msa.api")).getPort());
            } else if(serverApp != RuntimeEnvironment.getApplication()) {
                // The same Application means the same test, so the server keeps its state across
                // calls within one test.
                server.reset();
            }
        } catch(IOException e) {
            // A failure to start or reset is rethrown unchecked, so callers need not declare
            // IOException.
            throw new IllegalStateException(e);
        }
        serverApp = RuntimeEnvironment.getApplication();
        return server;
    }

    /** Stops the server, as if it were unreachable; the next call of server() starts a fresh one. */
    public static synchronized void stopServer() {
        if(server != null) {
            server.stop();
            // Clearing the field makes the next server() call take the start branch instead of
            // reset.
            server = null;
        }
    }

    public static MSA app() {
        server();
        return (MSA) RuntimeEnvironment.getApplication();
    }

    public static User signIn(String studentId, String password) {
        // Blocks until the login stream emits its first User; an error from that stream is thrown
        // here.
        return app().getAccountManager().login(studentId, password).toBlocking().first();
    }

    /** Signs the seeded student in and runs one sync; returns the sync's status. */
    public static Boolean signInAndSync() {
        signIn(STUDENT, PASSWORD);
        return runSync();
    }

    /**
     * Runs the app's sync adapter as Android does for a requested sync and waits for the status
     * SyncManager publishes.
     */
    public static Boolean runSync() {
        MSA app = app();
        // The status stream is built before the sync runs so that a status published during
        // onPerformSync is not missed. cache keeps that first value for the blocking read below,
        // and timeout makes a missing status fail after 60 seconds instead of hanging.
        rx.Observable<Boolean> status = SyncManager.observeStatus().first().timeout(60, TimeUnit.SECONDS).cache();
        // This empty subscription starts the cached stream now. Its error handler stops a timeout
        // error from being raised as unhandled.
        status.subscribe(ignored -> {}, ignored -> {});
        // The adapter is invoked directly on this thread, not scheduled through a sync request.
        new MSASyncAdapter(app, true).onPerformSync(app.getAccountManager().getAccount(), new Bundle(),
                "au.edu.drarinex.msa.provider", null, new SyncResult());
        Boolean result = status.toBlocking().first();
        // Runs work the sync posted to the main looper, so its effects are visible when this
        // method returns.
        idleMain();
        return result;
    }

    /** Whether a sync was requested from Android for the signed-in account. */
    public static boolean syncRequested() {
        return syncRequests() > 0;
    }

    /** How many syncs were requested from Android for the signed-in account. */
    public static int syncRequests() {
        // Reads Robolectric's recorded sync status for the account and provider authority; the
        // true argument creates a status record if none exists.
        return ShadowContentResolver.getStatus(app().getAccountManager().getAccount(), "au.edu.drarinex.msa.provider", true).syncRequests;
    }

    /**
     * Waits for the first item of a stream whose callbacks may run on the main looper (e.g.
     * AccountManager's), idling that looper meanwhile; its error is thrown as the cause.
     */
    public static <T> T await(rx.Observable<T> stream) {
        // A thread-safe list, because a notification may be added from another thread while this
        // thread polls.
        final java.util.List<rx.Notification<T>> done = new java.util.concurrent.CopyOnWriteArrayList<>();
        // materialize turns the value or the error into Notifications, so a failure arrives as
        // data. An empty stream makes first() emit NoSuchElementException as the error.
        stream.first().materialize().subscribe(done::add);
        if(!waitFor(60000, () -> !done.isEmpty())) {
            throw new IllegalStateException("no result within 60 s");
        }
        // Index 0 is the first notification, which holds either the item or the error; the
        // completion that follows an item is ignored.
        if(done.get(0).isOnError()) {
            throw new IllegalStateException(done.get(0).getThrowable());
        }
        return done.get(0).getValue();
    }

    /**
     * Filled by the default uncaught-exception handler that crashes installs; it is copy-on-write
     * because that handler runs on any thread.
     */
    private static final java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The exceptions no handler caught, on any thread, since the last call, after idling the main
     * looper for the given time (on a device each ends the app; Rx hands an error that has no
     * onError handler to the thread's handler). The first call starts recording.
     */
    public static java.util.List<Throwable> crashes(long millis) {
        // The handler is installed on every call and replaces any earlier default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A condition that never holds makes waitFor idle the main looper for the whole period,
        // which gives stray errors time to surface.
        waitFor(millis, () -> false);
        // The list is copied before it is cleared, so the returned list does not change when later
        // crashes are recorded.
        java.util.List<Throwable> seen = new java.util.ArrayList<>(crashes);
        crashes.clear();
        return seen;
    }

    public static void idleMain() {
        ShadowLooper.shadowMainLooper().idle();
    }

    /**
     * Idles the main looper until the condition holds (work the app hands to other threads
     * delivers on the main thread), for at most 10 seconds; the condition is checked once more
     * at the end and its value returned.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return waitFor(10000, condition);
    }

    /**
     * Polls every 20 ms and idles the main looper before each check, until the condition holds or
     * the deadline passes. The final check after the deadline catches results that arrived during
     * the last sleep. With millis 0, the loop body still runs once.
     */
    private static boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        do {
            idleMain();
            if(condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch(InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; the loop keeps polling
                // until the deadline.
                Thread.currentThread().interrupt();
            }
        } while(System.currentTimeMillis() < end);
        idleMain();
        return condition.getAsBoolean();
    }
}
