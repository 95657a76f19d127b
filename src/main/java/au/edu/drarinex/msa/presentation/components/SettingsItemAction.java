/*
 * Runnable that calls openSettings on the NavigationItemList given to create and keeps a reference
 * to that list; each call to create makes a new one.
 */
package au.edu.drarinex.msa.presentation.components;

/**
 * Action of the drawer Settings row: opens SettingsActivity in a cleared task.
 */
final class SettingsItemAction implements Runnable
{
    private final NavigationItemList list;

    private SettingsItemAction(final NavigationItemList list)
    {
        this.list = list;
    }

    public static Runnable create(final NavigationItemList list)
    {
        return new SettingsItemAction(list);
    }

    @Override public void run()
    {
        this.list.openSettings();
    }
}
