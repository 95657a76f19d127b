/*
 * Runnable that calls showSupport on the NavigationItemList given to create; each call to create
 * makes a new instance holding that list.
 */
package au.edu.drarinex.msa.presentation.components;

/**
 * Action of the drawer Support row: shows the support dialog.
 */
final class SupportItemAction implements Runnable
{
    private final NavigationItemList list;

    private SupportItemAction(final NavigationItemList list)
    {
        this.list = list;
    }

    public static Runnable create(final NavigationItemList list)
    {
        return new SupportItemAction(list);
    }

    @Override public void run()
    {
        this.list.showSupport();
    }
}
