/*
 * Robolectric tests of the sign-in flow against the stub server. They cover where LoginActivity
 * sends a stored, returning, first-time or password-less account, logout from MainActivity's
 * drawer, and the messages for empty fields, a wrong password and no connection. Sign-in runs off
 * the main thread, so the tests poll with await, which idles the main looper until a started
 * activity or a message appears, for about 30 seconds at most.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MSA app;

    @Before
    public void setUp() {
        // Calling app() also starts or resets the stub server, so each test begins with the seeded
        // data.
        app = AppTestSupport.app();
    }

    @Test
    public void storedSignedInUserGoesStraightToMain() {
        // Signing in before the activity starts leaves a stored account, which the activity is
        // expected to skip past.
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);

        LoginActivity activity = start();

        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // The login screen is expected to finish itself once it hands off to MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstSignInOpensOnboarding() {
        LoginActivity activity = start();
        type(activity, AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();

        Intent next = awaitStarted(activity);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(OnboardingActivity.FIRST_RUN, false));
        assertEquals(AppTestSupport.STUDENT, app.getAccountManager().getCurrentUser().getStudentId());
        // A first sign-in must also request a sync for the new account on the app's provider
        // authority.
        assertTrue(ShadowContentResolver.getStatus(app.getAccountManager().getAccount(), "au.edu.drarinex.msa.provider").syncRequests > 0);
    }

    @Test
    public void returningStudentSignsInWithDoneActionToMain() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        // Subscribing starts the logout; idling lets its main-thread work finish before the form
        // opens.
        app.getAccountManager().logout().subscribe();
        AppTestSupport.idleMain();

        LoginActivity activity = start();
        EditText studentId = (EditText) activity.findViewById(R.id.login_student_id);
        // After logout, the form is expected to prefill the last student ID.
        assertEquals(AppTestSupport.STUDENT, studentId.getText().toString());
        type(activity, AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        ((EditText) activity.findViewById(R.id.login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void accountWithoutPasswordShowsTheFormAndSignsInAgain() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        // Leaves the account in place but without its password, the case where the form must show
        // instead of being skipped.
        AccountManager.get(app).clearPassword(app.getAccountManager().getAccount());

        LoginActivity activity = start();
        // No activity was started, which means the form stayed up.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        type(activity, AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // Signing in again must reuse the existing account and not add a second one of this type.
        assertEquals(1, AccountManager.get(app).getAccountsByType("au.edu.drarinex").length);
    }

    @Test
    public void logoutFromDrawerReturnsToLoginAsNewTask() {
        AppTestSupport.signInAndSync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleMain();

        main.findViewById(R.id.logout_button).performClick();

        Intent next = awaitStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The account is removed, while the local User row stays in the database.
        assertNull(app.getAccountManager().getAccount());
        assertNotNull(User.getByStudentId(AppTestSupport.STUDENT));
    }

    @Test
    public void emptyFieldShowsMessageAndKeepsForm() {
        LoginActivity activity = start();
        type(activity, AppTestSupport.STUDENT, "");
        activity.findViewById(R.id.login_button).performClick();

        assertEquals(activity.getString(R.string.login_error_empty), awaitMessage(activity));
        assertNull(app.getAccountManager().getAccount());
    }

    @Test
    public void wrongPasswordShowsMessageAndRemovesAccount() {
        LoginActivity activity = start();
        type(activity, AppTestSupport.STUDENT, "wrong");
        activity.findViewById(R.id.login_button).performClick();

        assertEquals(activity.getString(R.string.login_error_credentials), awaitMessage(activity));
        // A rejected sign-in leaves no account behind.
        assertNull(app.getAccountManager().getAccount());
    }

    @Test
    public void noConnectionShowsMessage() {
        // With the server stopped, the sign-in cannot reach the API; the next test's server() call
        // starts a new server.
        AppTestSupport.stopServer();
        LoginActivity activity = start();
        type(activity, AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();

        assertEquals(activity.getString(R.string.login_error_connection), awaitMessage(activity));
        assertNull(app.getAccountManager().getAccount());
    }

    private static LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.idleMain();
        return activity;
    }

    private static void type(LoginActivity activity, String studentId, String password) {
        ((EditText) activity.findViewById(R.id.login_student_id)).setText(studentId);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
    }

    /** The message once the form is back (enabled), with no next screen started. */
    private static String awaitMessage(LoginActivity activity) {
        TextView message = (TextView) activity.findViewById(R.id.login_message);
        // Both conditions are required, so the check also covers the form being enabled again
        // after the failed attempt.
        await(() -> message.getVisibility() == View.VISIBLE && activity.findViewById(R.id.login_button).isEnabled());
        assertTrue(activity.findViewById(R.id.login_password).isEnabled());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
        return message.getText().toString();
    }

    static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks at the queue and get then removes the intent, so a later call sees the
        // next started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds; the sign-in runs on other threads. */
    static void await(java.util.function.BooleanSupplier condition) {
        // 600 rounds with a 50 ms sleep each give about 30 seconds before the test fails.
        for(int i = 0; i < 600; i++) {
            AppTestSupport.idleMain();
            if(condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch(InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
