/*
 * Captures a flag, a username and a password at construction so that a later run passes them, in
 * that order, to LoginActivity.login.
 */
package au.edu.drarinex.msa.presentation.activities;

final class LoginCredentialsRunnable implements Runnable {
    private final LoginActivity activity;
    private final boolean flag;
    private final String username;
    private final String password;


    private LoginCredentialsRunnable(LoginActivity activity, boolean flag, String username,
        String password){
        this.activity = activity;
        this.flag = flag;
        this.username = username;
        this.password = password;
    }


    /**
     * The constructor is private, so this factory is the only way to build one, and it returns the
     * plain Runnable type.
     */
    public static Runnable of(LoginActivity activity, boolean flag, String username,
        String password) {
        return new LoginCredentialsRunnable(activity, flag, username, password);
    }


    @Override public void run() {
        activity.login(flag, username, password);
    }
}
