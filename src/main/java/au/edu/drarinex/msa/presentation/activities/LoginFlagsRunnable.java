package au.edu.drarinex.msa.presentation.activities;

/**
 * Two booleans are fixed at creation; run passes them to setFormState as enabled, then visible.
 */
final class LoginFlagsRunnable implements Runnable {
    private final LoginActivity activity;
    private final boolean enabled;
    private final boolean visible;


    private LoginFlagsRunnable(LoginActivity activity, boolean enabled, boolean visible) {
        this.activity = activity;
        this.enabled = enabled;
        this.visible = visible;
    }


    public static Runnable of(LoginActivity activity, boolean enabled, boolean visible) {
        return new LoginFlagsRunnable(activity, enabled, visible);
    }


    @Override public void run() {
        // Both are boolean, so swapping these arguments would compile and silently swap their
        // meaning.
        activity.setFormState(enabled, visible);
    }
}
