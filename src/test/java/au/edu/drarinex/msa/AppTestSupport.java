package au.edu.drarinex.msa;

import android.content.ContentResolver;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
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

    public static final String STUDENT = "17000001";
    public static final String PASSWORD = "study1";

    private static ApiStubServer server;

    private AppTestSupport() {}

    public static synchronized ApiStubServer server() {
        if(server == null) {
            try {
                server = ApiStubServer.start(java.net.URI.create(System.getProperty("msa.api")).getPort());
            } catch(IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static MSA app() {
        server();
        return (MSA) RuntimeEnvironment.getApplication();
    }

    public static User signIn(String studentId, String password) {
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
        rx.Observable<Boolean> status = SyncManager.observeStatus().first().timeout(60, TimeUnit.SECONDS).cache();
        status.subscribe(ignored -> {}, ignored -> {});
        new MSASyncAdapter(app, true).onPerformSync(app.getAccountManager().getAccount(), new Bundle(),
                "au.edu.drarinex.msa.provider", null, new SyncResult());
        Boolean result = status.toBlocking().first();
        idleMain();
        return result;
    }

    /** Whether a sync was requested from Android for the signed-in account. */
    public static boolean syncRequested() {
        org.robolectric.shadows.ShadowContentResolver.Status status = org.robolectric.shadows.ShadowContentResolver
                .getStatus(app().getAccountManager().getAccount(), "au.edu.drarinex.msa.provider");
        return status != null && status.syncRequests > 0;
    }

    public static void idleMain() {
        ShadowLooper.shadowMainLooper().idle();
    }
}
