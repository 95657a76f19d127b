/*
 * Rx callback subscribed to the logout result; each emitted value is cast to Boolean and passed to
 * redirectToLogin, which opens the login screen without checking it.
 */
package au.edu.drarinex.msa.presentation.components;

import rx.functions.Action1;

final class LoginRedirectConsumer implements Action1
{
    private final NavigationDrawerActivity activity;

    private LoginRedirectConsumer(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(final NavigationDrawerActivity activity)
    {
        return new LoginRedirectConsumer(activity);
    }

    @Override public void call(final Object x)
    {
        this.activity.redirectToLogin(((Boolean) x));
    }
}
