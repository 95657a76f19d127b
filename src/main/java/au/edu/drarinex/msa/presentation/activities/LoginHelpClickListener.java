/*
 * Attached to the login_help view in LoginActivity.onCreate; every click opens the support dialog
 * through onHelpClicked. Instances come only from of, because the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Routes clicks to LoginActivity.onHelpClicked, a separate handler from the primary listener's
 * onSignInClicked.
 */
final class LoginHelpClickListener implements View.OnClickListener {
    private final LoginActivity activity;


    private LoginHelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(LoginActivity activity) {
        return new LoginHelpClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.onHelpClicked(v);
    }
}
