/*
 * Runnable that calls showFeedback on the NavigationItemList given to create; each call to create
 * makes a new instance holding that list.
 */
package au.edu.drarinex.msa.presentation.components;

/**
 * Action of the drawer Feedback row: shows the feedback dialog.
 */
final class FeedbackItemAction implements Runnable
{
    private final NavigationItemList list;

    private FeedbackItemAction(final NavigationItemList list)
    {
        this.list = list;
    }

    public static Runnable create(final NavigationItemList list)
    {
        return new FeedbackItemAction(list);
    }

    @Override public void run()
    {
        this.list.showFeedback();
    }
}
