/*
 * Drives the sign-in screen from launch to the next activity. onCreate binds the views and
 * listeners and posts the start check. signIn validates the fields, locks the form and posts
 * login, which runs the account login on an io thread and passes its results through small helper
 * objects back into this activity's package-private methods. Nothing here moves those results back
 * to the main thread, so screen changes and messages go through runOnUiThread. A failure shows a
 * message, logs out and re-enables the form.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.presentation.callbacks.SupportDialogFragment;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.ThemeUtils;

import retrofit.RetrofitError;
import rx.schedulers.Schedulers;

/**
 * Launcher. A stored signed-in user goes straight to MainActivity; otherwise the sign-in form asks
 * for the student ID and password and signs in through AccountSession.login. A student signing in
 * on this device for the first time is shown OnboardingActivity, everyone else MainActivity.
 */
public class LoginActivity extends android.support.v7.app.AppCompatActivity
{
    private MSA app;
    /**
     * Created in onCreate on the main thread, so everything posted to it runs there.
     */
    private Handler handler;

    private EditText studentIdField;
    private EditText passwordField;
    private View signInButton;
    private View progressView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyThemeResource(this, ThemeUtils.getGenericThemeStyle(getApplicationContext()));

        setContentView(R.layout.login_activity);

        app = (MSA) getApplication();
        app.getTracker().setScreenName("Login");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        handler = new Handler();

        studentIdField = (EditText) findViewById(R.id.login_student_id);
        passwordField = (EditText) findViewById(R.id.login_password);
        signInButton = findViewById(R.id.login_button);
        progressView = findViewById(R.id.login_progress);
        messageView = (TextView) findViewById(R.id.login_message);

        passwordField.setOnEditorActionListener(LoginEditorActionListener.create(this));
        signInButton.setOnClickListener(LoginSignInClickListener.of(this));
        findViewById(R.id.login_help).setOnClickListener(LoginHelpClickListener.of(this));

        handler.post(LoginStartRunnable.of(this));
    }

    /**
     * A stored user counts as signed in. Anyone else gets the form, with the student ID of the
     * last student on this device filled in.
     */
    void showStartScreen()
    {
        if (app.getAccountManager().hasStoredUser()) {
            openMain();
        } else {
            // Only an empty field is filled, so text restored or typed earlier is kept; with no
            // stored ID nothing is filled.
            if (studentIdField.getText().length() == 0 && app.getAccountManager().getStoredStudentId() != null) {
                studentIdField.setText(app.getAccountManager().getStoredStudentId());
            }
            setFormState(true, false);
        }
    }

    /**
     * The form again after a failed sign-in; the message stays.
     */
    void showFormAgain()
    {
        setFormState(true, false);
    }

    void openOnboarding()
    {
        Intent intent = new Intent(this, OnboardingActivity.class);
        // With FIRST_RUN true, OnboardingActivity starts MainActivity when the tour ends.
        intent.putExtra(OnboardingActivity.FIRST_RUN, true);
        startActivity(intent);
        // Finishing removes the login screen, so Back does not return to it.
        finish();
    }

    void openMain()
    {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    boolean onLoginRequested(TextView view, int actionId, KeyEvent event)
    {
        signIn();
        // Returning true consumes every editor action and key event on the password field, so any
        // of them starts sign-in.
        return true;
    }

    void onSignInClicked(View view)
    {
        signIn();
    }

    void onHelpClicked(View view)
    {
        SupportDialogFragment support = SupportDialogFragment.newInstance();
        support.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getGenericThemeStyle(this));
        support.show(getSupportFragmentManager(), null);
    }

    /**
     * Both fields are required. First run is decided before signing in, because a successful
     * sign-in stores the user.
     */
    private void signIn()
    {
        // The ID is trimmed, so an ID of only spaces counts as empty; the password is used exactly
        // as typed.
        String studentId = studentIdField.getText().toString().trim();
        String password = passwordField.getText().toString();

        if (studentId.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.login_error_empty));
            return;
        }

        boolean firstRun = !app.getAccountManager().hasUser(studentId);

        messageView.setVisibility(View.GONE);
        // The fields and button stay disabled, with the progress view showing, until showFormAgain
        // or a new screen. This keeps the button from starting a second sign-in in the meantime.
        setFormState(false, true);
        handler.post(LoginCredentialsRunnable.of(this, firstRun, studentId, password));
    }

    void login(boolean firstRun, String studentId, String password)
    {
        // subscribeOn moves the login work to an io thread, and no observeOn follows. Nothing here
        // returns the side action, the mapping or the two result callbacks to the main thread.
        app.getAccountManager().login(studentId, password)
            .subscribeOn(Schedulers.io())
            .doOnNext(LoginUserAction.of(this, firstRun))
            .map(LoginUserMapper.of(firstRun))
            .subscribe(LoginFlagResultAction.of(this, firstRun), LoginErrorAction.of(this, firstRun));
    }

    /**
     * Runs on the sign-in thread once the user is stored: the first sync is requested.
     */
    void handleUser(boolean firstRun, User user)
    {
        // firstRun and user are not read, so every successful sign-in requests the sync.
        SyncManager.requestSync(true);
    }

    static Boolean needsOnboarding(boolean firstRun, User user)
    {
        // A first sign-in gives true whatever the user says. A returning user gives true only when
        // hasNewOnboarding is true.
        return firstRun || user.hasNewOnboarding();
    }

    void showNextScreen(boolean firstRun, Boolean onboarding)
    {
        runOnUiThread(onboarding ? LoginOnboardingRunnable.of(this) : LoginMainRunnable.of(this));
    }

    /**
     * The account just added is removed again, so a rejected or unchecked password is not kept.
     * An HTTP status picks the message; no response means no connection.
     */
    void onLoginFailed(boolean firstRun, Throwable error)
    {
        // Starts at 0, so an error that is not a RetrofitError ends in the general failure
        // message. A RetrofitError without a response sets null, which is the no-connection case.
        Integer code = 0;
        if (error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) error;
            code = retrofitError.getResponse() == null ? null : retrofitError.getResponse().getStatus();
        }

        runOnUiThread(LoginResultCodeRunnable.of(this, code));
        app.getAccountManager().logout().subscribe(LoginStateAction.of(this));
    }

    void onAccountRemoved(Boolean removed)
    {
        // The removed flag is not read: the form comes back whether or not the removal succeeded.
        runOnUiThread(LoginFormRunnable.of(this));
    }

    void showResultCode(Integer code)
    {
        // null shows the connection message, 401 or 403 the credentials message, and 500 or 0 the
        // general failure message. null is checked first because the later comparisons unbox code.
        if (code == null) {
            showMessage(getString(R.string.login_error_connection));
        } else if (code == 401 || code == 403) {
            showMessage(getString(R.string.login_error_credentials));
        } else {
            showMessage(getString(R.string.login_error_failed));
        }
    }

    void showMessage(String message)
    {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    void setFormState(boolean enabled, boolean busy)
    {
        studentIdField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        signInButton.setEnabled(enabled);
        // enabled switches both fields and the button together; busy only shows or hides the
        // progress view.
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }
}
