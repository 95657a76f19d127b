/*
 * One shared, stateless listener: every click, from any view it is attached to, goes to the static
 * NavigationDrawerActivity.forceSync with the clicked view.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.View;

/**
 * Shared listener of the drawer force sync button. A click requests an immediate sync.
 */
final class ForceSyncClickListener implements View.OnClickListener
{
    private static final ForceSyncClickListener INSTANCE = new ForceSyncClickListener();

    private ForceSyncClickListener()
    {

    }

    public static View.OnClickListener instance()
    {
        return INSTANCE;
    }

    @Override public void onClick(final View v)
    {
        NavigationDrawerActivity.forceSync(v);
    }
}
