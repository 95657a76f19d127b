package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Routes clicks to LoginActivity.access$2200, a separate handler from the primary listener's
 * access$1100.
 */
final class LoginSecondaryClickListener implements View.OnClickListener {
    private final LoginActivity activity;


    private LoginSecondaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(LoginActivity activity) {
        return new LoginSecondaryClickListener(activity);
    }


    @Override public void onClick(View v) {
        LoginActivity.access$2200(activity, v);
    }
}
