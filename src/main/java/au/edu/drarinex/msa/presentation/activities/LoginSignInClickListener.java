/*
 * Attached to login_button in LoginActivity.onCreate. A click reaches the same signIn that
 * onLoginRequested calls, so both paths validate and lock the form the same way.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Routes clicks, with the clicked view, to LoginActivity.onSignInClicked and holds the activity while
 * attached.
 */
final class LoginSignInClickListener implements View.OnClickListener {
    private final LoginActivity activity;


    private LoginSignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(LoginActivity activity) {
        return new LoginSignInClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.onSignInClicked(v);
    }
}
