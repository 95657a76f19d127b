/*
 * Deferred task that showSupportScreen posts to the fragment's handler; when the main loop runs
 * it, the scroll view returns to the top.
 */
package au.edu.drarinex.msa.presentation.callbacks;

final class FaqScrollRunnable implements Runnable
{
    private final SupportDialogFragment fragment;

    private FaqScrollRunnable(SupportDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Runnable create(SupportDialogFragment fragment)
    {
        return new FaqScrollRunnable(fragment);
    }

    @Override
    public void run()
    {
        fragment.scrollToTopAfterSupport();
    }
}
